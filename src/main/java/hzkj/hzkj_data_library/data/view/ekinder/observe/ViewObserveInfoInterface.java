/*
 * Callback for one observation detail object; it carries no page, refresh flag or extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.observe;

import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel;

/**
 * An info answer.
 */
public interface ViewObserveInfoInterface {
    void _get_observe_info(boolean _result, String _interface_name, ObserveInfoModel.MsgModel.ObjModel _model, String _error);
}
