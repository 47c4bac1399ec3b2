// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMChatManager: each user's conversations
// kept in memory by id. Sending adds the message to its conversation and, with no server to wait
// for, marks it sent at once and reports that to the message's callback and the listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    // The conversations of the user logged in now
    private synchronized Map<String, EMConversation> conversations() {
        String user = String.valueOf(EMClient.getInstance().getCurrentUser());
        Map<String, EMConversation> map = byUser.get(user);
        if (map == null) {
            map = new Hashtable<>();
            byUser.put(user, map);
        }
        return map;
    }

    public Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations());
    }

    public EMConversation getConversation(String id) {
        return id == null ? null : conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getConversation(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        if (message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.callback != null) message.callback.onError(500, "no receiver");
            return;
        }
        getConversation(message.getTo(), EMConversation.typeOf(message.getChatType()), true).addMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback != null) message.callback.onSuccess();
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, EMMessage.Status.SUCCESS);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
