/*
 * Reads the disinfection data for the kindergarten screens and writes the records made on them.
 * Every presenter holds only its view and turns each call into one request on a path under _PATH.
 * Lists go through _list_request, single items through _info_request, and writes through
 * _result_request in PresenterDisinfectResultImpl. Paged lists have a refresh that starts at page
 * 1 and a load that asks for the page after the one given; both return that page and the refresh
 * flag to the view. Unpaged lists report page 1 as a refresh, with an empty map for extras.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.disinfect

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaGoodListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaRecordListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaStoreShopListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectFileListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageMoreListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectMonthListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaOldListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanFinishListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanNoneListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWayTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWeekListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaGoodListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaRecordListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaStoreShopInfoListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectAreaStoreShopListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectFileListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageMoreListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectManageTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectMonthListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanAreaNewListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanFinishListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanNoneListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWayTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWeekListInterface
import org.json.JSONArray
import org.json.JSONObject

// Disinfection: the areas and their records, the ways and periods (day "d", week "w", month "m",
// term "t"), the goods an area keeps, and the records' photos.
private const val _PATH = "/api/hz/disinfect/"

// Paging where the screen picks the page size.
private fun _page_params(_page: Int, _size: Int) = mapOf("page_no" to _page, "page_size" to _size)

class PresenterDisinfectAreaListImpl(val _view: ViewDisinfectAreaListInterface?) {

    // One unpaged request; the view gets page 1, refresh true and an empty map, as do all the
    // unpaged lists below.
    fun _get_disinfect_area_list() {
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_area_list"), DisinfectAreaListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_area_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterDisinfectAreaInfoImpl(val _view: ViewDisinfectAreaInfoInterface?) {

    /**
     * The area goes under "id" here, while the lists that filter by area send it as "disi_area".
     */
    fun _get_disinfect_area_info(_site_id: String) {
        _info_request(mapOf("_interface_name" to _PATH + "get_disinfect_area_info", "id" to _site_id), DisinfectAreaInfoModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_disinfect_area_info(_ok, _path, _model, _error)
        }
    }
}

class PresenterDisinfectAreaGoodListImpl(val _view: ViewDisinfectAreaGoodListInterface?) {

    /**
     * Uses the same "wh_id" key as the store shop lists below, but returns all the goods at once
     * without filters or paging.
     */
    fun _get_disinfect_area_good_list(_wh_id: String) {
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_area_good_list", "wh_id" to _wh_id),
                DisinfectAreaGoodListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_area_good_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The records of an area in a term ("" for all terms); a refresh names its page size.
 */
class PresenterDisinfectAreaRecordListImpl(val _view: ViewDisinfectAreaRecordListInterface?) {

    /**
     * Starts at page 1 with the screen's own size; for example, _size 20 asks for page_no 1 and
     * page_size 20.
     */
    fun _get_disinfect_area_record_list_refresh(_site_id: String, _term_id: String, _size: Int) = _get_list(_site_id, _term_id, 1, _size, true)

    /**
     * Load always asks for _HZ_PAGE_SIZE rows, whatever size the refresh used; with _page 1 it
     * requests page_no 2.
     */
    fun _get_disinfect_area_record_list_load(_site_id: String, _term_id: String, _page: Int) =
            _get_list(_site_id, _term_id, _page + 1, HttpRequestInterface._HZ_PAGE_SIZE, false)

    private fun _get_list(_site_id: String, _term_id: String, _page: Int, _size: Int, _refresh: Boolean) {
        // Paging travels as page_no/page_size inside the parameters rather than as _list_request's
        // page argument. The site goes as "disi_area", and _page and _refresh return to the view.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_area_record_list", "disi_area" to _site_id, "term_id" to _term_id) +
                _page_params(_page, _size), DisinfectAreaRecordListModel.ObjModel.ListModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_area_record_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

/**
 * The goods kept for an area's warehouse: search key, used or not ("0"/"1"), goods class, order.
 */
class PresenterDisinfectAreaStoreShopListImpl(val _view: ViewDisinfectAreaStoreShopListInterface?) {

    /**
     * Starts at page 1 with all four filters; load has to be given the same filters again to
     * continue the same list.
     */
    fun _get_disinfect_area_store_shop_list_refresh(_wh_id: String, _search_key: String, _is_none: String, _type_id: String, _order_by: String) =
            _get_list(_wh_id, _search_key, _is_none, _type_id, _order_by, 1, true)

    /**
     * The next page is _page + 1; for example, a screen on page 1 requests page 2 with refresh
     * false.
     */
    fun _get_disinfect_area_store_shop_list_load(_wh_id: String, _search_key: String, _is_none: String, _type_id: String, _order_by: String, _page: Int) =
            _get_list(_wh_id, _search_key, _is_none, _type_id, _order_by, _page + 1, false)

    private fun _get_list(_wh_id: String, _search_key: String, _is_none: String, _type_id: String, _order_by: String, _page: Int, _refresh: Boolean) {
        // Screen names are mapped to server keys: the search key goes as "goods_name" and the type
        // as "class_id". The page is passed as _list_request's own argument.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_area_store_shop_list", "wh_id" to _wh_id, "goods_name" to _search_key,
                "is_none" to _is_none, "class_id" to _type_id, "order_by" to _order_by),
                DisinfectAreaStoreShopListModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_area_store_shop_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

/**
 * The movements of one goods item in a warehouse, by way (its io_way code, "" for all).
 */
class PresenterDisinfectAreaStoreShopInfoListImpl(val _view: ViewDisinfectAreaStoreShopInfoListInterface?) {

    fun _get_disinfect_area_store_shop_info_list(_wh_id: String, _goods_id: String, _way: String) {
        // Unpaged: every movement of the item for the chosen "io_way" comes back in one reply.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_area_store_shop_info_list", "wh_id" to _wh_id, "goods_id" to _goods_id,
                "io_way" to _way), DisinfectAreaStoreShopInfoListModel.ObjModel.ListModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_area_store_shop_info_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The photos of a record.
 */
class PresenterDisinfectFileListImpl(val _view: ViewDisinfectFileListInterface?) {

    fun _get_disinfect_file_list(_rec_id: String) {
        // All the photos of a record come back in one request, keyed by "rec_id".
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_file_list", "rec_id" to _rec_id), DisinfectFileListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_file_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The areas with their records of one period (type "d"/"w"/"m"/"t", its value) and way.
 */
class PresenterDisinfectManageListImpl(val _view: ViewDisinfectManageListInterface?) {

    fun _get_disinfect_manage_list(_type: String, _value: String, _way_id: String) {
        // The period goes as "cycle_type" and "cycle_val", and the way as "disi_way"; the result
        // is not paged.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_manage_list", "cycle_type" to _type, "cycle_val" to _value, "disi_way" to _way_id),
                DisinfectManageListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_manage_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * All records of one area in one period and way.
 */
class PresenterDisinfectManageMoreListImpl(val _view: ViewDisinfectManageMoreListInterface?) {

    fun _get_disinfect_manage_more_list(_type: String, _value: String, _way_id: String, _area_id: String) {
        // Uses the same period and way keys as the manage list, plus "disi_area" to narrow the
        // result to one area.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_manage_more_list", "cycle_type" to _type, "cycle_val" to _value,
                "disi_way" to _way_id, "disi_area" to _area_id), DisinfectManageMoreListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_manage_more_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterDisinfectManageTypeListImpl(val _view: ViewDisinfectManageTypeListInterface?) {

    fun _get_disinfect_manage_type_list() {
        // Takes no filter; the whole list comes in one request.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_manage_type_list"), DisinfectManageTypeListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_manage_type_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterDisinfectMonthListImpl(val _view: ViewDisinfectMonthListInterface?) {

    fun _get_disinfect_month_list(_term_id: String) {
        // The month and week lists of a term differ only in their path and row model; both send
        // "term_id" and are unpaged.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_month_list", "term_id" to _term_id), DisinfectMonthListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_month_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterDisinfectWeekListImpl(val _view: ViewDisinfectWeekListInterface?) {

    fun _get_disinfect_week_list(_term_id: String) {
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_week_list", "term_id" to _term_id), DisinfectWeekListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_week_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The kinds of a way (what may be chosen when a record is uploaded).
 */
class PresenterDisinfectWayTypeListImpl(val _view: ViewDisinfectWayTypeListInterface?) {

    fun _get_disinfect_way_type_list(_way_id: String) {
        // The way is sent under "way_id", not "disi_way" as in the manage lists.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_way_type_list", "way_id" to _way_id), DisinfectWayTypeListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_way_type_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * What a scanned area is due (the older screen): its ways and periods, done or not.
 */
class PresenterDisinfectScanAreaListImpl(val _view: ViewDisinfectScanAreaListInterface?) {

    fun _get_disinfect_scan_finish_list(_area_id: String) {
        // Requests get_disinfect_scan_area_list, reads the rows as DisinfectScanAreaOldListModel,
        // and answers through the view's _get_disinfect_scan_area_list.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_scan_area_list", "disi_area" to _area_id),
                DisinfectScanAreaOldListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_scan_area_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * What a scanned area is due, each way with its records.
 */
class PresenterDisinfectScanAreaNewListImpl(val _view: ViewDisinfectScanAreaNewListInterface?) {

    fun _get_disinfect_scan_area_list(_area_id: String) {
        // Requests the get_disinfect_scan_area_new_list path but reads the rows as
        // DisinfectScanAreaListModel, the type without "Old" in its name.
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_scan_area_new_list", "disi_area" to _area_id),
                DisinfectScanAreaListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_scan_area_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The records done, filtered by the fields of _params.
 */
class PresenterDisinfectScanFinishListImpl(val _view: ViewDisinfectScanFinishListInterface?) {

    /**
     * Refresh and load take the same filter object; load asks for _page + 1, and the page goes as
     * _list_request's argument.
     */
    fun _get_disinfect_scan_finish_list_refresh(_params: JSONObject) = _get_list(_params, 1, true)

    fun _get_disinfect_scan_finish_list_load(_params: JSONObject, _page: Int) = _get_list(_params, _page + 1, false)

    private fun _get_list(_params: JSONObject, _page: Int, _refresh: Boolean) {
        val _filters = HashMap<String, Any?>()
        // Copies each key of the JSON object into the map, with the value that opt returns, so
        // nested objects or arrays are passed on as JSON objects and not as text.
        _params.keys().forEach { _filters[it] = _params.opt(it) }
        // The interface name is added last, so a "_interface_name" key in _params cannot replace
        // the path.
        _list_request(_filters + ("_interface_name" to _PATH + "get_disinfect_scan_finish_list"),
                DisinfectScanFinishListModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_scan_finish_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

/**
 * What is not done yet in an area, by period (day, week, month, term lists).
 */
class PresenterDisinfectScanNoneListImpl(val _view: ViewDisinfectScanNoneListInterface?) {

    /**
     * Unlike the area record list, load here also takes its page size from the caller, so refresh
     * and load can keep one size.
     */
    fun _get_disinfect_scan_none_list_refresh(_area_id: String, _term_id: String, _type: String, _size: Int) =
            _get_list(_area_id, _term_id, _type, 1, _size, true)

    fun _get_disinfect_scan_none_list_load(_area_id: String, _term_id: String, _type: String, _page: Int, _size: Int) =
            _get_list(_area_id, _term_id, _type, _page + 1, _size, false)

    private fun _get_list(_area_id: String, _term_id: String, _type: String, _page: Int, _size: Int, _refresh: Boolean) {
        // Paging goes in the parameters as page_no/page_size, as in the area record list; the
        // period kind is sent as "cycle_type".
        _list_request(mapOf("_interface_name" to _PATH + "get_disinfect_scan_none_list", "disi_area" to _area_id, "term_id" to _term_id,
                "cycle_type" to _type) + _page_params(_page, _size), DisinfectScanNoneListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_disinfect_scan_none_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

/**
 * The writes: records done (one per area), a record's rating, its deletion, its photos.
 */
class PresenterDisinfectResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * The array is sent as one JSON text under "recordArr", so every record done goes to the
     * server in a single request.
     */
    fun _finish_disinfect_info(_records: JSONArray) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "finish_disinfect_info", "recordArr" to _records.toString()))

    /**
     * Both the id and the rating may be null and are passed on as given.
     */
    fun _save_disinfect_record_eval(_id: String?, _eval: String?) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "save_disinfect_record_eval", "id" to _id, "eval" to _eval))

    /**
     * Deletes a record by its id alone; the outcome goes to the view like every other write.
     */
    fun _delete_disinfect_record_info(_id: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "delete_disinfect_record_info", "id" to _id))

    /**
     * The record and its file list go as two JSON texts, "recordObj" and "fileArr", in one
     * request.
     */
    fun _save_disinfect_file_info(_record: JSONObject, _files: JSONArray) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "save_disinfect_file_info", "recordObj" to _record.toString(), "fileArr" to _files.toString()))
}
