/*
 * Callback that hands shop rows, taken from the level beneath ObjModel, to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel;

public interface ViewStoreShopListInterface {
    /**
     * This method erases to the same signature as ViewStoreShopInfoListInterface's _get_shop_list,
     * so one class cannot implement both.
     */
    void _get_shop_list(boolean _result, String _interface_name, ArrayList<StoreShopListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
