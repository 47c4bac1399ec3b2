/*
 * Handles overtime applications. It covers paged lists of the user's applications and of one
 * application's handling steps, the details of one application, and writes for applying, editing,
 * deleting and approving. One lookup feeds both the cause list and the process list. The write
 * methods turn a JSON object string into form fields with _json_fields and add them to each
 * request's fixed fields. Paged lists take the page the view last loaded and ask for the next one.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.worktime

import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeThingsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeTypeListInterface
import org.json.JSONObject

// The overtime (work time) applications.

//JSON 对象的字段，作为表单字段发送
private fun _json_fields(_param: String?): Map<String, Any?> {
    // Throws JSONException when _param is not a JSON object, so a write with malformed input fails
    // before any request is sent.
    val _json = JSONObject(_param)
    // Each top-level key becomes one field. JSON null becomes Kotlin null and other values pass
    // through as they are. For example, {"reason":"ill","day":1,"cause":null} gives reason="ill",
    // day=1 and cause=null.
    return _json.keys().asSequence().associateWith { _json.opt(it).takeIf { _v -> _v != JSONObject.NULL } }
}

/**
 * The handling steps of an application, page by page.
 */
class PresenterWorkTimeHandleListImpl(val _view: ViewWorkTimeHandleListInterface?) {

    fun _get_work_time_handle_list_refresh(_inst_id: Int) = _get_work_time_handle_list(_inst_id, 1, true)

    /**
     * _page is the last loaded page, so _page = 2 requests page 3 for the same _inst_id.
     */
    fun _get_work_time_handle_list_load(_inst_id: Int, _page: Int) = _get_work_time_handle_list(_inst_id, _page + 1, false)

    private fun _get_work_time_handle_list(_inst_id: Int, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/worktime/get_work_time_handle_list", "inst_id" to _inst_id),
                    WorkTimeHandleListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_work_time_handle_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

class PresenterWorkTimeInfoImpl(val _view: ViewWorkTimeInfoInterface?) {

    /**
     * Sends both ids, and the answer is parsed straight into the inner ObjModel type.
     */
    fun _get_work_time_info(_id: Int, _inst_id: Int) =
            _info_request(mapOf("_interface_name" to "/api/hz/worktime/get_work_time_info", "id" to _id, "inst_id" to _inst_id),
                    WorkTimeInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_work_time_info(_result, _path, _model, _error)
            }
}

/**
 * The user's applications, newest first, page by page.
 */
class PresenterWorkTimeListImpl(val _view: ViewWorkTimeListInterface?) {

    fun _get_work_time_list_refresh() = _get_work_time_list(1, true)

    fun _get_work_time_list_load(_page: Int) = _get_work_time_list(_page + 1, false)

    private fun _get_work_time_list(_page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/worktime/get_work_time_list", "creator" to _user_id),
                    WorkTimeListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_work_time_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Applications: _param is the JSON object of the fields (org, dates, day/hour/minute, reason,
 * cause); _process_id the approval process of a new one.
 */
class PresenterWorkTimeResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * With Map +, the right side wins. A key in _param named process_id, applier_name or
     * _interface_name therefore replaces the fixed value. Otherwise applier_name is the current
     * _user_name.
     */
    fun _insert_work_time_info(_process_id: String?, _param: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/worktime/insert_work_time_info", "process_id" to _process_id,
                    "applier_name" to _user_name) + _json_fields(_param))

    fun _update_work_time_info(_param: String?) =
            _result_request(_view, mapOf<String, Any?>("_interface_name" to "/api/hz/worktime/update_work_time_info") + _json_fields(_param))

    fun _delete_work_time_info(_id: Int) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/worktime/delete_work_time_info", "id" to _id))

    /** An approver's answer to the task _task_id; _param holds the result and the actual overtime. */
    fun _auditing_work_time_info(_task_id: Int, _param: String?) =
            _result_request(_view, mapOf<String, Any?>("_interface_name" to "/api/hz/worktime/auditing_work_time_info", "task_id" to _task_id) + _json_fields(_param))
}

/**
 * The overtime causes (to the things view) and the approval processes (to the type view), from one
 * answer holding both.
 */
class PresenterWorkTimeThingsListImpl(val _view: Any?) {

    fun _get_work_time_things_list() = _get_work_time_type(true)

    fun _get_work_time_type_list() = _get_work_time_type(false)

    /**
     * One request serves both callers. _things picks which part of the answer is delivered and to
     * which view interface.
     */
    private fun _get_work_time_type(_things: Boolean) =
            _request(null, mapOf("_interface_name" to "/api/hz/worktime/get_work_time_type_list"), WorkTimeTypeListModel()) { _, _path, _, _answer ->
                val _msg = (_answer as WorkTimeTypeListModel?)?.msg
                // _error is null on success. Otherwise it is the answer's message, or
                // _HZ_NET_ERROR when there is no answer or no message.
                val _error = if (_msg?.success == true) null else _msg?.message ?: _HZ_NET_ERROR
                // The view is cast with as?, so a view that lacks the needed interface receives
                // nothing. A null list is sent as an empty ArrayList, and it is always reported as
                // a refresh of page 1.
                if (_things) (_view as? ViewWorkTimeThingsListInterface)?._get_work_time_things_list(_msg?.success == true, _path,
                        _msg?.obj?.leaveCauseList ?: ArrayList(), _error, 1, true, null)
                else (_view as? ViewWorkTimeTypeListInterface)?._get_work_time_type_list(_msg?.success == true, _path,
                        _msg?.obj?.processList ?: ArrayList(), _error, 1, true, null)
            }
}
