/*
 * Declares the callback for KinderBranchListModel ObjModel rows, which also carries a success
 * flag, a name string, an error text and a map of extra values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.kinder;

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewKinderBranchListInterface {
    void _get_kinder_branch_list(boolean _result, String _interface_name, ArrayList<KinderBranchListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
