/*
 * Callback that hands shop detail rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel;

public interface ViewStoreShopInfoListInterface {
    /**
     * This method erases to the same signature as ViewStoreShopListInterface's _get_shop_list, so
     * one class cannot implement both.
     */
    void _get_shop_list(boolean _result, String _interface_name, ArrayList<StoreShopInfoListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
