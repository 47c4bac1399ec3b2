package hzkj.hzkj_data_library.data.entity.ekinder.sickness;

import java.io.Serializable;

/**
 * {msg: {success, message, obj}}: a disease type just added (obj is the DiseaseModel).
 */
public class SicknessTypeAddInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public ObjModel obj;

        public static class ObjModel implements Serializable {

            public static class DiseaseModel implements Serializable {
                public int id;
                public String name;
                public int type;
            }
        }
    }
}
