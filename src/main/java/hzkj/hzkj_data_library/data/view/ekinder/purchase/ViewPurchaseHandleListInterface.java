/*
 * Callback that hands purchase handling rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.purchase;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel;

public interface ViewPurchaseHandleListInterface {
    /**
     * Rows come from the ListModel level beneath ObjModel; boxed _page and _refresh may be null.
     */
    void _get_purchase_handle_list(boolean _result, String _interface_name, ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
