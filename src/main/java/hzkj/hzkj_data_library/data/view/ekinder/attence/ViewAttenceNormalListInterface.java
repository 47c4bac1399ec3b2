/*
 * One callback that delivers AttenceListModel ObjModel rows, the same row type the shift-list
 * callback takes, plus a result flag, a name, an error, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel;

public interface ViewAttenceNormalListInterface {
    void _get_attence_normal_list(boolean _result, String _interface_name, ArrayList<AttenceListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
