/*
 * Stand-in for the Hyphenate UI kit's EaseConversationList (not served by any registry): a ListView
 * of conversations, each row built in code with the other side's nickname (from the last message's
 * attributes), the unread count, the last message and its time.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {

    private final List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public void init(List<EMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    /** The text a row shows for a message. */
    public static String messageDigest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        } else if (message.getType() == EMMessage.Type.VOICE) {
            return "[语音]";
        } else if (message.getBody() instanceof EMFileMessageBody) {
            return "[文件]";
        }
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                TextView name = new TextView(getContext());
                name.setTextColor(Color.BLACK);
                name.setTextSize(16);
                name.setTypeface(Typeface.DEFAULT_BOLD);
                TextView last = new TextView(getContext());
                last.setTextColor(Color.DKGRAY);
                last.setSingleLine(true);
                row.addView(name);
                row.addView(last);
            }
            EMConversation conversation = conversations.get(position);
            EMMessage message = conversation.getLastMessage();
            String nick = conversation.conversationId();
            String digest = "";
            if (message != null) {
                String key = conversation.conversationId().equals(message.getFrom()) ? "nickname" : "tonickmame";
                nick = message.getStringAttribute(key, nick);
                digest = DateFormat.format("MM-dd HH:mm", message.getMsgTime()) + "  " + messageDigest(message);
            }
            int unread = conversation.getUnreadMsgCount();
            ((TextView) row.getChildAt(0)).setText(unread > 0 ? nick + " (" + unread + ")" : nick);
            ((TextView) row.getChildAt(1)).setText(digest);
            return row;
        }
    }
}
