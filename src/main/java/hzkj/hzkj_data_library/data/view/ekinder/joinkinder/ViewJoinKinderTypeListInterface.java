/*
 * Declares the callback for JoinKinderTypeListModel ObjModel rows, which also carries a success
 * flag, a name string, an error text and a map of extra values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.joinkinder;

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewJoinKinderTypeListInterface {
    void _get_join_kinder_type_list(boolean _result, String _interface_name, ArrayList<JoinKinderTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
