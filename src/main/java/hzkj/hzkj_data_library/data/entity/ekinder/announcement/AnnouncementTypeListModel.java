/*
 * Holds the announcement columns as id and name pairs in a flat list under msg.obj; msg starts
 * null, while obj starts as an empty list.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.announcement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The announcement columns {msg: {obj: [{id, name}]}}.
 */
public class AnnouncementTypeListModel implements Serializable {

    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
        }
    }
}
