/*
 * Holds photo albums grouped by month, four levels deep: msg.obj.list gives the months, each
 * month's frags give albums, and each album's attachList gives its files. msg and obj start null,
 * and every list starts empty.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.chip;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Photo albums by month {msg: {obj: {list: [{month, frags: [...]}]}}}.
 */
public class ChipListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String month;
                public ArrayList<FragsModel> frags = new ArrayList<>();

                public static class FragsModel implements Serializable {
                    public String id;
                    public String name;
                    public String create_date;
                    /**
                     * attachList is the only camel-case name in this model; renaming it also
                     * changes the class's serialized form, so data stored earlier no longer reads
                     * back.
                     */
                    public ArrayList<AttachListModel> attachList = new ArrayList<>();

                    public static class AttachListModel implements Serializable {
                        public String id;
                        public String file_path;
                    }
                }
            }
        }
    }
}
