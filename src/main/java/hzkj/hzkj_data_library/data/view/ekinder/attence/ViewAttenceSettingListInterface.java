/*
 * One callback that delivers AttenceSettingListModel ObjModel rows with a success flag, a name
 * string, an error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel;

public interface ViewAttenceSettingListInterface {
    void _get_attence_setting_list(boolean _result, String _interface_name, ArrayList<AttenceSettingListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
