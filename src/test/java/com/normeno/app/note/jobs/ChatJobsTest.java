/*
 * Exercises the doctor's chat, push and notification flows end to end under Robolectric. Each test
 * logs in through StartTest, drives the app's screens by clicks, and feeds incoming traffic
 * through the chat client's receiveMessage or JPushInterface.deliver. It then checks intents,
 * notifications, broadcasts and the records the test server keeps. The static helpers, which build
 * incoming messages, open chats and conversations, tap labelled actions and search view trees, are
 * also used by ChatRulesTest, so changing what they wait for or which view they pick changes both
 * suites.
 */
package com.normeno.app.note.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.chat.ChatListActivity;
import com.normeno.app.note.ui.activity.home.DoctorCodeActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.patient.MedicalRecordActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.activity.personal.CommonUsedWordsActivity;
import com.normeno.app.note.ui.fragment.home.HomeNewMainFragment;
import com.normeno.app.note.ui.fragment.home.HomeWaitTaskFragment;
import com.normeno.app.note.ui.fragment.personal.ChatSettingActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

/** Chat, push and notification jobs, from the login through the app's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Server whose chat data (orders, reminders) and request log the tests read after the app's
     * calls.
     */
    private StubServer server;

    /**
     * Runs before every test; logging out means each test's logIn starts from a logged-out app.
     */
    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        AppPreferences.getInstance().logout();
    }

    /** The patient's side: a text message arriving through the chat service. */
    static EMMessage patientSays(String from, String nickname, String text) {
        // The sender id, nickname and avatar set here are what the conversation list, chat intent
        // and notification are later asserted to show.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("nickname", nickname);
        message.setAttribute("avatar", "http://img.example/" + from + ".png");
        // text is inserted into the JSON without escaping, so it must not contain quotes or
        // backslashes.
        message.setAttribute("em_apns_ext", "{\"em_push_content\":\"" + text + "\"}");
        // Callers read notifications right after this returns, without running the main looper
        // first.
        EMClient.getInstance().chatManager().receiveMessage(message);
        return message;
    }

    /** Opens a patient's chat by clicks: home, 我的患者, the patient, 发消息. */
    static ChatActivity openChat(MainActivity main, String name) throws Exception {
        // The wait holds until the detail screen shows this patient's name, so the chat button
        // opens the chat for the right patient.
        Activity detail = PatientJobsTest.openDetail(main, name);
        AppHost.runUntil(() -> name.equals(Ui.text(detail, R.id.tv_patient_detail_name)));
        return Ui.open(detail.findViewById(R.id.tv_chat), ChatActivity.class);
    }

    /** The conversation list, reached from the home screen's notice. */
    static Activity conversations(MainActivity main) throws Exception {
        View banner = main.findViewById(R.id.home_notice_banner);
        // Tapping this notice is the route to the conversation list; the wait makes sure the
        // banner shows it before the tap.
        AppHost.runUntil(() -> HomeUi.withText(banner, "平台将于周六凌晨维护两小时") != null);
        HomeUi.tap(banner, "平台将于周六凌晨维护两小时");
        return AppHost.runUntil(() -> AppHost.current() instanceof ChatListActivity);
    }

    /** Taps the conversation with this id in the list. */
    static ChatActivity openConversation(Activity list, String id) throws Exception {
        // Searches the whole window for the list; the while loop assumes a row with this id
        // exists, or getItem runs past the end.
        EaseConversationList rows = find(list.getWindow().getDecorView(), EaseConversationList.class, null);
        int row = 0;
        while (!id.equals(rows.getItem(row).conversationId())) {
            row++;
        }
        // The click passes a freshly built row view, with position and id both set to the row
        // index.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return (ChatActivity) AppHost.runUntil(() -> AppHost.current() instanceof ChatActivity);
    }

    /** Taps the chat's action with this label once it shows. */
    static void action(ChatActivity chat, String label) throws Exception {
        // Waits for the label before tapping, because the chat's actions may appear only after the
        // chat fragment has loaded.
        AppHost.runUntil(() -> HomeUi.withText(chatView(chat), label) != null);
        HomeUi.tap(chatView(chat), label);
    }

    /**
     * Depth-first search for the first view of type whose text starts with text; a null text
     * matches any view of that type, and null is returned when nothing matches. When text is
     * given, type must be TextView or a subclass, or the cast throws. For example, find(root,
     * TextView.class, "剩余时间 ") finds the countdown label whatever time follows the prefix.
     */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The chat's content is the fragment in R.id.container; the views the tests search live in it.
     */
    static View chatView(ChatActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Notifications the app has posted so far, read through Robolectric's shadow
     * NotificationManager.
     */
    static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Finds the order with this orderNo in the server's chat data, so tests can read the status
     * the app's calls left; returns null when there is none.
     */
    static JsonObject order(StubServer server, String orderNo) {
        for (com.google.gson.JsonElement e : server.data.object("chat").getAsJsonArray("orders")) {
            if (orderNo.equals(e.getAsJsonObject().get("orderNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void conversationListOpensTheChatAsTheLastMessageNamesItAndShowsALostConnection() throws Exception {
        MainActivity main = StartTest.logIn();
        // The incoming message creates the conversation and sets the nickname and avatar that the
        // chat intent must carry.
        patientSays("purchase_user_3003", "强子", "我的药吃完了");
        Activity list = conversations(main);
        ChatActivity chat = openConversation(list, "purchase_user_3003");
        assertEquals("强子", chat.getIntent().getStringExtra("nick_name"));
        assertEquals("http://img.example/purchase_user_3003.png", chat.getIntent().getStringExtra("avatar"));
        // ykq_user_id is the part after the purchase_user_ prefix: purchase_user_3003 gives 3003.
        assertEquals("3003", chat.getIntent().getStringExtra("ykq_user_id"));
        chat.finish();
        // The list must be back in front before the disconnect, so that its connection banner can
        // be checked.
        AppHost.runUntil(() -> AppHost.current() == list);

        EMClient.getInstance().disconnect(2);
        AppHost.run(50);
        TextView banner = list.findViewById(R.id.tv_connect_errormsg);
        assertTrue(banner.isShown());
        assertEquals("无法连接到聊天服务器", banner.getText().toString());
    }

    @Test
    public void chatLoadsHistorySendsAndFollowsTheDiagnosisStatus() throws Exception {
        MainActivity main = StartTest.logIn();
        patientSays("purchase_user_3001", "小李", "量好了");
        ChatActivity chat = openConversation(conversations(main), "purchase_user_3001");
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation("purchase_user_3001", EMConversation.EMConversationType.Chat, false);
        // Dragging the list down asks for earlier history. The wait needs at least four messages
        // and the third one's file stored locally, so the later asserts on order and adapter count
        // see the loaded history.
        pullDown(chat, find(chatView(chat), ListView.class, null));
        AppHost.runUntil(() -> conversation.getAllMessages().size() >= 4
                && ((EMFileMessageBody) conversation.getAllMessages().get(2).getBody()).getLocalUrl() != null);
        // History comes before the live message: the oldest message, h1, is first.
        assertEquals("h1", conversation.getAllMessages().get(0).getMsgId());
        assertEquals("医生您好，我头晕三天了", ((EMTextMessageBody) conversation.getAllMessages().get(0).getBody()).getMessage());
        assertEquals(conversation.getAllMessages().size(), find(chatView(chat), ListView.class, null).getAdapter().getCount());

        EditText input = find(chatView(chat), EditText.class, null);
        View inputBar = (View) input.getParent();
        // The countdown reads, for example, 剩余时间 29:58; the pattern accepts 29:00 to 29:59 or
        // exactly 30:00, allowing for time that passes before the check.
        AppHost.runUntil(() -> find(chatView(chat), TextView.class, "剩余时间 ") != null);
        assertTrue(find(chatView(chat), TextView.class, "剩余时间 ").getText().toString().matches("剩余时间 (29:[0-5]\\d|30:00)"));
        assertEquals(View.VISIBLE, inputBar.getVisibility());

        // Sending must store a reminder on the server with the patient id 3001, the order DZ1001
        // and the text, and make the text the conversation's last message.
        input.setText("先按时服药");
        find(chatView(chat), Button.class, "发送").performClick();
        AppHost.runUntil(() -> server.data.object("chat").getAsJsonArray("reminders").size() == 1);
        JsonObject reminder = server.data.object("chat").getAsJsonArray("reminders").get(0).getAsJsonObject();
        assertEquals("3001", reminder.get("userId").getAsString());
        assertEquals("DZ1001", reminder.get("bizId").getAsString());
        assertEquals("先按时服药", reminder.get("replyMsg").getAsString());
        assertEquals("先按时服药", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());

        // Ending the consultation must set the order status to 70, hide the input bar, show the
        // ended label and drop the end action; restarting it must set status 50 and show the bar
        // again.
        action(chat, "结束问诊");
        AppHost.runUntil(() -> inputBar.getVisibility() == View.GONE);
        assertEquals(70, order(server, "DZ1001").get("status").getAsInt());
        assertTrue(find(chatView(chat), TextView.class, "问诊已结束") != null);
        assertTrue(HomeUi.withText(chatView(chat), "结束问诊") == null);

        action(chat, "重新问诊");
        AppHost.runUntil(() -> inputBar.getVisibility() == View.VISIBLE);
        assertEquals(50, order(server, "DZ1001").get("status").getAsInt());
        assertTrue(HomeUi.withText(chatView(chat), "重新问诊") == null);
        chat.finish();
        AppHost.run(50);
    }

    /** The doctor drags the message list down from its first message. */
    static void pullDown(ChatActivity chat, ListView messages) {
        // Lays out the chat first so the rows have positions. The gesture goes down 5 px below the
        // first row's top, moves 300 px lower and lifts there, with events 100 ms apart. The list
        // needs at least one row, or getChildAt(0) is null.
        HomeUi.layout(chat);
        long now = SystemClock.uptimeMillis();
        int top = messages.getChildAt(0).getTop() + 5;
        int[][] moves = {{MotionEvent.ACTION_DOWN, top}, {MotionEvent.ACTION_MOVE, top + 300}, {MotionEvent.ACTION_UP, top + 300}};
        for (int i = 0; i < moves.length; i++) {
            // Each event is placed at the list's horizontal centre with no meta state, and
            // recycled once dispatched.
            MotionEvent event = MotionEvent.obtain(now, now + 100 * i, moves[i][0], messages.getWidth() / 2f, moves[i][1], 0);
            messages.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void chatActionsOpenTheRecordSettingsAndPatientAndSendAPickedPhrase() throws Exception {
        ChatActivity chat = openChat(StartTest.logIn(), "李明");
        AppHost.runUntil(() -> HomeUi.withText(chatView(chat), "结束问诊") != null);   // the consultation in progress is loaded
        action(chat, "病历");
        // The record screen must receive the consultation order number as orderNum.
        assertEquals("DZ1001", DrugScreens.reached(MedicalRecordActivity.class).getIntent().getStringExtra("orderNum"));
        Ui.back();
        action(chat, "聊天设置");
        // The settings screen must receive the patient's numeric id.
        assertEquals("3001", DrugScreens.reached(ChatSettingActivity.class).getIntent().getStringExtra("userId"));
        Ui.back();
        action(chat, "患者详情");
        Activity detail = DrugScreens.reached(PatientDetailActivity.class);
        AppHost.runUntil(() -> "李明".equals(Ui.text(detail, R.id.tv_patient_detail_name)));
        Ui.back();

        action(chat, "常用语");
        Activity words = DrugScreens.reached(CommonUsedWordsActivity.class);
        // Picking a phrase returns to the chat, which must show the phrase and send it as a
        // reminder for order DZ1001.
        Ui.tapRow(Ui.list(words, R.id.mRecyclerView), "请按时服药，注意休息。");
        AppHost.runUntil(() -> AppHost.current() == chat);
        HomeUi.shows(chat, "请按时服药，注意休息。");
        AppHost.runUntil(() -> server.data.object("chat").getAsJsonArray("reminders").size() == 1);
        JsonObject reminder = server.data.object("chat").getAsJsonArray("reminders").get(0).getAsJsonObject();
        assertEquals("请按时服药，注意休息。", reminder.get("replyMsg").getAsString());
        assertEquals("DZ1001", reminder.get("bizId").getAsString());
    }

    @Test
    public void anIncomingMessageNotifiesAndTheTapOpensTheChatWhichClearsBadgeAndNotifications() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A home app that resolves BADGE_COUNT_UPDATE is registered first, since the test reads
        // that broadcast below.
        installLauncher(app);
        StartTest.logIn();
        patientSays("purchase_user_3002", "芳芳", "复诊约在周三10:30可以吗");
        // The newest notification is checked; its title must be the fixed patient-message heading
        // and its text the message itself.
        Notification notification = notifications().get(notifications().size() - 1);
        assertEquals("患者消息提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("复诊约在周三10:30可以吗", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent is the tap; the chat it opens must name the sender by id and
        // nickname.
        notification.contentIntent.send();
        ChatActivity chat = (ChatActivity) AppHost.runUntil(() -> AppHost.current() instanceof ChatActivity);
        assertEquals("purchase_user_3002", chat.getIntent().getStringExtra("userId"));
        assertEquals("芳芳", chat.getIntent().getStringExtra("nick_name"));
        // Opening the chat must clear every notification and broadcast a badge count of 0. reduce
        // keeps the last badge broadcast, and the -1 default makes a missing extra fail the
        // assert.
        assertTrue(notifications().isEmpty());
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        chat.finish();
        AppHost.run(50);
    }

    /** The device's home screen, which takes the badge count broadcast. */
    static void installLauncher(Context app) {
        // A test launcher that resolves both the home intent and the badge action, so the package
        // manager finds a receiver for the badge broadcast.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "test.launcher";
        home.activityInfo.name = "test.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), home);
    }

    /**
     * Builds a JPush extras bundle: a fixed message, notification id 7, and extra as the JSON
     * whose pageUrl selects what the app does.
     */
    static Bundle push(String extra) {
        Bundle bundle = new Bundle();
        bundle.putString(JPushInterface.EXTRA_MESSAGE, "推送");
        bundle.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        bundle.putString(JPushInterface.EXTRA_EXTRA, extra);
        return bundle;
    }

    @Test
    public void pushesReloadRingAndNavigate() throws Exception {
        MainActivity main = StartTest.logIn();
        Context app = RuntimeEnvironment.getApplication();
        // Counts earlier waiting-list requests so the wait can detect a new reload after the
        // refresh push.
        long before = server.requests().stream().filter(r -> r.path.endsWith("/waitAcceptList")).count();
        JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, push("{\"pageUrl\":\"yybjaction://refreshWaitDiagnosis\"}"));
        AppHost.runUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("/waitAcceptList")).count() > before);

        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // A received notification for the waiting page must start the vibrator.
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, push("{\"pageUrl\":\"yybjpage://homeWaitDiagnosis\"}"));
        AppHost.runUntil(vibrator::isVibrating);

        // each tap brings the one main screen forward; the doctor left the home tab on 问诊中 for the Mine tab
        View waiting = main.getSupportFragmentManager().findFragmentByTag(HomeNewMainFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(HomeWaitTaskFragment.class.getName()).getView();
        // Choosing the 问诊中 tab and then leaving for the Mine tab hides the waiting list, so if it
        // shows later, the push navigated back to it.
        main.findViewById(R.id.home_tab_task).performClick();
        Ui.mineTab(main);
        // The QR-code push opens its screen; the notice push brings main forward without showing
        // the waiting tab.
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, push("{\"pageUrl\":\"doctorpage://myQRCode\"}"));
        AppHost.runUntil(() -> AppHost.current() instanceof DoctorCodeActivity);
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, push("{\"pageUrl\":\"yybjpage://notice\"}"));
        AppHost.runUntil(() -> AppHost.current() == main);
        assertTrue(!waiting.isShown());

        // The waiting-page push must switch main back to that tab, and the vibration must have
        // stopped by then.
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, push("{\"pageUrl\":\"yybjpage://homeWaitDiagnosis\"}"));
        AppHost.runUntil(waiting::isShown);
        assertTrue(AppHost.current() == main && !vibrator.isVibrating());
    }
}
