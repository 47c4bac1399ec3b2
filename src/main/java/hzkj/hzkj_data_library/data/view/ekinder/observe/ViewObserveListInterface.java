/*
 * Callback that delivers observation rows, taken from the ListModel level beneath ObjModel.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observe;

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewObserveListInterface {
    /**
     * _page and _refresh are boxed, so an implementer must allow for null before unboxing them.
     */
    void _get_observe_list(boolean _result, String _interface_name, ArrayList<ObserveListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
