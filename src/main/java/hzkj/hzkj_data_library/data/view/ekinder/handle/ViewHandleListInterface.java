/*
 * One callback that delivers HandleListModel ListModel rows nested under MsgModel and ObjModel,
 * with a success flag, a name, an error, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.handle;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel;

public interface ViewHandleListInterface {
    void _get_handle_list(boolean _result, String _interface_name, ArrayList<HandleListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
