/*
 * Builds the parameter maps for the warehouse calls, each path being the _STORE prefix plus a
 * method name, and passes the answers to the views. Paged lists come in refresh and load pairs.
 * Refresh asks for page 1 and tells the view refresh true. Load asks for the page after the one
 * the caller passes and tells the view refresh false, and the view gets back the page that was
 * asked for, to pass into the next load. Loan and pick orders share helpers that differ only in
 * the method name, and every write goes through _write to _result_request with the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store

import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.store.ShopTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreBuyCartListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.presenter.ekinder.store.list.loanperson.PresenterStoreAddPersonListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop.PresenterStoreShopListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.store.result.PresenterStoreResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewShopTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreBuyCartListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreMineLoanListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

// The store (warehouse) module: goods, the cart, loan orders and pick (recipient) orders.

private const val _STORE = "/api/hz/store/"

/**
 * The goods classes.
 */
class PresenterShopTypeListImpl(val _view: ViewShopTypeListInterface?) {

    /**
     * Sends only the path; the class rows come back unpaged, as page 1 with refresh true.
     */
    fun _get_shop_type_list() =
            _list_request(mapOf("_interface_name" to _STORE + "get_shop_type_list"), ShopTypeListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_shop_type_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * The goods of a store that may go into an order (_order_id), filtered and sorted, page by page.
 */
class PresenterStoreAddShopListImpl(val _view: ViewStoreShopListInterface?) : PresenterStoreShopListInterface {

    /**
     * Refresh of the goods list for a loan order: the helper gets page 1 with refresh true.
     */
    override fun _get_shop_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?) =
            _get_shop_list("get_shop_add_list", _order_id, _search_key, _store_id, _type_id, _order_by, 1, true)

    /**
     * _page is the last page already loaded: with _page 2 this asks for page 3, and the view is
     * told page 3 with refresh false.
     */
    override fun _get_shop_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int) =
            _get_shop_list("get_shop_add_list", _order_id, _search_key, _store_id, _type_id, _order_by, _page + 1, false)

    /**
     * Uses the same pair as the loan order, but on the pick-order goods method; only the method
     * name passed to the helper differs.
     */
    override fun _get_shop_recipient_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?) =
            _get_shop_list("get_shop_recipient_add_list", _order_id, _search_key, _store_id, _type_id, _order_by, 1, true)

    /**
     * Follows the same page rule as the loan load: the last loaded page plus one, with refresh
     * false.
     */
    override fun _get_shop_recipient_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int) =
            _get_shop_list("get_shop_recipient_add_list", _order_id, _search_key, _store_id, _type_id, _order_by, _page + 1, false)

    /**
     * _type_id goes out as class_id, and _order_id names the order being filled. The page number
     * goes to _list_request and is echoed to the view with _refresh, and the view's last argument
     * is null.
     */
    private fun _get_shop_list(_method: String, _order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to _STORE + _method, "order_id" to _order_id, "search_key" to _search_key,
                    "store_id" to _store_id, "class_id" to _type_id, "order_by" to _order_by),
                    StoreShopListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_shop_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * The user's cart, by goods with their specs.
 */
class PresenterStoreBuyCartListImpl(val _view: ViewStoreBuyCartListInterface?) {

    /**
     * The cart is asked for by creator, the current _user_id. The cart writes further down send no
     * creator.
     */
    fun _get_store_buycart_list() =
            _list_request(mapOf("_interface_name" to _STORE + "get_store_buycart_list", "creator" to _user_id),
                    StoreBuyCartListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_store_buycart_list(_result, _path, _rows, _error, 1, true, null)
            }
}

class PresenterStoreListImpl(val _view: ViewStoreListInterface?) {

    /**
     * Asks for all stores with no parameters; the rows go out as page 1 with refresh true.
     */
    fun _get_store_list() =
            _list_request(mapOf("_interface_name" to _STORE + "get_store_list"), StoreListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_store_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * The places goods are used at.
 */
class PresenterStoreLoanAddAreaListImpl(val _view: ViewStoreLoanAddAreaListInterface?) {

    /**
     * Sends only the path; the places come back as page 1 with refresh true.
     */
    fun _get_store_add_area_list() =
            _list_request(mapOf("_interface_name" to _STORE + "get_store_add_area_list"),
                    StoreLoanAddAreaListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_store_add_area_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * One loan order or pick order with its goods.
 */
class PresenterStoreLoanAddInfoImpl(val _view: ViewStoreLoanAddInfoInterface?) {

    /**
     * Gets the loan order detail. The pick-order call below differs only in its method name, and
     * both answer through the same view method.
     */
    fun _get_store_loan_add_info(_order_id: String?) = _get_order_info("get_store_loan_add_info", _order_id)

    fun _get_store_recipient_add_info(_order_id: String?) = _get_order_info("get_store_recipient_add_info", _order_id)

    /**
     * order_id is the only parameter, and the last three view arguments are null for both order
     * kinds.
     */
    private fun _get_order_info(_method: String, _order_id: String?) =
            _info_request(mapOf("_interface_name" to _STORE + _method, "order_id" to _order_id),
                    StoreLoanAddInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_loan_add_info(_result, _path, _model, _error, null, null, null)
            }
}

class PresenterStoreLoanAddPersonListImpl(val _view: ViewStoreLoanAddPersonListInterface?) : PresenterStoreAddPersonListInterface {

    /**
     * _check_type is sent unchanged as check_type, and the people rows are forwarded as page 1
     * with refresh true.
     */
    override fun _get_store_add_person_list(_check_type: String?) =
            _list_request(mapOf("_interface_name" to _STORE + "get_store_add_person_list", "check_type" to _check_type),
                    StoreLoanAddPersonListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_store_add_person_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * The user's loan orders and pick orders in a state, page by page.
 */
class PresenterStoreMineLoanListImpl(val _view: ViewStoreMineLoanListInterface?) {

    /**
     * Asks for the first page of the user's loan orders in _state; the view is told refresh true.
     */
    fun _get_mine_loan_list_refresh(_state: String?) = _get_mine_list("get_mine_loan_list", _state, 1, true)

    /**
     * Asks for the page after _page; the view gets _page + 1 with refresh false.
     */
    fun _get_mine_loan_list_load(_state: String?, _page: Int) = _get_mine_list("get_mine_loan_list", _state, _page + 1, false)

    /**
     * Is the pick-order refresh, on the same page rules as the loan lists.
     */
    fun _get_mine_recipient_list_refresh(_state: String?) = _get_mine_list("get_mine_recipient_list", _state, 1, true)

    /**
     * Loads pick orders from _page + 1 onward, with refresh false.
     */
    fun _get_mine_recipient_list_load(_state: String?, _page: Int) = _get_mine_list("get_mine_recipient_list", _state, _page + 1, false)

    /**
     * _state goes out as status, and creator limits the list to _user_id. Loan and pick lists
     * answer through the same view method, _get_store_mine_loan_list.
     */
    private fun _get_mine_list(_method: String, _state: String?, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to _STORE + _method, "status" to _state, "creator" to _user_id),
                    StoreMineLoanListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_store_mine_loan_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Loan orders and pick orders, the goods in them, and the cart. A new order is a draft (status
 * "-1") whose id comes back in _other["_param_result_id"]; _goods_list is the JSON array of its goods.
 * _status "1" submits it (state "1", waiting for review), "0" saves it (state "4", to be submitted),
 * the states the lists of my orders ask for.
 */
class PresenterStoreResultImpl(val _view: ViewBaseResultInterface?) : PresenterStoreResultInterface {

    /**
     * Puts _interface_name first and the given pairs after it, so a pair with that key would
     * replace the path; no caller here passes one. A null value stays in the map as null.
     */
    private fun _write(_method: String, vararg _params: Pair<String, Any?>) =
            _result_request(_view, mapOf("_interface_name" to _STORE + _method, *_params))

    /**
     * Status "0" becomes "4", and every other value, "1" and null included, is sent as given: "0"
     * gives "4", "1" gives "1". An empty _goods_list becomes null. The user's name goes out under
     * creator_name, brrwer_name and picker_name alike, for both order kinds.
     */
    private fun _order(_method: String, _order_id: String?, _type_id: String?, _site_id: String?, _checker: String?, _remark: String?,
                       _status: String?, _goods_list: String?) =
            _write(_method, "order_id" to _order_id, "type_id" to _type_id, "site_id" to _site_id, "checker" to _checker,
                    "remark" to _remark, "status" to if (_status == "0") "4" else _status, "goods_list" to _goods_list?.takeIf { it.isNotEmpty() },
                    "creator_name" to _user_name, "brrwer_name" to _user_name, "picker_name" to _user_name)

    /**
     * Calls _order with a null order_id. The other fields match those of the update below.
     */
    override fun _insert_loan_info(_type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?) =
            _order("insert_loan_info", null, _type_id, _site_id, _checker, _remark, _status, _goods_list)

    /**
     * Sends every order field again with the id, so fields passed as null are put in the map as
     * null.
     */
    override fun _update_loan_info(_order_id: String?, _type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?) =
            _order("update_loan_info", _order_id, _type_id, _site_id, _checker, _remark, _status, _goods_list)

    /**
     * Only the order id is sent, with no status.
     */
    override fun _delete_loan_info(_order_id: String?) = _write("delete_loan_info", "order_id" to _order_id)

    /**
     * Cancel sends status "4", the same value _order sends when an order is saved with "0".
     */
    override fun _cancel_loan_info(_order_id: String?) = _write("cancel_loan_info", "order_id" to _order_id, "status" to "4")

    /**
     * goods_cnt is an Int put into the map as it is. No range check happens here, so a zero or
     * negative count reaches _result_request.
     */
    override fun _insert_shop_to_loan_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int) =
            _write("insert_shop_to_loan_info", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _goods_cnt)

    /**
     * Uses the same fields as the insert above, on the update method.
     */
    override fun _update_shop_to_loan_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int) =
            _write("update_shop_to_loan_info", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _goods_cnt)

    /**
     * Removes by order id and goods id, with no count.
     */
    override fun _delete_shop_to_loan_info(_order_id: String?, _goods_id: String?) =
            _write("delete_shop_to_loan_info", "order_id" to _order_id, "goods_id" to _goods_id)

    /**
     * Is the pick-order twin of the loan insert and shares _order, including the status mapping
     * and the empty goods-list rule.
     */
    override fun _insert_recipient_info(_type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?) =
            _order("insert_recipient_info", null, _type_id, _site_id, _checker, _remark, _status, _goods_list)

    /**
     * Pick-order update: the id plus every field, as in the loan update.
     */
    override fun _update_recipient_info(_order_id: String?, _type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?) =
            _order("update_recipient_info", _order_id, _type_id, _site_id, _checker, _remark, _status, _goods_list)

    /**
     * Only the order id is sent.
     */
    override fun _delete_recipient_info(_order_id: String?) = _write("delete_recipient_info", "order_id" to _order_id)

    /**
     * The pick-order cancel also sends status "4".
     */
    override fun _cancel_recipient_info(_order_id: String?) = _write("cancel_recipient_info", "order_id" to _order_id, "status" to "4")

    /**
     * Ids and count are sent as in the loan-order goods calls.
     */
    override fun _insert_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int) =
            _write("insert_shop_to_recipient_info", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _goods_cnt)

    /**
     * Uses the same fields as the pick insert, on the update method.
     */
    override fun _update_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int) =
            _write("update_shop_to_recipient_info", "order_id" to _order_id, "goods_id" to _goods_id, "goods_cnt" to _goods_cnt)

    /**
     * Removes by order id and goods id, with no count.
     */
    override fun _delete_shop_to_recipient_info(_order_id: String?, _goods_id: String?) =
            _write("delete_shop_to_recipient_info", "order_id" to _order_id, "goods_id" to _goods_id)

    /**
     * Cart writes name only the goods; no creator is sent, unlike the cart list, which asks by
     * _user_id.
     */
    override fun _insert_shop_to_buycart_info(_goods_id: String?, _goods_cnt: Int) =
            _write("insert_shop_to_buycart_info", "goods_id" to _goods_id, "goods_cnt" to _goods_cnt)

    /**
     * Sends the goods id and the count, with no creator, like the insert.
     */
    override fun _update_shop_to_buycart_info(_goods_id: String?, _goods_cnt: Int) =
            _write("update_shop_to_buycart_info", "goods_id" to _goods_id, "goods_cnt" to _goods_cnt)

    /**
     * Only the goods id is sent.
     */
    override fun _delete_shop_to_buycart_info(_goods_id: String?) = _write("delete_shop_to_buycart_info", "goods_id" to _goods_id)

    /**
     * A new loan order (its id in _other["_param_result_id"]) of the cart's goods _goods_ids (joined by ",").
     */
    override fun _insert_buycart_shop_to_loan(_goods_ids: String?) =
            _write("insert_buycart_shop_to_loan", "goods_ids" to _goods_ids, "status" to "-1", "creator_name" to _user_name)

    /**
     * Is the pick-order counterpart of the cart-to-loan call above: the same draft status "-1" and
     * creator_name, on the recipient method.
     */
    override fun _insert_buycart_shop_to_recipient(_goods_ids: String?) =
            _write("insert_buycart_shop_to_recipient", "goods_ids" to _goods_ids, "status" to "-1", "creator_name" to _user_name)
}

/**
 * The storage places of the goods.
 */
class PresenterStoreShopAreaListImpl(val _view: ViewStoreShopAreaListInterface?) {

    /**
     * Storage places are asked for with no parameters and forwarded as page 1 with refresh true.
     */
    fun _get_store_shop_area_list() =
            _list_request(mapOf("_interface_name" to _STORE + "get_store_shop_area_list"),
                    StoreShopAreaListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_store_shop_area_list(_result, _path, _rows, _error, 1, true, null)
            }
}

class PresenterStoreShopInfoImpl(val _view: ViewStoreShopInfoInterface?) {

    /**
     * The goods detail goes to the view's _get_shop_info, with its last three arguments null.
     */
    fun _get_store_shop_info(_goods_id: String?) =
            _info_request(mapOf("_interface_name" to _STORE + "get_store_shop_info", "goods_id" to _goods_id),
                    StoreShopInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_shop_info(_result, _path, _model, _error, null, null, null)
            }
}

/**
 * Of one goods item: its stock per warehouse (_flag "1" in stock, "0" lent out), and its stock per
 * storage place (_area_id, "" for all).
 */
class PresenterStoreShopInfoListImpl(val _view: ViewStoreShopInfoListInterface?) {

    /**
     * _flag is sent unchanged as flag. Both calls in this class answer through the view's
     * _get_shop_list as page 1 with refresh true, so those arguments do not tell the view which
     * call answered.
     */
    fun _get_shop_list(_goods_id: String?, _flag: String?) =
            _list_request(mapOf("_interface_name" to _STORE + "get_shop_info_list", "goods_id" to _goods_id, "flag" to _flag),
                    StoreShopInfoListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_shop_list(_result, _path, _rows, _error, 1, true, null)
            }

    /**
     * _area_id goes out as sp_id; an empty value is sent as the empty string.
     */
    fun _get_area_shop_list(_goods_id: String?, _area_id: String?) =
            _list_request(mapOf("_interface_name" to _STORE + "get_area_shop_list", "goods_id" to _goods_id, "sp_id" to _area_id),
                    StoreShopInfoListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_shop_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * The goods of a store, searched, filtered by class and sorted, page by page.
 */
class PresenterStoreShopListImpl(val _view: ViewStoreShopListInterface?) {

    /**
     * Asks for page 1 and tells the view refresh true.
     */
    fun _get_shop_list_refresh(_search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?) =
            _get_shop_list(_search_key, _store_id, _type_id, _order_by, 1, true)

    /**
     * With _page 1 this asks for page 2; the view is told page 2 with refresh false.
     */
    fun _get_shop_list_load(_search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int) =
            _get_shop_list(_search_key, _store_id, _type_id, _order_by, _page + 1, false)

    /**
     * Builds the same map as the add-list helper minus order_id, on get_shop_list only. _type_id
     * again travels as class_id, and the page is echoed to the view.
     */
    private fun _get_shop_list(_search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to _STORE + "get_shop_list", "search_key" to _search_key, "store_id" to _store_id,
                    "class_id" to _type_id, "order_by" to _order_by),
                    StoreShopListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_shop_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}
