/*
 * Int codes for the four message kinds that the chat adapter switches on.
 */
package hzkj.hzkj_data_library.ui.chat;

/** Kinds of chat message. */
public final class ChatMsgType {
    public static final int _CHAT_TXT = 0;
    public static final int _CHAT_PIC = 1;
    public static final int _CHAT_VOICE = 2;
    public static final int _CHAT_FILE = 3;

    private ChatMsgType() {
    }
}
