/*
 * Holds a room's messages under msg.obj.list; msg and obj start null, and the list starts empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.chat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The messages of a discussion room.
 */
public class ChatRoomModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            /**
             * Gson fills msgType from either key. If an answer carries both keys, the one read
             * last is kept, and Gson writes the field back out as msgType.
             */
            public static class ListModel implements Serializable {
                public String id;
                @SerializedName(value = "msgType", alternate = {"msg_type"}) // the room sends its messages as msg_type
                public String msgType;
                public String un_id;
                public String user_name;
                public String pic_url;
                public String saying;
                /**
                 * voice_length is a boxed Long, so it stays null when unset, and unboxing it to
                 * long then throws; check it before doing arithmetic.
                 */
                public Long voice_length;
                public String create_date;
            }
        }
    }
}
