/*
 * Callback that hands shop area rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopAreaListModel;

public interface ViewStoreShopAreaListInterface {
    /**
     * Rows are StoreShopAreaListModel ObjModel entries; the boxed _page and _refresh can be null.
     */
    void _get_store_shop_area_list(boolean _result, String _interface_name, ArrayList<StoreShopAreaListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
