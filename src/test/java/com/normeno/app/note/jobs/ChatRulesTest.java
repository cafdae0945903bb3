/*
 * Covers the boundary and error paths of the chat and push rules, using ChatJobsTest's helpers.
 * Each test logs in, reaches a chat or the conversation list by clicks or feeds a message or push,
 * then checks the toast, the screen in front, notifications or the push alias. setUp takes the
 * server and logs out before every test, so no test inherits a session.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.ChatJobsTest.action;
import static com.normeno.app.note.jobs.ChatJobsTest.chatView;
import static com.normeno.app.note.jobs.ChatJobsTest.conversations;
import static com.normeno.app.note.jobs.ChatJobsTest.find;
import static com.normeno.app.note.jobs.ChatJobsTest.notifications;
import static com.normeno.app.note.jobs.ChatJobsTest.openChat;
import static com.normeno.app.note.jobs.ChatJobsTest.patientSays;
import static com.normeno.app.note.jobs.ChatJobsTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the chat and push jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Before
    public void setUp() throws Exception {
        Stub.server();
        AppPreferences.getInstance().logout();
    }

    @Test
    public void yourOwnConversationIsRefused() throws Exception {
        MainActivity main = StartTest.logIn();
        // A message whose sender is the logged-in user creates a conversation under the doctor's
        // own id, which the list must refuse to open.
        patientSays(EMClient.getInstance().getCurrentUser(), "张医生", "自己发的");
        Activity list = conversations(main);
        EaseConversationList rows = find(list.getWindow().getDecorView(), EaseConversationList.class, null);
        int row = 0;
        // The same row search as openConversation, done inline because openConversation would keep
        // waiting for a ChatActivity that is never opened here.
        while (!EMClient.getInstance().getCurrentUser().equals(rows.getItem(row).conversationId())) {
            row++;
        }
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        AppHost.run(100);
        // After 100 ms the latest toast must be the refusal, and the list must still be in front.
        assertEquals("不能和自己聊天", AppHost.latestToast());
        assertTrue(AppHost.current() == list);
    }

    @Test
    public void anEndedDiagnosisHidesTheInputAndOffersOnlyARestart() throws Exception {
        // For this patient the test expects an ended consultation: the wait ends once the input
        // bar's parent is gone, and only the restart action may show.
        ChatActivity chat = openChat(StartTest.logIn(), "王芳");
        EditText input = find(chatView(chat), EditText.class, null);
        AppHost.runUntil(() -> ((View) input.getParent()).getVisibility() == View.GONE);
        assertTrue(find(chatView(chat), TextView.class, "问诊已结束") != null);
        assertTrue(HomeUi.withText(chatView(chat), "重新问诊") != null);
        assertNull(HomeUi.withText(chatView(chat), "结束问诊"));
    }

    @Test
    public void writingAPrescriptionWithoutAConsultationToastsInsteadOfOpening() throws Exception {
        ChatActivity chat = openChat(StartTest.logIn(), "赵强");
        // For this patient the prescription action must toast that the order number is empty and
        // stay on the chat.
        action(chat, "开处方");
        AppHost.run(100);
        assertEquals("问诊单号不能为空", AppHost.latestToast());
        assertTrue(AppHost.current() == chat);
    }

    @Test
    public void onlyMessagesFromOutsideTheOpenChatNotify() throws Exception {
        ChatActivity chat = openChat(StartTest.logIn(), "赵强");
        // A message from the open chat's own userId must post no notification, while the one from
        // another patient posts the first one.
        patientSays(chat.getIntent().getStringExtra("userId"), "强子", "好的");
        assertTrue(notifications().isEmpty());
        patientSays("purchase_user_3002", "芳芳", "在吗");
        Notification notification = notifications().get(0);
        assertEquals("在吗", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void logoutDeletesThePushAliasAndAnOpenedPushThenLeadsToLogin() throws Exception {
        StartTest.logIn();
        // Logging in sets the push alias to the doctor's id 1001, and logout clears it; a push
        // opened afterwards must lead to the login screen.
        assertEquals("1001", JPushInterface.getAlias());
        AppPreferences.getInstance().logout();
        assertNull(JPushInterface.getAlias());
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_OPENED,
                push("{\"pageUrl\":\"doctorpage://myQRCode\"}"));
        AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
    }
}
