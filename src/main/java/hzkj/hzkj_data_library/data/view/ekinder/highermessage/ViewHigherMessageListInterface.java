/*
 * One callback that delivers HigherMessageModel ListModel rows nested under MsgModel and ObjModel,
 * with a success flag, a name, an error, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.highermessage;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.highermessage.HigherMessageModel;

public interface ViewHigherMessageListInterface {
    void _get_higher_message_list(boolean _result, String _interface_name, ArrayList<HigherMessageModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
