/*
 * DisinfectAreaStoreShopInfoListModel ObjModel ListModel rows reach the implementer through this
 * single callback, along with a success flag, a name string, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopInfoListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewDisinfectAreaStoreShopInfoListInterface {
    void _get_disinfect_area_store_shop_info_list(boolean _result, String _interface_name, ArrayList<DisinfectAreaStoreShopInfoListModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
