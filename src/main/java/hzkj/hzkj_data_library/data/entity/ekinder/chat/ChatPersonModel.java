/*
 * Holds chat messages as a top-level list with no msg level above it, unlike ChatRoomModel. The
 * list starts empty, and every field of a message is a String.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.chat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Chat messages of a person or a group.
 */
public class ChatPersonModel implements Serializable {
    public ArrayList<ChatModel> list = new ArrayList<>();

    public static class ChatModel implements Serializable {
        public String id;
        public String msg_type;
        public String un_id;
        public String sendee;
        public String saying;
        public String send_date;
        public String user_name;
        public String pic_url;
    }
}
