/*
 * Holds the kindergartens or areas that can be viewed, as id and name pairs under msg.obj; the
 * list starts empty and msg starts null.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The kindergartens (or areas) whose attendance can be viewed.
 */
public class AttenceStatisticsKinderTypeListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public String id;
            public String name;
        }
    }
}
