package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

/**
 * Verification code answer {success, message, obj = the code}.
 */
public class UserCodeCrmModel implements Serializable {

    public boolean success;
    public String message;
    public String obj;
}
