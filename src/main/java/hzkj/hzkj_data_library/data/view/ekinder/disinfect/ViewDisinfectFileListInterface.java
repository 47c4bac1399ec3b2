/*
 * Declares the callback for DisinfectFileListModel ObjModel rows, which also carries a success
 * flag, a name string, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectFileListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewDisinfectFileListInterface {
    void _get_disinfect_file_list(boolean _result, String _interface_name, ArrayList<DisinfectFileListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
