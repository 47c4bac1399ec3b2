package hzkj.hzkj_data_library.data.entity.ekinder.schedule;

import java.io.Serializable;

/**
 * {msg: {success, message, obj: true/false}}: whether the user may plan for the whole kindergarten.
 */
public class ScheduleIfKinderModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public boolean success;
        public String message;
        public boolean obj;
    }
}
