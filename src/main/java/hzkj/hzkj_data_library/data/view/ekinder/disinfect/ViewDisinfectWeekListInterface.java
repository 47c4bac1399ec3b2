/*
 * Declares the callback for DisinfectWeekListModel ObjModel rows, which also carries a success
 * flag, a name string, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewDisinfectWeekListInterface {
    void _get_disinfect_week_list(boolean _result, String _interface_name, ArrayList<DisinfectWeekListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
