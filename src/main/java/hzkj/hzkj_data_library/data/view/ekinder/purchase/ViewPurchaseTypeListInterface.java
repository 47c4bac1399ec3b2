/*
 * Callback that hands purchase type rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.purchase;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel;

public interface ViewPurchaseTypeListInterface {
    /**
     * Rows are PurchaseTypeListModel ObjModel entries; the boxed _page and _refresh can be null.
     */
    void _get_purchase_type_list(boolean _result, String _interface_name, ArrayList<PurchaseTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
