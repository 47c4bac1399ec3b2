/*
 * One callback that delivers BranchListModel ObjModel rows with a success flag, a name string, an
 * error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.branch;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel;

public interface ViewBranchListInterface {
    void _get_branch_list(boolean _result, String _interface_name, ArrayList<BranchListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
