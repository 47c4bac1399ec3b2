/*
 * Holds the second level of the growth records: msg.obj lists named groups, and each group lists
 * its sections in child_sec_list. Both row types can be cloned, and the copies are shallow.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.grade;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The second level of the growth records: groups of sections.
 */
public class GradeChildListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ArrayList<ObjModel> obj = new ArrayList<>();

        public static class ObjModel implements Serializable, Cloneable {
            public String name;
            /**
             * A group and its clones share this list, so removing items from a clone's list in
             * place also changes the original; a clone only filters apart once given a new list.
             */
            public ArrayList<ChildSecListModel> child_sec_list = new ArrayList<>();

            // A shallow copy (the screen filters copies of the list).
            @Override
            public ObjModel clone() {
                try {
                    return (ObjModel) super.clone();
                } catch (CloneNotSupportedException e) {
                    // Unreachable while the class implements Cloneable, since Object.clone only
                    // throws when it does not.
                    throw new AssertionError(e);
                }
            }

            public static class ChildSecListModel implements Serializable, Cloneable {
                public String sec_id;
                public String sec_name;
                public String code;
                public String classified;
                public String review_mode;
                public String class_operate;
                public String infant_operate;

                @Override
                public ChildSecListModel clone() {
                    try {
                        // Every field is an immutable String, so this copy is fully independent of
                        // the original.
                        return (ChildSecListModel) super.clone();
                    } catch (CloneNotSupportedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }
}
