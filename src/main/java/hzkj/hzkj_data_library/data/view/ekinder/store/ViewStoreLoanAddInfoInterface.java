/*
 * Callback that delivers one loan detail object, with paging arguments attached.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel;

public interface ViewStoreLoanAddInfoInterface {
    /**
     * _model is a single ObjModel; the Integer and Boolean arguments may be null.
     */
    void _get_loan_add_info(boolean _result, String _interface_name, StoreLoanAddInfoModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
