/*
 * Callback that delivers one readtape detail object, with paging arguments attached.
 */
package hzkj.hzkj_data_library.data.view.ekinder.readtape;

import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeInfoModel;

public interface ViewReadtapeInfoInterface {
    /**
     * _model is a single ObjModel; _page and _refresh are boxed and may be null.
     */
    void _get_readtape_info(boolean _result, String _interface_name, ReadtapeInfoModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
