/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager (not served by any registry): keeps the
 * conversations and their messages in memory. sendMessage files the message under its receiver and
 * calls the message's callback; receiveMessage plays a message arriving from the other side (a
 * patient): it is filed under its sender, marked unread, and the message listeners are told. Command
 * messages are not stored, as with the SDK.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final int USER_NOT_LOGIN = 201;

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** The SDK loads its database here; these conversations live in memory for the whole process. */
    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (EMClient.getInstance().getCurrentUser() == null) {
            if (callback != null) {
                callback.onError(USER_NOT_LOGIN, "not logged in");
            }
            return;
        }
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** A message arrives from the other side. */
    public void receiveMessage(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : messageListeners) {
                listener.onCmdMessageReceived(messages);
            }
            return;
        }
        message.setUnread(true);
        getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }
}
