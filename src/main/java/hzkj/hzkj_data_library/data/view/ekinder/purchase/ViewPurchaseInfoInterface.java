/*
 * Callback for one purchase detail object, with a result flag and error text only.
 */
package hzkj.hzkj_data_library.data.view.ekinder.purchase;

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel;

public interface ViewPurchaseInfoInterface {
    void _get_purchase_info(boolean _result, String _interface_name, PurchaseInfoModel.MsgModel.ObjModel _model, String _error);
}
