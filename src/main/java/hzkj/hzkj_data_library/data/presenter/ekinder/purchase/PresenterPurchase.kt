package hzkj.hzkj_data_library.data.presenter.ekinder.purchase

import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result.PresenterPurchaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

// The purchase module; _type 0 is a purchase, 1 a maintenance application.

/**
 * The handling steps of an application, page by page.
 */
class PresenterPurchaseHandleListImpl(val _view: ViewPurchaseHandleListInterface?) {

    fun _get_purchase_handle_list_refresh(_inst_id: Int) = _get_purchase_handle_list(_inst_id, 1, true)

    fun _get_purchase_handle_list_load(_inst_id: Int, _page: Int) = _get_purchase_handle_list(_inst_id, _page + 1, false)

    private fun _get_purchase_handle_list(_inst_id: Int, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/purchase/get_purchase_handle_list", "inst_id" to _inst_id),
                    PurchaseHandleListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_purchase_handle_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

class PresenterPurchaseInfoImpl(val _view: ViewPurchaseInfoInterface?) {

    fun _get_purchase_info(_id: Int) =
            _info_request(mapOf("_interface_name" to "/api/hz/purchase/get_purchase_info", "id" to _id),
                    PurchaseInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_purchase_info(_result, _path, _model, _error)
            }
}

/**
 * The user's applications of one type, page by page.
 */
class PresenterPurchaseListImpl(val _view: ViewPurchaseListInterface?) {

    fun _get_purchase_list_refresh(_type: Int) = _get_purchase_list(_type, 1, true)

    fun _get_purchase_list_load(_type: Int, _page: Int) = _get_purchase_list(_type, _page + 1, false)

    private fun _get_purchase_list(_type: Int, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/purchase/get_purchase_list", "type" to _type),
                    PurchaseListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_purchase_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Applications of a chosen type (_type_id; the server files it under the type's kind, 0 or 1):
 * _items is the JSON array of the goods (goods_name, spec, quantity, price, amount).
 * A new one waits for approval (status "i"); the approval sets the status.
 */
class PresenterPurchaseResultImpl(val _view: ViewBaseResultInterface?) : PresenterPurchaseResultInterface {

    override fun _insert_purchase_info(_type_id: Int, _org_id: Int, _app_project: String?, _app_desc: String?, _amt_src: String?, _budget_amt: String?, _items: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/purchase/insert_purchase_info", "type_id" to _type_id,
                    "org_id" to _org_id, "app_project" to _app_project, "app_desc" to _app_desc, "amt_src" to _amt_src,
                    "budget_amt" to _budget_amt, "items" to _items, "status" to "i", "creator_name" to _user_name))

    override fun _update_purchase_info(_id: Int, _org_id: Int, _app_project: String?, _app_desc: String?, _amt_src: String?, _budget_amt: String?, _items: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/purchase/update_purchase_info", "id" to _id,
                    "org_id" to _org_id, "app_project" to _app_project, "app_desc" to _app_desc, "amt_src" to _amt_src,
                    "budget_amt" to _budget_amt, "items" to _items))

    override fun _delete_purchase_info(_id: Int) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/purchase/delete_purchase_info", "id" to _id))

    override fun _auditing_purchase_info(_id: Int, _status: String?, _remark: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/purchase/auditing_purchase_info", "id" to _id,
                    "status" to _status, "remark" to _remark))
}

class PresenterPurchaseTypeListImpl(val _view: ViewPurchaseTypeListInterface?) {

    fun _get_purchase_type_list(_type: Int) =
            _list_request(mapOf("_interface_name" to "/api/hz/purchase/get_purchase_type_list", "type" to _type),
                    PurchaseTypeListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_purchase_type_list(_result, _path, _rows, _error, 1, true, null)
            }
}
