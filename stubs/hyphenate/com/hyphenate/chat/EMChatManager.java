// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMChatManager: each user's conversations
// kept in memory by id. Sending adds the message to its conversation and, with no server to wait
// for, marks it sent at once and reports that to the message's callback and the listeners. The
// other users of this process get it at once: a person under the sender's name, the members of a
// group or room (each user who has sent to it) under its id. Command messages are kept by nobody.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    // The conversations of the user logged in now
    private Map<String, EMConversation> conversations() {
        return conversations(String.valueOf(EMClient.getInstance().getCurrentUser()));
    }

    private synchronized Map<String, EMConversation> conversations(String user) {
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
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo(), EMConversation.typeOf(message.getChatType()), true).addMessage(message, false);
        }
        deliver(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback != null) message.callback.onSuccess();
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, EMMessage.Status.SUCCESS);
        }
    }

    private synchronized void deliver(EMMessage message) {
        String from = String.valueOf(message.getUserName());
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            if (message.getType() != EMMessage.Type.CMD) received(message.getTo(), from, message);
            return;
        }
        Set<String> group = members.get(message.getTo());
        if (group == null) members.put(message.getTo(), group = new HashSet<>());
        group.add(from);
        for (String user : group) {
            if (!user.equals(from) && message.getType() != EMMessage.Type.CMD) received(user, message.getTo(), message);
        }
    }

    private void received(String user, String id, EMMessage message) {
        EMConversation conversation = conversations(user).get(id);
        if (conversation == null) conversations(user).put(id, conversation = new EMConversation(id, EMConversation.typeOf(message.getChatType())));
        conversation.addMessage(message, true);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
