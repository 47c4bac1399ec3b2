package hzkj.hzkj_data_library.data.entity.ekinder.attence;

import java.io.Serializable;

/**
 * Whether the user may punch outside: obj "true" or "false".
 */
public class AttenceOutPermissionInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String obj;
    }
}
