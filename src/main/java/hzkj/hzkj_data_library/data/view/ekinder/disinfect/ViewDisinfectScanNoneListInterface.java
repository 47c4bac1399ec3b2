/*
 * Declares the callback for DisinfectScanNoneListModel ObjModel rows, here named _param_model,
 * along with a success flag, a name string, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanNoneListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewDisinfectScanNoneListInterface {
    void _get_disinfect_scan_none_list(boolean _result, String _interface_name, ArrayList<DisinfectScanNoneListModel.ObjModel> _param_model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
