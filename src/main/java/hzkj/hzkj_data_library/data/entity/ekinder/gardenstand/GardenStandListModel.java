/*
 * Holds one page of garden-stand posts: msg.obj.list gives the rows, each with an id, a name, a
 * creation date and its pictures, of which only path and type are kept here.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.gardenstand;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of garden-stand posts with their pictures.
 */
public class GardenStandListModel implements Serializable {
    public MsgModel msg;

    public static class MsgModel implements Serializable {
        public ObjModel obj;

        public static class ObjModel implements Serializable {
            public ArrayList<ListModel> list = new ArrayList<>();

            public static class ListModel implements Serializable {
                public int id;
                public String name;
                public String create_date;
                /**
                 * Each row owns its own picture list, empty on construction.
                 */
                public ArrayList<PicListModel> picList = new ArrayList<>();

                public static class PicListModel implements Serializable {
                    public String file_path;
                    public String file_type;
                }
            }
        }
    }
}
