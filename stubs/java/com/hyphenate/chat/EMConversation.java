/*
 * Stand-in for the Hyphenate chat SDK's EMConversation (not served by any registry): one chat's
 * messages in memory, kept in time order, with their unread count.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    /** Adds the message in time order; a message whose id is already here is left out. */
    public synchronized boolean insertMessage(EMMessage message) {
        int index = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            EMMessage other = messages.get(i);
            if (other.getMsgId().equals(message.getMsgId())) {
                return false;
            }
            if (index == messages.size() && other.getMsgTime() > message.getMsgTime()) {
                index = i;
            }
        }
        messages.add(index, message);
        return true;
    }
}
