/*
 * Plain data holder whose msg is created eagerly with an empty obj list, so msg.obj can be
 * iterated straight after construction without null checks unless something later replaces it.
 * user stays null until assigned, and UserModel has no fields.
 */
package com.melsatia.org.switchkinder.model;

import java.util.ArrayList;
import java.util.List;

public class KinderModel {

    public MsgModel msg = new MsgModel();
    public UserModel user;
    public String contextPath;
    public String version;

    public static class MsgModel {
        public boolean success;
        public String message;
        public List<ObjModel> obj = new ArrayList<>();

        public static class ObjModel {
            public String kinder_id;
            public String kinder_name;
            public String kinder_domain;
            public String name;
            public String user_id;
            public String code;
            public String un_id;
        }
    }

    public static class UserModel {

    }
}
