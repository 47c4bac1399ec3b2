/*
 * Callback that hands store rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreListModel;

public interface ViewStoreListInterface {
    /**
     * Rows are StoreListModel ObjModel entries; boxed _page and _refresh may be null.
     */
    void _get_store_list(boolean _result, String _interface_name, ArrayList<StoreListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
