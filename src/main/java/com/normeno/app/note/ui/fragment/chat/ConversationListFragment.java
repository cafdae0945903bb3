/*
 * Extends the library conversation list in three ways: it adds a connection-error row, opens a
 * chat screen when a conversation is tapped, and shows custom text when the chat connection drops.
 * setUpView replaces the item click handler with one that reads the peer's name, avatar and order
 * data from attributes on the conversation's last message. That handler also saves the avatars in
 * AppPreferences and passes everything to ChatActivity as extras. initView must run before
 * onConnectionDisconnected, because the handler writes into the text view that initView looks up.
 */
package com.normeno.app.note.ui.fragment.chat;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.normeno.app.note.R;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.utils.AppPreferences;

/**
 * 会话列表
 *
 */
public class ConversationListFragment extends EaseConversationListFragment {

    private TextView errorMessageView;

    @Override
    protected void initView() {
        super.initView();
        // The local variable shadows the inherited errorItemContainer field, so the inflated row
        // is added to the field through this.
        LinearLayout errorItemContainer = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        this.errorItemContainer.addView(errorItemContainer);
        // Kept so onConnectionDisconnected can change the message shown in the error row.
        this.errorMessageView = (TextView) errorItemContainer.findViewById(R.id.tv_connect_errormsg);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                String conversationName = null;
                String conversationAvatar = null;
                // Each listed conversation must hold at least one message, because a null last
                // message would throw at getFrom.
                EMMessage message = conversation.getLastMessage();
                // If the last message came from the peer, whose id equals the conversation id, its
                // own nickname and avatar attributes describe the peer. Otherwise the current user
                // sent it, and the "to" attributes describe the peer.
                if (message.getFrom().equals(username)) {
                    conversationName = message.getStringAttribute("nickname", null);
                    conversationAvatar = message.getStringAttribute("avatar", null);
                } else {
                    conversationName = message.getStringAttribute("tonickmame", null);
                    conversationAvatar = message.getStringAttribute("toavatar", null);
                }
                // A conversation whose id is the logged-in user's own id only shows a toast and
                // opens no chat.
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    // 进入聊天页面
                    UserInfoBean infoBean = AppPreferences.getInstance().getUserInfo();
                    // Both avatars are written to preferences as well as passed as extras below.
                    AppPreferences.getInstance().putPreferenceString("my_avatar", infoBean.getDoctorHeadPhoto());
                    AppPreferences.getInstance().putPreferenceString("avatar", conversationAvatar);

                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("my_nick_name", infoBean.getDoctorName());
                    intent.putExtra("my_avatar", infoBean.getDoctorHeadPhoto());
                    intent.putExtra("userId", username);
                    intent.putExtra("nick_name", conversationName);
                    intent.putExtra("avatar", conversationAvatar);
                    // Missing order or patient attributes become empty strings rather than null.
                    intent.putExtra("orderNo", message.getStringAttribute("orderNo", ""));
                    intent.putExtra("patinetId", message.getStringAttribute("patientId", ""));
                    // Strips the prefix from the peer id, so "purchase_user_123" becomes "123";
                    // ids without the prefix pass through unchanged.
                    intent.putExtra("ykq_user_id", username.replace("purchase_user_", ""));
                    startActivity(intent);
                }
            }
        });
        super.setUpView();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // With a network present the chat server is unreachable, so the server message is shown;
        // without a network the no-network message is shown.
        if (NetUtils.hasNetwork(getActivity())) {
            errorMessageView.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorMessageView.setText(R.string.the_current_network);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
