package hzkj.hzkj_data_library.data.entity.ekinder.branch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The branches of a group {obj: [{id, name}]}.
 */
public class BranchListModel implements Serializable {
    public ArrayList<ObjModel> obj = new ArrayList<>();

    public static class ObjModel implements Serializable {
        public String id;
        public String name;
    }
}
