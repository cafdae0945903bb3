/*
 * Walks the personal and settings screens into invalid input or a server refusal. Each check
 * confirms that the app answers with a toast, an empty state or no navigation, and leaves the
 * server data unchanged. The setup matches the other job tests: a fresh StubServer, a logged-out
 * AppPreferences, then a login through StartTest.logIn. Some steps reuse helpers from
 * SettingsJobsTest and ChatJobsTest to reach chat settings and the fee dialog. server.data is
 * edited mid-test to make the next fetch return a refusal or a changed status.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.Ui.back;
import static com.normeno.app.note.jobs.Ui.list;
import static com.normeno.app.note.jobs.Ui.mineTab;
import static com.normeno.app.note.jobs.Ui.open;
import static com.normeno.app.note.jobs.Ui.text;
import static com.normeno.app.note.jobs.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.ImageBrowseActivity;
import com.normeno.app.note.ui.activity.SettingConsultingFeeActivity;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.personal.AddCommonUsedWordActivity;
import com.normeno.app.note.ui.activity.personal.CommonUsedWordsActivity;
import com.normeno.app.note.ui.activity.personal.IdentityAuthenticationStep1Activity;
import com.normeno.app.note.ui.activity.personal.MyFansListActivity;
import com.normeno.app.note.ui.activity.personal.MyRecommendActivity;
import com.normeno.app.note.ui.activity.personal.PersonalInfoActivity;
import com.normeno.app.note.ui.activity.personal.PersonalModifyInfoActivity;
import com.normeno.app.note.ui.fragment.personal.SettingActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.BottomNavigation.view.BottomNavigation;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The rules and error paths the personal and settings jobs rest on: one harmless mistake per job, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRulesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        // Each test logs in from the logged-out state.
        AppPreferences.getInstance().logout();
    }

    @Test
    public void profileRefusesEmptyAndOverlongTextAndVerificationOnlyOpensWhileUnverified() throws Exception {
        MainActivity main = StartTest.logIn();
        View tab = mineTab(main);
        PersonalInfoActivity info = open(tab.findViewById(R.id.tv_arrow), PersonalInfoActivity.class);
        PersonalModifyInfoActivity edit = open(info.findViewById(R.id.ll_personal_info_sitting_note_layout), PersonalModifyInfoActivity.class);
        EditText field = edit.findViewById(R.id.et_modify_info_description);
        field.setText("");
        edit.findViewById(R.id.lib_title_bar_right_text).performClick();
        // An empty text is refused with a toast instead of being saved.
        AppHost.runUntil(() -> "请填写内容".equals(AppHost.latestToast()));
        // new char[80] holds 80 NUL characters; replace turns them into 80 copies of one
        // character. The field keeps only 70 of them, so the counter reads "70/70".
        field.setText(new String(new char[80]).replace('\0', '诊'));
        assertEquals(70, field.length());
        assertEquals("70/70", text(edit, R.id.tv_modify_info_show_num));
        // Two backs close the edit screen and then the profile screen, returning to the tab.
        back();
        back();

        IdentityAuthenticationStep1Activity step1 = open(tab.findViewById(R.id.rl_setting_identity), IdentityAuthenticationStep1Activity.class);
        ((EditText) step1.findViewById(R.id.et_name)).setText("  ");
        // A name of only spaces still leaves Next enabled. The check happens on click: it shows a
        // toast and step 1 stays on top.
        assertTrue(step1.findViewById(R.id.tv_next).isEnabled());
        step1.findViewById(R.id.tv_next).performClick();
        AppHost.runUntil(() -> "请输入姓名".equals(AppHost.latestToast()));
        assertTrue(AppHost.current() == step1);
        back();

        // Marks the doctor as waiting on the server. The tab switch that follows forces the tab to
        // fetch again and show "审核中".
        server.data.first("doctors", d -> true).addProperty("doctorExamineStatus", "WAITING");
        ((BottomNavigation) main.findViewById(R.id.bottomNavigationBar)).selectTab(0);
        AppHost.run(100);
        main.selectMineTab();
        AppHost.runUntil(() -> "审核中".equals(text(tab, R.id.tv_identity_status)));
        tab.findViewById(R.id.rl_setting_identity).performClick();
        // Gives the tapped identity row time to start a screen. The main screen staying on top
        // shows that no screen opened while waiting.
        AppHost.run(300);
        assertTrue(AppHost.current() == main);
    }

    @Test
    public void emptyListsShowTheirEmptyStateAndOnlyNotTakenRowsOpenDetails() throws Exception {
        MainActivity main = StartTest.logIn();
        // Launching the image browser with an empty list leaves the main screen on top.
        ImageBrowseActivity.launchWithImages(main, new ArrayList<>(), 0);
        AppHost.run(200);
        assertTrue(AppHost.current() == main);

        // Replaces the fans array with an empty one before the fans screen opens.
        server.data.object("personal").add("fans", new JsonArray());
        MyFansListActivity fans = open(mineTab(main).findViewById(R.id.ll_personal_my_fans), MyFansListActivity.class);
        // Waits for the fans request first, so the empty-state check runs after the answer has
        // arrived.
        AppHost.runUntil(() -> server.lastRequest("/doctorapp/usermanager/selectMyFansList") != null);
        AppHost.runUntil(() -> withText(fans.findViewById(R.id.status_my_fans), "暂时没有粉丝哦~").isShown());
        back();

        main.startActivity(new Intent(main, MyRecommendActivity.class));   // no screen of the app opens it
        MyRecommendActivity recommend = (MyRecommendActivity) AppHost.runUntil(() -> AppHost.current() instanceof MyRecommendActivity);
        RecyclerView taken = list(recommend.getSupportFragmentManager().getFragments().get(0).getView(), R.id.rv_my_recommend_list);
        // Runs pending work so the taken list has its rows. Clicking the first one must not open
        // the detail screen.
        AppHost.run(0);
        taken.getChildAt(0).performClick();
        AppHost.run(300);
        assertTrue(AppHost.current() == recommend);
    }

    @Test
    public void settingsAreFetchedWhenNoneStoredAndTheServerRefusesBadChoices() throws Exception {
        MainActivity main = StartTest.logIn();
        ChatActivity chat = ChatJobsTest.openChat(main, "赵强");
        server.data.first("patients", p -> "3003".equals(p.get("userId").getAsString())).addProperty("doctorId", "1002");   // he left the doctor meanwhile
        SettingsJobsTest.chatSetting(chat);
        // The server refuses the chat settings request for a patient no longer with this doctor,
        // and the app shows its text as a toast.
        AppHost.runUntil(() -> "用户不存在".equals(AppHost.latestToast()));
        // Pops every screen opened for the chat, however many there are, until the main screen is
        // on top.
        while (AppHost.current() != main) {
            back();
        }
        // Waits for the settings stored at login before overriding them, so the late fetch cannot
        // overwrite the emptied key.
        SettingsJobsTest.settingsStored();
        server.data.object("personal").getAsJsonObject("settings").getAsJsonObject("1001").addProperty("useReceiver", 0);
        // With useReceiver off on the server and the stored value emptied, the settings screen
        // must fetch the setting. It then stores "0" and shows the switch off.
        AppPreferences.getInstance().putPreferenceString(SettingActivity.KEY_RECEIVER_SWITCH, "");
        SettingActivity settings = open(mineTab(main).findViewById(R.id.rl_personal_setting), SettingActivity.class);
        AppHost.runUntil(() -> "0".equals(AppPreferences.getInstance().getPreferenceString(SettingActivity.KEY_RECEIVER_SWITCH)));
        assertFalse(((Switch) settings.findViewById(R.id.audio_switch)).isChecked());
        back();

        CommonUsedWordsActivity words = open(mineTab(main).findViewById(R.id.rl_common_used_words), CommonUsedWordsActivity.class);
        AddCommonUsedWordActivity add = open(words.findViewById(R.id.ll_add), AddCommonUsedWordActivity.class);
        ((EditText) add.findViewById(R.id.et_common_word)).setText("   ");
        add.findViewById(R.id.lib_title_bar_right_text).performClick();
        AppHost.runUntil(() -> "请输入常用语".equals(AppHost.latestToast()));
        // A blank phrase shows a toast, and no add request ever reaches the server.
        assertNull(server.lastRequest("/doctor/quickMsg/add"));
    }

    @Test
    public void feeAboveThreeHundredIsRefusedAndAServerWithoutFeesDisablesTheRow() throws Exception {
        MainActivity main = StartTest.logIn();
        View tab = mineTab(main);
        SettingConsultingFeeActivity fee = open(tab.findViewById(R.id.rl_setting_consulting_fee), SettingConsultingFeeActivity.class);
        AppHost.runUntil(() -> "20元/次".equals(text(fee, R.id.tv_money)));
        SettingsJobsTest.enterCustomFee(fee, "500");
        // A custom fee of 500 is refused with a toast, and the fee shown stays at 20.
        AppHost.runUntil(() -> "问诊费用不能超过300元".equals(AppHost.latestToast()));
        assertEquals("20元/次", text(fee, R.id.tv_money));
        fee.findViewById(R.id.lib_title_bar_right_text).performClick();
        AppHost.runUntil(() -> "问诊费用需在0-300元之间".equals(AppHost.latestToast()));
        // Saving right after the refusal ends in a range toast too, and the server's fee stays 20.
        assertEquals(20, server.data.object("personal").getAsJsonObject("settings").getAsJsonObject("1001").get("fee").getAsInt());
        back();

        // With supportFee false on the server, opening the fee screen shows the not-supported
        // dialog. The fee row then has no click listener and its icon is invisible.
        server.data.object("personal").getAsJsonObject("settings").getAsJsonObject("1001").addProperty("supportFee", false);
        SettingConsultingFeeActivity unsupported = open(tab.findViewById(R.id.rl_setting_consulting_fee), SettingConsultingFeeActivity.class);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不支持收费问诊，请耐心等待") != null);
        assertFalse(unsupported.findViewById(R.id.ll_money).hasOnClickListeners());
        assertEquals(View.INVISIBLE, unsupported.findViewById(R.id.iv_left_icon).getVisibility());
    }
}
