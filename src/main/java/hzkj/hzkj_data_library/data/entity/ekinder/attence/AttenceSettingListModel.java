/*
 * Holds the attendance ways as a flat list under msg.obj, which starts empty. Any field that is
 * not set stays null, or 0 for id and range.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The attendance ways: wifi or site (with its place).
 */
public class AttenceSettingListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable {
            public int id;
            public String name;
            public String type;
            public String address;
            /**
             * latitude and longitude are text, and Double.parseDouble throws on null or
             * non-numeric text, so guard the parse.
             */
            public String latitude;
            public String longitude;
            public int range;
            public String province;
            public String city;
            public String area;
            public String branch_id;
            public String creator;
            public String create_date;
        }
    }
}
