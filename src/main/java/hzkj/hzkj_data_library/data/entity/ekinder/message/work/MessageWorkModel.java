/*
 * Holds one page of work messages at msg.obj.list beside the success flag and message. Each row
 * has msg_title, notify_content and create_date, plus param_list, whose string fields carry ids,
 * codes and names such as class_id, scheme_id and work_id.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.message.work;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The message work answer {msg: {success, message, obj: {list: [rows]}}}.
 */
public class MessageWorkModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list;

            public static class ListModel implements Serializable {
                public String create_date;
                public String msg_title;
                public String notify_content;
                /**
                 * A single object despite its name, not a list; null until assigned, so a row may
                 * have none to read.
                 */
                public ParamListModel param_list;

                public static class ParamListModel implements Serializable {
                    public String class_id;
                    public String class_name;
                    public String code;
                    public String come_from;
                    public String content_type;
                    public String grade_type;
                    public String id;
                    public String scheme_id;
                    public String sector_id;
                    public String title;
                    public String work_id;
                }
            }
        }
    }
}
