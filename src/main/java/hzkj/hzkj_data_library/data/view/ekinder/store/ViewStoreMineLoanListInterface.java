/*
 * Callback that hands the user's own loan rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel;

public interface ViewStoreMineLoanListInterface {
    /**
     * Rows come from ObjModel.ListModel; the boxed _page and _refresh can be null.
     */
    void _get_store_mine_loan_list(boolean _result, String _interface_name, ArrayList<StoreMineLoanListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
