package hzkj.hzkj_data_library.data.entity.ekinder.integral;

import java.io.Serializable;

/**
 * The kindergarten's total integral {msg: {obj}}.
 */
public class IntegralScoreInfoModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public String obj;
    }
}
