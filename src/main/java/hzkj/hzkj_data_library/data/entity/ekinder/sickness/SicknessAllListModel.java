/*
 * Carries the kindergarten's head count and its infants by grade: kinder gives the name and total,
 * gtList lists the grades, and each grade's orgList lists its classes with an id, a name and a
 * count.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * {msg: {success, message, obj}}: the kindergarten's infants by grade and class.
 */
public class SicknessAllListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public KinderModel kinder;
            public ArrayList<GtListModel> gtList;

            public static class KinderModel implements Serializable {
                /**
                 * Counts are strings at both levels; nothing here checks that the class counts sum
                 * to the kindergarten total.
                 */
                public String infant_count;
                public String kinder_name;
            }

            public static class GtListModel implements Serializable {
                public String name;
                public ArrayList<OrgListModel> orgList;

                public static class OrgListModel implements Serializable {
                    public String id;
                    public String infant_count;
                    public String name;
                }
            }
        }
    }
}
