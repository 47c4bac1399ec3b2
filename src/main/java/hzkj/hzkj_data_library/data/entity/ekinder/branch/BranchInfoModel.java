package hzkj.hzkj_data_library.data.entity.ekinder.branch;

import java.io.Serializable;

/**
 * A branch that groups others (for a function code); its fields are not read.
 */
public class BranchInfoModel implements Serializable {
    public String id;
    public String name;
}
