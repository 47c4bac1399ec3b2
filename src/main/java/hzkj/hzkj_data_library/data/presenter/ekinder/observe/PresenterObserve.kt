/*
 * Builds parameter maps for the observation endpoints under one path prefix and passes them to
 * shared request helpers; each helper's callback is forwarded to the view if one is set. The two
 * paged lists, of child and of class observations, keep no state. The filters and the page must be
 * supplied again on every call. The pickers for a new observation (areas, weeks, classes,
 * children) ask for one unpaged list and always report it to the view as page 1 of a refresh. A
 * new observation goes out as one JSON string with the current user's name added.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.observe

import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveChildListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveClassListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveListModel
import hzkj.hzkj_data_library.data.entity.ekinder.observe.ObserveWeekListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.classes.PresenterObserveAddClassListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.week.PresenterObserveWeekListInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveWeekListInterface

// The observation records of children and classes, and what a new one is chosen from.
private const val _PATH = "/api/hz/observe/"

/**
 * The observations of children: search key, class, term, week, status and a date range as filters.
 */
class PresenterObserveChildListImpl(val _view: ViewObserveListInterface?) {

    /**
     * Every filter is put in the map under its server key even when empty, so a blank _week_id
     * still goes in as week_id. Page 1 and true mark a fresh list.
     */
    fun _get_observe_child_list_refresh(_search_key: String, _class_id: String, _term_id: String, _week_id: String, _status: String,
                                        _begin_date: String, _end_date: String) =
            _get_list(mapOf("title" to _search_key, "class_id" to _class_id, "term_id" to _term_id, "week_id" to _week_id, "status" to _status,
                    "begin_date" to _begin_date, "end_date" to _end_date), 1, true)

    /**
     * Builds the same map as the refresh, and _page is the last page loaded, so 1 requests page 2.
     * The caller must repeat the earlier filters, or the pages will not belong to one list.
     */
    fun _get_observe_child_list_load(_search_key: String, _class_id: String, _term_id: String, _week_id: String, _status: String,
                                     _begin_date: String, _end_date: String, _page: Int) =
            _get_list(mapOf("title" to _search_key, "class_id" to _class_id, "term_id" to _term_id, "week_id" to _week_id, "status" to _status,
                    "begin_date" to _begin_date, "end_date" to _end_date), _page + 1, false)

    /**
     * Adding the endpoint pair to the filter map yields a new map. Any filter keyed
     * _interface_name would be replaced by it.
     */
    private fun _get_list(_params: Map<String, Any?>, _page: Int, _refresh: Boolean) {
        // The page number goes to the helper. The same page and flag come back to the view with an
        // empty extra map.
        _list_request(_params + ("_interface_name" to _PATH + "get_observe_child_list"), ObserveListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_observe_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

/**
 * The observations of classes: search key, class, term, week, status and date as filters.
 */
class PresenterObserveClassListImpl(val _view: ViewObserveListInterface?) {

    /**
     * Unlike the child list, this filters on one date, put in the map as create_date, instead of a
     * begin and end range.
     */
    fun _get_observe_class_list_refresh(_search_key: String, _class_id: String, _term_id: String, _week_id: String, _status: String, _date: String) =
            _get_list(mapOf("title" to _search_key, "class_id" to _class_id, "term_id" to _term_id, "week_id" to _week_id, "status" to _status,
                    "create_date" to _date), 1, true)

    /**
     * Load asks for _page + 1, for example page 4 after page 3 was shown.
     */
    fun _get_observe_class_list_load(_search_key: String, _class_id: String, _term_id: String, _week_id: String, _status: String, _date: String, _page: Int) =
            _get_list(mapOf("title" to _search_key, "class_id" to _class_id, "term_id" to _term_id, "week_id" to _week_id, "status" to _status,
                    "create_date" to _date), _page + 1, false)

    private fun _get_list(_params: Map<String, Any?>, _page: Int, _refresh: Boolean) {
        // Answers through the same view method as the child list. A view that receives both cannot
        // tell them apart by the method alone.
        _list_request(_params + ("_interface_name" to _PATH + "get_observe_class_list"), ObserveListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_observe_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

class PresenterObserveInfoImpl(val _view: ViewObserveInfoInterface?) {

    /**
     * Looks up one observation by id. The view gets the model and the error as the helper reports
     * them.
     */
    fun _get_observe_info(_id: String) {
        _info_request(mapOf("_interface_name" to _PATH + "get_observe_info", "id" to _id), ObserveInfoModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_observe_info(_ok, _path, _model, _error)
        }
    }
}

/**
 * A new observation, its fields in one JSON object.
 */
class PresenterObserveResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * _user_name is read at the moment of the call and sent as creator_name. _observe_obj is
     * passed on as given, and the helper's return value is returned.
     */
    fun _insert_observe_info(_observe_obj: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "insert_observe_info", "observeObj" to _observe_obj, "creator_name" to _user_name))
}

class PresenterObserveAreaListImpl(val _view: ViewObserveAreaListInterface?) {

    /**
     * No page goes to the helper, and the view is always told page 1 and refresh true.
     */
    fun _get_observe_area_list() {
        _list_request(mapOf("_interface_name" to _PATH + "get_observe_area_list"), ObserveAreaListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_observe_area_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterObserveWeekListImpl(val _view: ViewObserveWeekListInterface?) : PresenterObserveWeekListInterface {

    /**
     * The weeks are asked for per term id, so a different term needs a new call.
     */
    override fun _get_observe_week_list(_term_id: String) {
        _list_request(mapOf("_interface_name" to _PATH + "get_observe_week_list", "term_id" to _term_id), ObserveWeekListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_observe_week_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterObserveAddClassListImpl(val _view: ViewObserveClassListInterface?) : PresenterObserveAddClassListInterface {

    /**
     * Resolves to /api/hz/observe/get_observe_user_class_list with the term id.
     */
    override fun _get_observe_user_class_list(_term_id: String) = _get_class_list("get_observe_user_class_list", _term_id)

    override fun _get_observe_all_class_list(_term_id: String) = _get_class_list("get_observe_all_class_list", _term_id)

    /**
     * _method is appended to the path prefix, so it must be the exact endpoint name. Both class
     * lists report through one view method as page 1 of a refresh.
     */
    private fun _get_class_list(_method: String, _term_id: String) {
        _list_request(mapOf("_interface_name" to _PATH + _method, "term_id" to _term_id), ObserveClassListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_observe_class_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The children of a class in a term, to pick those an observation is about.
 */
class PresenterObserveAddChildListImpl(val _view: ViewObserveChildListInterface?) {

    fun _get_observe_child_list(_term_id: String, _class_id: String) {
        // Both the term id and the class id go into the map together; an empty string is put in as
        // it is.
        _list_request(mapOf("_interface_name" to _PATH + "get_observe_add_child_list", "term_id" to _term_id, "class_id" to _class_id),
                ObserveChildListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_observe_child_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}
