package hzkj.hzkj_data_library.data.entity.ekinder.user;

import java.io.Serializable;

/**
 * CRM login answer {success, message, obj}. kinder_domain and protocol are filled by the library
 * from url_host.
 */
public class UserLoginCrmModel implements Serializable {

    public boolean success;
    public String message;
    public ObjModel obj;

    public static class ObjModel implements Serializable {
        public String user_id;
        public String user_name;
        public String head_pic;
        public String mobile_phone;
        public String url_host;
        public String domain;
        public String kinder_id;
        public String kinder_name;
        public String kinder_domain = "";
        public String protocol = "";
    }
}
