/*
 * Carries one observation record as nested public fields: msg wraps success, message and obj,
 * which holds the title, the analysis, the creator and the date, plus two lists of related field
 * classes and infants. No field is derived or checked.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.observe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The observe info answer {msg: {success, message, obj: {...}}}.
 */
public class ObserveInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String message;
        public ObjModel obj;
        public boolean success;

        public static class ObjModel implements Serializable {
            public String analysis;
            public ArrayList<CaseFieldListModel> case_field_list;
            public ArrayList<CaseInfantListModel> case_infant_list;
            public String create_date;
            public String creator_name;
            public String title;

            public static class CaseFieldListModel implements Serializable {
                public String case_class_name;
            }

            /**
             * Each infant row pairs a name with its picture URL, both kept as raw strings.
             */
            public static class CaseInfantListModel implements Serializable {
                public String infant_name;
                public String pic_url;
            }
        }
    }
}
