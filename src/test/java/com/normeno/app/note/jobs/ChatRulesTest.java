package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.ChatJobsTest.chatView;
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
import android.content.Intent;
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
import com.normeno.app.note.ui.activity.chat.ChatListActivity;
import com.normeno.app.note.ui.activity.login.LoginActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.lib.message.ImMessage;
import com.normeno.lib.message.ImMessageCmd;
import com.normeno.lib.message.ImMessageCreateRx;
import com.normeno.lib.rxbus.RxBus;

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
        patientSays(EMClient.getInstance().getCurrentUser(), "张医生", "自己发的");
        Activity list = AppHost.start(new Intent(main, ChatListActivity.class), -1);
        AppHost.run(100);
        EaseConversationList rows = find(list.getWindow().getDecorView(), EaseConversationList.class, null);
        int row = 0;
        while (!EMClient.getInstance().getCurrentUser().equals(rows.getItem(row).conversationId())) {
            row++;
        }
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        AppHost.run(100);
        assertEquals("不能和自己聊天", AppHost.latestToast());
        assertTrue(AppHost.current() == list);
    }

    @Test
    public void anEndedDiagnosisHidesTheInputAndCannotBeCompletedAgain() throws Exception {
        ChatActivity chat = openChat(StartTest.logIn(), "purchase_user_3002", "3002", "芳芳", "3002");
        EditText input = find(chatView(chat), EditText.class, null);
        AppHost.runUntil(() -> ((View) input.getParent()).getVisibility() == View.GONE);
        assertTrue(find(chatView(chat), TextView.class, "问诊已结束") != null);

        RxBus.getInstance().postWithCode(10012, new ImMessage());
        AppHost.runUntil(() -> "问诊已结束".equals(AppHost.latestToast()));
        chat.finish();
        AppHost.run(50);
    }

    @Test
    public void aDrugStoreCommandWithoutItsOrderToastsInsteadOfOpening() throws Exception {
        ChatActivity chat = openChat(StartTest.logIn(), "purchase_user_3003", "3003", "强子", "3003");
        ImMessageCreateRx drugStore = new ImMessageCreateRx();
        drugStore.cmd = ImMessageCmd.IM_MESSAGE_CMD_LOOK_AT_PRESCIPTION_SEND;
        drugStore.mContext = chat;
        drugStore.patientId = "2003";
        drugStore.userId = "3003";
        RxBus.getInstance().post(drugStore);
        AppHost.run(100);
        assertEquals("问诊单号不能为空", AppHost.latestToast());
        assertTrue(AppHost.current() == chat);
        chat.finish();
        AppHost.run(50);
    }

    @Test
    public void onlyMessagesFromOutsideTheOpenChatNotify() throws Exception {
        ChatActivity chat = openChat(StartTest.logIn(), "purchase_user_3003", "3003", "强子", "3003");
        patientSays("purchase_user_3003", "强子", "好的");
        assertTrue(notifications().isEmpty());
        patientSays("purchase_user_3002", "芳芳", "在吗");
        Notification notification = notifications().get(0);
        assertEquals("在吗", notification.extras.getString(Notification.EXTRA_TEXT));
        chat.finish();
        AppHost.run(50);
    }

    @Test
    public void logoutDeletesThePushAliasAndAnOpenedPushThenLeadsToLogin() throws Exception {
        StartTest.logIn();
        assertEquals("1001", JPushInterface.getAlias());
        AppPreferences.getInstance().logout();
        assertNull(JPushInterface.getAlias());
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_OPENED,
                push("{\"pageUrl\":\"doctorpage://myQRCode\"}"));
        AppHost.runUntil(() -> AppHost.current() instanceof LoginActivity);
    }
}
