/*
 * Callback that passes observation area rows, a result flag and error text to an implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observe;

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveAreaListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewObserveAreaListInterface {
    /**
     * Rows are ObserveAreaListModel ObjModel entries; the boxed _page and _refresh can be null.
     */
    void _get_observe_area_list(boolean _result, String _interface_name, ArrayList<ObserveAreaListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
