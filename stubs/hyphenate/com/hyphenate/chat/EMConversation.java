// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMConversation: the messages exchanged
// with one user, group or chat room, held in memory in the order they came.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversationType.ChatRoom;
        return EMConversationType.Chat;
    }

    synchronized void addMessage(EMMessage message, boolean received) {
        messages.add(message);
        if (received) unread++;
    }

    public String conversationId() {
        return id;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    /**
     * Only the unread counter is reset; the messages themselves carry no unread flag in this stub,
     * unlike the SDK's.
     */
    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getLatestMessageFromOthers() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).isFromOthers()) return messages.get(i);
        }
        return null;
    }
}
