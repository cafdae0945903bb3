/*
 * Stand-in for the Hyphenate UI kit's EaseChatFragment (not served by any registry): a chat screen
 * built in code for the conversation with the "userId" argument: a title ("nick_name"), the
 * conversation's messages (own ones on the right), and a message container with an input box and a
 * send button. Send makes a text message through EMClient's chat manager and tells the send listener
 * (setOnChangeLisener). The list refreshes when a message from the other side arrives and marks the
 * conversation read while the screen is shown. The app's customisations (order, countdown, history,
 * downloads) are declared here, where the app calls them, and done in ChatFragment.
 */
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.OnSendLisener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.normeno.lib.message.ImMessageDownloadFile;
import com.normeno.lib.message.MessageHistoryListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Builds a chat screen in code whose list rows show only each message's text digest in a grey or
 * green box, aligned by direction, with no avatars, image previews or voice playback, unlike the
 * UI kit's chat screen, which draws a bubble for each message type.
 */
public abstract class EaseChatFragment extends Fragment {

    protected String toChatUsername;
    protected LinearLayout rootLayout;
    protected ListView messageListView;
    protected LinearLayout messageContainer;
    protected EditText inputView;
    protected OnSendLisener sendLisener;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private EMConversation conversation;
    private MessageAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (TextUtils.equals(message.getFrom(), toChatUsername)) {
                    refresh();
                    return;
                }
            }
        }
    };

    public abstract void sendCmdMessage();

    public abstract void setOrderNo(String orderNo);

    public abstract void setPartnerId(String partnerId);

    public abstract void hideMessageContainer(long time);

    public abstract void showMessageContainer();

    public abstract void startCountDown(long time);

    public abstract void refreshHistoryRecord(MessageHistoryListBean data);

    public abstract void writeFile(Response response, ImMessageDownloadFile file) throws IOException;

    public void setOnChangeLisener(OnSendLisener lisener) {
        this.sendLisener = lisener;
    }

    protected Bundle arguments() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    /** The conversation with the "userId" argument ("chatType" 1, a one-to-one chat, unless given). */
    protected synchronized EMConversation getConversation() {
        if (conversation == null) {
            toChatUsername = arguments().getString("userId");
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                    EaseCommonUtils.getConversationType(arguments().getInt("chatType", 1)), true);
        }
        return conversation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getConversation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(getActivity());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(getActivity());
        String title = arguments().getString("nick_name");
        titleView.setText(TextUtils.isEmpty(title) ? toChatUsername : title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        rootLayout.addView(titleView);

        messageListView = new ListView(getActivity());
        messageListView.setDivider(null);
        messageListView.setStackFromBottom(true);
        adapter = new MessageAdapter();
        messageListView.setAdapter(adapter);
        rootLayout.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        messageContainer = new LinearLayout(getActivity());
        messageContainer.setOrientation(LinearLayout.HORIZONTAL);
        messageContainer.setPadding(padding, padding, padding, padding);
        inputView = new EditText(getActivity());
        messageContainer.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(getActivity());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        messageContainer.addView(sendButton);
        rootLayout.addView(messageContainer);
        return rootLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /** Sends the text to the other side and tells the send listener. */
    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        send(EMMessage.createTxtSendMessage(content, toChatUsername));
        inputView.setText("");
    }

    /** Sends the message to the other side and tells the send listener. */
    protected void send(EMMessage message) {
        sendMessage(message);
        if (sendLisener != null) {
            sendLisener.onSend(message);
        }
    }

    protected void sendMessage(EMMessage message) {
        onSetMessageAttributes(message);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(int code, String error) {
                refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** Subclasses put their attributes on each message before it is sent. */
    protected void onSetMessageAttributes(EMMessage message) {
    }

    /** Shows the conversation's messages again, on the main thread. */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                if (isResumed()) {
                    getConversation().markAllMessagesAsRead();
                }
                adapter.messages = getConversation().getAllMessages();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {

        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int padding = (int) (8 * getResources().getDisplayMetrics().density);
                row = new LinearLayout(getActivity());
                row.setPadding(padding, padding / 2, padding, padding / 2);
                TextView text = new TextView(getActivity());
                text.setTextColor(Color.BLACK);
                text.setPadding(padding, padding, padding, padding);
                row.addView(text);
            }
            EMMessage message = messages.get(position);
            boolean own = message.direct() == EMMessage.Direct.SEND;
            row.setGravity(own ? Gravity.END : Gravity.START);
            TextView text = (TextView) row.getChildAt(0);
            text.setBackgroundColor(own ? Color.rgb(200, 230, 201) : Color.rgb(238, 238, 238));
            text.setText(EaseConversationList.messageDigest(message));
            return row;
        }
    }
}
