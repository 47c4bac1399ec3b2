/*
 * Carries the documents one level deeper than the other lists: rows sit in
 * msg.obj.contentPage.list, so code reading them must step through contentPage.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.readtape;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj: {contentPage: {list}}}} of the documents.
 */
public class ReadtapeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ContentPageModel contentPage;

            public static class ContentPageModel implements Serializable {
                public ArrayList<ListModel> list;

                public static class ListModel implements Serializable {
                    /**
                     * id is an int, while ch_id is a string; both are kept as given.
                     */
                    public int id;
                    public String ch_id;
                    public String come_time;
                    public String title;
                }
            }
        }
    }
}
