package hzkj.hzkj_data_library.ui.chat;

import java.io.Serializable;

/** One chat message as the chat list shows it. */
public class ChatModel implements Serializable {
    /** the logged-in user and the sender; equal ids mark the user's own message */
    public String _app_user_id;
    public String _send_user_id;
    public String _user_name;
    public String _user_head;
    /** a ChatMsgType */
    public int _msg_type = ChatMsgType._CHAT_TXT;
    /** the text, or a file's name */
    public String _msg_content;
    /** a picture's, voice's or file's address */
    public String _msg_path;
    /** a voice's length in seconds */
    public Long _msg_length = 0L;
    public String _msg_date;
    public boolean _msg_mine;
    /** the date shows above the message */
    public boolean _msg_show_date;
    /** still being sent */
    public boolean _msg_load;
}
