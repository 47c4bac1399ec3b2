/*
 * Holds one page of the integral contribution ranking at msg.obj.list; each row has un_name,
 * head_pic and balance, all strings.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.integral;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the integral contribution ranking.
 */
public class IntegralRankListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public String un_name;
                public String head_pic;
                /**
                 * Kept as a string, so arithmetic on it needs a parse first.
                 */
                public String balance;
            }
        }
    }
}
