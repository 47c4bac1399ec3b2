// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMMessage: a message with its type,
// chat type, sender and receiver, body, attributes (ext) and send status.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

public class EMMessage {
    /**
     * Fewer types than the SDK's, which also has VIDEO, LOCATION and CUSTOM.
     */
    public enum Type {TXT, IMAGE, VOICE, FILE, CMD}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    /**
     * The SDK's status also has INPROGRESS; here a message goes straight from CREATE to SUCCESS or
     * FAIL.
     */
    public enum Status {CREATE, SUCCESS, FAIL}

    private final Type type;
    private final String from = EMClient.getInstance().getCurrentUser();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new Hashtable<>();
    private ChatType chatType = ChatType.Chat;
    private String to;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    EMCallBack callback;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    private static EMMessage create(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type);
        message.addBody(body);
        message.setTo(to);
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return create(Type.TXT, new EMTextMessageBody(content), to);
    }

    /**
     * sendOriginalImage is ignored here, while the SDK uses it to choose whether the image is
     * compressed.
     */
    public static EMMessage createImageSendMessage(String path, boolean sendOriginalImage, String to) {
        return create(Type.IMAGE, new EMImageMessageBody(path), to);
    }

    public static EMMessage createVoiceSendMessage(String path, int seconds, String to) {
        return create(Type.VOICE, new EMVoiceMessageBody(path, seconds), to);
    }

    public static EMMessage createFileSendMessage(String path, String to) {
        return create(Type.FILE, new EMNormalFileMessageBody(path), to);
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    // The sender's user name
    public String getUserName() {
        return from;
    }

    boolean isFromOthers() {
        String user = EMClient.getInstance().getCurrentUser();
        return from == null ? user != null : !from.equals(user);
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public synchronized void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    // Hashtable takes no null: an attribute set to null is dropped
    private void put(String key, Object value) {
        if (value == null) attributes.remove(key);
        else attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Map<String, Object> ext() {
        return attributes;
    }
}
