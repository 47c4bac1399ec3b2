/*
 * Callback that delivers one shop detail object, with paging arguments attached.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel;

public interface ViewStoreShopInfoInterface {
    /**
     * _model is a single ObjModel; _page and _refresh are boxed and may be null.
     */
    void _get_shop_info(boolean _result, String _interface_name, StoreShopInfoModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
