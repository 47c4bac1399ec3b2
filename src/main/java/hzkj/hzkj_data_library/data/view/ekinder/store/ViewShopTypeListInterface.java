/*
 * Callback that hands shop type rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.ShopTypeListModel;

public interface ViewShopTypeListInterface {
    /**
     * Rows are ShopTypeListModel ObjModel entries; boxed _page and _refresh may be null.
     */
    void _get_shop_type_list(boolean _result, String _interface_name, ArrayList<ShopTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
