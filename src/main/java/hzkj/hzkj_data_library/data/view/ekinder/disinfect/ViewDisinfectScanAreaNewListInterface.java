/*
 * Declares a callback with the same method name as ViewDisinfectScanAreaListInterface that takes
 * DisinfectScanAreaListModel ObjModel rows, plus a flag, a name, an error text and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewDisinfectScanAreaNewListInterface {
    void _get_disinfect_scan_area_list(boolean _result, String _interface_name, ArrayList<DisinfectScanAreaListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
