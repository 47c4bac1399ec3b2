/*
 * Declares the callback, named _get_kinder_list, for KinderCrmListModel ObjModel rows, along with
 * a success flag, a name string, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.kinder;

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewKinderCrmListInterface {
    void _get_kinder_list(boolean _result, String _interface_name, ArrayList<KinderCrmListModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
