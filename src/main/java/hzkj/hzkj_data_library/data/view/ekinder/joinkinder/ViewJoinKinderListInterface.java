/*
 * Declares the callback for JoinKinderListModel ListModel rows nested under MsgModel and ObjModel,
 * which also carries a success flag, a name, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.joinkinder;

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewJoinKinderListInterface {
    void _get_join_kinder_list(boolean _result, String _interface_name, ArrayList<JoinKinderListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
