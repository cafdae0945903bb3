/*
 * Drives the settings screens reachable from the personal tab and chat. It checks what each
 * switch, phrase, fee or page stores locally and what reaches the server's per-doctor settings.
 * Every test logs in from a fresh StubServer and a logged-out AppPreferences. Most tests first
 * wait for settingsStored, since the main screen stores the fetched settings only after starting.
 * Static helpers (settingsStored, chatSetting, enterCustomFee, PinWatcher) are also called from
 * PersonalRulesTest. Switch changes made in a screen reach the server only when that screen stops.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.Ui.back;
import static com.normeno.app.note.jobs.Ui.list;
import static com.normeno.app.note.jobs.Ui.mineTab;
import static com.normeno.app.note.jobs.Ui.open;
import static com.normeno.app.note.jobs.Ui.press;
import static com.normeno.app.note.jobs.Ui.tapRow;
import static com.normeno.app.note.jobs.Ui.text;
import static com.normeno.app.note.jobs.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.SettingConsultingFeeActivity;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.personal.AboutUsActivity;
import com.normeno.app.note.ui.activity.personal.AddCommonUsedWordActivity;
import com.normeno.app.note.ui.activity.personal.ChangeEnvirActivity;
import com.normeno.app.note.ui.activity.personal.CommonUsedWordsActivity;
import com.normeno.app.note.ui.activity.personal.WebViewActivity;
import com.normeno.app.note.ui.fragment.personal.ChatSettingActivity;
import com.normeno.app.note.ui.fragment.personal.MessageNotificationActivity;
import com.normeno.app.note.ui.fragment.personal.SettingActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.message.ImMessageCmd;
import com.normeno.lib.message.ImMessageLanguage;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The settings jobs, each from the app's start: the seed doctor logs in, then the screen is reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        AppPreferences.getInstance().logout();
    }

    private JsonObject settings() {
        // The seed doctor's settings record on the server, under personal.settings."1001".
        return server.data.object("personal").getAsJsonObject("settings").getAsJsonObject("1001");
    }

    private static String pref(String key) {
        return AppPreferences.getInstance().getPreferenceString(key);
    }

    /** The main screen fetches the doctor's settings as it starts and stores them; waits for that. */
    static void settingsStored() throws InterruptedException {
        // The seed settings have shake off, so a stored shake value of "0" marks that the fetched
        // settings have been written.
        AppHost.runUntil(() -> "0".equals(pref(MessageNotificationActivity.SHAKE_SWITCH_KEY)));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheSwitchesReachTheServerWhenTheScreenStops() throws Exception {
        // Sets the debuggable flag before the login, so every screen created afterwards sees it.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        View tab = mineTab(StartTest.logIn());
        settingsStored();
        SettingActivity settings = open(tab.findViewById(R.id.rl_personal_setting), SettingActivity.class);
        assertEquals("13800000001", text(settings, R.id.tv_phone));
        Switch receiver = settings.findViewById(R.id.audio_switch);
        assertTrue(receiver.isChecked());

        settings.findViewById(R.id.rl_contact_my).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The contact row opens a dialog showing the phone number; cancel closes it.
        assertEquals("4000000000", ((TextView) call.findViewById(R.id.tv_dialog_show_phone)).getText().toString());
        call.findViewById(R.id.tv_dialog_phone_cancel).performClick();
        // pages and titles are parallel arrays: pages[i] must open a web page whose title extra is
        // titles[i].
        int[] pages = {R.id.rl_service_agreement, R.id.rl_privicy_police, R.id.rl_legal_notice};
        String[] titles = {"服务协议", "隐私政策", "法律声明"};
        for (int i = 0; i < pages.length; i++) {
            WebViewActivity page = open(settings.findViewById(pages[i]), WebViewActivity.class);
            assertEquals(titles[i], page.getIntent().getStringExtra("title"));
            back();
        }
        open(settings.findViewById(R.id.rl_about), AboutUsActivity.class);
        back();
        ChangeEnvirActivity envir = open(settings.findViewById(R.id.ll_personal_change_envir_layout), ChangeEnvirActivity.class);
        ((View) withText(envir.getWindow().getDecorView(), "STAGE").getParent()).performClick();
        AppHost.runUntil(() -> AppHost.current() == settings);
        assertEquals("STAGE", AppPreferences.getInstance().getEnvironment());

        press(receiver);
        MessageNotificationActivity notify = open(settings.findViewById(R.id.rl_new_message_notify), MessageNotificationActivity.class);
        press(notify.findViewById(R.id.message_switch));
        back();
        back();
        // The two presses are sent only after both screens have stopped. Turning the master switch
        // off also turns sound off on the server.
        AppHost.runUntil(() -> settings().get("useReceiver").getAsInt() == 0 && settings().get("allowNewMessage").getAsInt() == 0);
        assertEquals(0, settings().get("sound").getAsInt());
    }

    @Test
    public void masterNotificationSwitchForcesTheOthersAndTheChoicesPersist() throws Exception {
        View tab = mineTab(StartTest.logIn());
        settingsStored();
        SettingActivity settings = open(tab.findViewById(R.id.rl_personal_setting), SettingActivity.class);
        MessageNotificationActivity notify = open(settings.findViewById(R.id.rl_new_message_notify), MessageNotificationActivity.class);
        Switch master = notify.findViewById(R.id.message_switch);
        Switch sound = notify.findViewById(R.id.audio_switch);
        Switch shake = notify.findViewById(R.id.shake_switch);
        // Seed state: master and sound on, shake off.
        assertTrue(master.isChecked() && sound.isChecked() && !shake.isChecked());

        press(master);
        // Turning the master switch off forces sound and shake off too.
        assertFalse(master.isChecked() || sound.isChecked() || shake.isChecked());
        press(sound);
        // Sound can be pressed while master is off, and its stored value stays "0".
        assertEquals("0", pref(MessageNotificationActivity.AUDIO_SWITCH_KEY));
        press(master);
        // Turning master back on turns sound and shake on as well. Pressing sound afterwards
        // stores "0" again.
        assertTrue(master.isChecked() && sound.isChecked() && shake.isChecked());
        press(sound);
        assertEquals("0", pref(MessageNotificationActivity.AUDIO_SWITCH_KEY));
        back();

        // Reopening the screen shows the stored choices: master on, sound off, shake on.
        notify = open(settings.findViewById(R.id.rl_new_message_notify), MessageNotificationActivity.class);
        assertTrue(((Switch) notify.findViewById(R.id.message_switch)).isChecked());
        assertFalse(((Switch) notify.findViewById(R.id.audio_switch)).isChecked());
        assertTrue(((Switch) notify.findViewById(R.id.shake_switch)).isChecked());
    }

    /** Counts the RxBus code the chat pin posts. */
    public static class PinWatcher {
        int posted;

        @Subscribe(code = 10023)
        public void pinned() {
            posted++;
        }
    }

    /** The chat's 聊天设置 action. */
    static ChatSettingActivity chatSetting(ChatActivity chat) throws Exception {
        ChatJobsTest.action(chat, "聊天设置");
        // DrugScreens.reached waits until ChatSettingActivity is on top and returns it.
        return DrugScreens.reached(ChatSettingActivity.class);
    }

    @Test
    public void chatPinShowsAndChangesThePinOnTheServer() throws Exception {
        ChatActivity chat = ChatJobsTest.openChat(StartTest.logIn(), "李明");
        Switch pin = chatSetting(chat).findViewById(R.id.message_switch);
        // Waits for the pin-state request and for the loading dialog to close. Without this, the
        // unchecked check could read the switch before the server's answer set it.
        AppHost.runUntil(() -> server.lastRequest("/doctor/message/isTop") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pin.isChecked());

        PinWatcher watcher = new PinWatcher();
        RxBus.getInstance().register(watcher);
        press(pin);
        AppHost.runUntil(() -> watcher.posted == 1);
        RxBus.getInstance().unregister(watcher);
        assertTrue(pin.isChecked());
        // The server's pin list for doctor 1001 now holds this chat's patient id.
        assertEquals("[\"3001\"]", server.data.object("personal").getAsJsonObject("pins").get("1001").toString());
        back();

        Switch reopened = chatSetting(chat).findViewById(R.id.message_switch);
        // Reopening fetches the pin again, so the switch ends up checked.
        AppHost.runUntil(reopened::isChecked);
    }

    @Test
    public void commonPhrasesArePickedDeletedAndAdded() throws Exception {
        MainActivity main = StartTest.logIn();
        List<ImMessageLanguage> sent = new ArrayList<>();
        // Subscribes before the phrase screen opens, so the event from the tap is not missed.
        RxBus.getInstance().observeType(ImMessageLanguage.class).subscribe(sent::add);
        View tab = mineTab(main);
        open(tab.findViewById(R.id.rl_common_used_words), CommonUsedWordsActivity.class);
        tapRow(list(AppHost.current(), R.id.mRecyclerView), "请按时服药，注意休息。");
        AppHost.runUntil(() -> AppHost.current() == main);
        // Tapping a phrase posts it as an ImMessageLanguage with the common-language command, and
        // returns to the main screen.
        assertEquals(ImMessageCmd.IM_MESSAGE_CMD_COMMON_LANGUAGE_RECEIVER, sent.get(0).cmd);
        assertEquals("请按时服药，注意休息。", sent.get(0).message);

        CommonUsedWordsActivity words = open(tab.findViewById(R.id.rl_common_used_words), CommonUsedWordsActivity.class);
        RecyclerView list = list(words, R.id.mRecyclerView);
        View held = list.findContainingItemView(withText(list, "请上传您的检查报告。"));
        // A long press is a down event, an idle longer than the long-press timeout, then an up
        // event. The dialog it opens deletes the phrase on confirm, going from 3 to 2.
        PatientJobsTest.touch(held, MotionEvent.ACTION_DOWN, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        PatientJobsTest.touch(held, MotionEvent.ACTION_UP, 1);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 2);
        // Deleting posts no phrase event, so only the one from the earlier tap is recorded.
        assertEquals(1, sent.size());

        AddCommonUsedWordActivity add = open(words.findViewById(R.id.ll_add), AddCommonUsedWordActivity.class);
        ((EditText) add.findViewById(R.id.et_common_word)).setText("明天上午来复诊");
        add.findViewById(R.id.lib_title_bar_right_text).performClick();
        // Saving a new phrase returns to the list, which now has 3 rows.
        AppHost.runUntil(() -> AppHost.current() == words && list.getAdapter().getItemCount() == 3);
        assertTrue(withText(list, "明天上午来复诊") != null);

        // The title's right text deletes all phrases after confirmation. It then becomes empty,
        // and the server's phrase list is empty.
        words.findViewById(R.id.lib_title_bar_right_text).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppHost.runUntil(() -> "".equals(text(words, R.id.lib_title_bar_right_text)));
        assertEquals(0, server.data.object("personal").getAsJsonArray("quickMsgs").size());
        words.findViewById(R.id.lib_title_bar_right_text).performClick(); // nothing left to delete
        assertEquals(words, AppHost.current());
    }

    /** Picks the custom fee in the fee screen's picker and enters the amount in the dialog that opens. */
    static void enterCustomFee(Activity fee, String amount) {
        // Picker value 0 is the entry that opens the custom-amount dialog once "完成" is tapped.
        fee.findViewById(R.id.ll_money).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Ui.first(picker, NumberPicker.class).setValue(0);
        withText(picker, "完成").performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.et_money)).setText(amount);
        custom.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void consultationFeeIsPickedOrEnteredAndSaved() throws Exception {
        SettingConsultingFeeActivity fee = open(mineTab(StartTest.logIn()).findViewById(R.id.rl_setting_consulting_fee),
                SettingConsultingFeeActivity.class);
        AppHost.runUntil(() -> "20元/次".equals(text(fee, R.id.tv_money)));

        fee.findViewById(R.id.ll_money).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 6 gives 100 yuan per visit.
        Ui.first(picker, NumberPicker.class).setValue(6);
        withText(picker, "完成").performClick();
        assertEquals("100元/次", text(fee, R.id.tv_money));

        enterCustomFee(fee, "150");
        assertEquals("150元/次", text(fee, R.id.tv_money));
        // Lets the first custom entry finish before the second dialog is opened.
        AppHost.run(50);
        enterCustomFee(fee, "500");
        // 500 is refused, so the shown fee stays at 150.
        assertEquals("150元/次", text(fee, R.id.tv_money));

        fee.findViewById(R.id.lib_title_bar_right_text).performClick();
        // Save leaves the screen; the server and the stored price both hold 150, and a success
        // toast is shown.
        AppHost.runUntil(() -> AppHost.current() != fee);
        assertEquals(150, settings().get("fee").getAsInt());
        assertEquals("150", pref(SettingConsultingFeeActivity.PRICE_KEY));
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    @Test
    public void pointsPageLoadsWithTheAppsCookiesAndAFailedLoadIsRetried() throws Exception {
        MainActivity main = StartTest.logIn();
        View tab = mineTab(main);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // Removes the active network before the page opens, so the load fails and the error view
        // replaces the WebView.
        shadowOf(network).setActiveNetworkInfo(null);
        WebViewActivity web = open(tab.findViewById(R.id.ll_personal_integral_count), WebViewActivity.class);
        WebView view = web.findViewById(R.id.wb_h5);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.url() + "h5/#/score/home?t="));
        // loadPage gives null when nothing has loaded.
        assertNull(Ui.loadPage(view));
        assertEquals(View.VISIBLE, web.findViewById(R.id.tv_error).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        web.findViewById(R.id.tv_error).performClick();
        // Tapping the error view while offline only shows the no-network toast.
        AppHost.runUntil(() -> "手机没有网络，请打开网络".equals(AppHost.latestToast()));

        shadowOf(network).setActiveNetworkInfo(connected);
        // With the network restored, one tap reloads exactly once.
        web.findViewById(R.id.tv_error).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        String page = Ui.loadPage(view);
        // The page shows the doctor's points, and the request for it carried native_token set to
        // the stored login token.
        assertTrue(page, page.contains("张医生") && page.contains("待领取积分：120"));
        assertTrue(server.lastRequest("/h5/").header("Cookie").contains("native_token=" + AppPreferences.getInstance().getUserInfo().getToken()));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.tv_error).getVisibility());
        // After the successful load the error view and progress bar are gone and the WebView is
        // visible.
        assertEquals(View.GONE, web.findViewById(R.id.pb_web_progress).getVisibility());
    }
}
