/*
 * Carries one document: msg.obj splits it into contentInfo, which holds the title, text, remark
 * and arrival time; custzedContent, which holds the numbering and handling fields; two attachment
 * lists; the isFill flag; and the process_mode string.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj}}: one document with its attachments.
 */
public class ReadtapeInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ContentInfoModel contentInfo;
            public CustzedContentModel custzedContent;
            public ArrayList<ContextAttachsModel> contextAttachs;
            public ArrayList<OriginalAttachsModel> originalContextAttachs;
            /**
             * isFill is a plain boolean, so it is false unless set, and process_mode is an
             * unparsed string.
             */
            public boolean isFill;
            public String process_mode;

            public static class ContentInfoModel implements Serializable {
                public String id;
                public String come_time;
                public String content;
                public String remark;
                public String title;
            }

            public static class CustzedContentModel implements Serializable {
                public String department;
                public String dispose_way;
                public String doc_number;
                public String file_number;
                public String several;
            }

            public static class ContextAttachsModel implements Serializable {
                public String attach_name;
                public String file_path;
            }

            /**
             * This type has the same two fields as ContextAttachsModel but is a separate type, so
             * one attachment list cannot be assigned to the other without copying each entry.
             */
            public static class OriginalAttachsModel implements Serializable {
                public String attach_name;
                public String file_path;
            }
        }
    }
}
