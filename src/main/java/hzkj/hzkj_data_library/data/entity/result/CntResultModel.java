package hzkj.hzkj_data_library.data.entity.result;

import java.io.Serializable;

/**
 * A count answer {success, message, obj = count}.
 */
public class CntResultModel implements Serializable {

    public boolean success;
    public String message;
    public int obj;
}
