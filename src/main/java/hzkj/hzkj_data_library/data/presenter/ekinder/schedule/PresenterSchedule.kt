/*
 * Builds the request parameters for the schedule calendar marks, the day list, the detail, the
 * permission check and the writes, and turns each answer into what its view expects. Each read
 * call passes a map naming its path under "_interface_name" to _list_request or _info_request and
 * forwards the result, path and error from the callback. The hint and day-list calls parse the
 * status list with _status_set and filter the returned rows again on this side. Dates are split by
 * _date_parts, so month and day matching compares numbers, not text. The writes hand the view
 * itself to _result_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.schedule

import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info.PresenterScheduleHintInfoInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleHintInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleListInterface

// The schedule module: the kindergarten's schedules (range "S") and the personal ones and plans
// ("P"), written on the old /api/addScheduleAjax and /api/updateScheduleAjax paths. Status "Pu" is
// open, "Cf" done; a status list reads "'Cf','Pu'".

private fun _status_set(_status_list: String?) =
        (_status_list ?: "").split(",").map { it.trim().trim('\'') }.filter { it.isNotEmpty() }.toSet()

//日期 "2026-3-7" 或 "2026-03-07 08:00" 的年、月、日
private fun _date_parts(_date: String?) = (_date ?: "").substringBefore(" ").split("-").map { it.toIntOrNull() }

// The individual schedule is the user's own: the plans the user carries out ("" filters nothing).
private fun _mine(_source: String?) = if (_source == "individual") _user_id else ""

/**
 * An empty set keeps every row; it comes from a null, empty or quotes-only list. Otherwise the
 * row's status must equal one parsed code, so "'Cf','Pu'" keeps rows whose status is Cf or Pu.
 */
private fun ScheduleListModel.MsgModel.ObjModel._in(_status: Set<String>) = _status.isEmpty() || status in _status

/**
 * The days of the asked month (from a "yyyy-M[-d]" date) on which the rows begin.
 */
private fun _month_days(_rows: ArrayList<ScheduleListModel.MsgModel.ObjModel>, _date: String?): ArrayList<Int> {
    // Only the year and month of the asked date are compared. getOrNull lets an asked date without
    // a day still match. An asked year or month that fails to parse gives null, which matches only
    // rows whose own part also fails to parse.
    val _month = _date_parts(_date)
    // Rows whose begin_date has fewer than three parts are dropped, and unparseable days fall out
    // in mapNotNull. Repeats collapse: rows on days 7, 7 and 2 of the asked month, plus one row of
    // another month, give [2, 7].
    return ArrayList(_rows.map { _date_parts(it.begin_date) }
            .filter { it.size > 2 && it[0] == _month.getOrNull(0) && it[1] == _month.getOrNull(1) }
            .mapNotNull { it[2] }.distinct().sorted())
}

/**
 * The view may be null; every callback calls it with ?., so an answer that arrives with no view is
 * dropped. The plan hint reports through the same view method as the schedule hint and filters no
 * statuses on this side.
 */
class PresenterScheduleHintInfoImpl(val _view: ViewScheduleHintInfoInterface?) : PresenterScheduleHintInfoInterface {

    /**
     * The status list goes to the server as given and is also applied here to the returned rows
     * before their days are taken. The view gets day numbers, not rows.
     */
    override fun _get_schedule_hint_info(_date: String?, _source: String?, _status_list: String?, _range: String?) {
        val _status = _status_set(_status_list)
        // _date is not sent to the server; _month_days uses it only to pick the asked month out of
        // the answered rows.
        _list_request(mapOf("_interface_name" to "/api/hz/schedule/get_schedule_hint_info", "source" to _source,
                "status_list" to _status_list, "range" to _range, "reminder" to _mine(_source)), ScheduleListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
            _view?._get_schedule_hint_info(_result, _path, _month_days(ArrayList(_rows.filter { it._in(_status) }), _date), _error)
        }
    }

    /**
     * _owner "m": the plans the user carries out; "o": the ones the user set for others.
     */
    override fun _get_plan_hint_info(_month: String?, _status: String?, _owner: String?) =
            _list_request(mapOf("_interface_name" to "/api/hz/schedule/get_plan_hint_info", "range" to "P", "status" to _status?.trim('\''),
                    if (_owner == "m") "reminder" to _user_id else "creator" to _user_id),
                    ScheduleListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_schedule_hint_info(_result, _path, _month_days(_rows, _month), _error)
            }
}

/**
 * Whether the user may arrange the kindergarten's schedules.
 */
class PresenterScheduleIfKinderInfoImpl(val _view: ViewScheduleIfKinderInfoInterface?) {

    /**
     * The answer is read as a plain String, and obj is true only for the exact text "yes"; null or
     * any other text reads as no permission. The built model copies _result and _error, and _error
     * is also passed on as its own argument.
     */
    fun _get_schedule_has_kinder_info() =
            _info_request(mapOf("_interface_name" to "/api/pub/isUserHavePermissionAjax", "permission_code" to "schedule_kinder"),
                    String::class.java) { _result, _path, _answer, _error ->
                _view?._get_schedule_kinder_info(_result, _path,
                        ScheduleIfKinderModel.MsgModel().apply { success = _result; message = _error; obj = _answer == "yes" }, _error)
            }
}

class PresenterScheduleInfoImpl(val _view: ViewScheduleInfoInterface?) {

    /**
     * Passes the detail model through unchanged; only _source and _id are sent, with no reminder
     * filter.
     */
    fun _get_schedule_info(_source: String?, _id: String?) =
            _info_request(mapOf("_interface_name" to "/api/hz/schedule/get_schedule_info", "source" to _source, "id" to _id),
                    ScheduleInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_schedule_info(_result, _path, _model, _error)
            }
}

/**
 * The schedules of one day ("yyyy-MM-dd") in the statuses asked.
 */
class PresenterScheduleListImpl(val _view: ViewScheduleListInterface?) {

    fun _get_schedule_list(_date: String?, _source: String?, _status_list: String?, _range: String?) {
        val _status = _status_set(_status_list)
        _list_request(mapOf("_interface_name" to "/api/hz/schedule/get_schedule_list", "date" to _date, "source" to _source,
                "status_list" to _status_list, "range" to _range, "reminder" to _mine(_source)), ScheduleListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
            val _day = _date_parts(_date)
            // A row must start on the asked day: the first three date parts are compared as
            // numbers, so "03" equals "3" and a time is ignored. An asked date without a day part
            // never equals a row's three parts and yields an empty list. The list goes out as page
            // 1 with refresh true.
            _view?._get_schedule_list(_result, _path, ArrayList(_rows.filter { it._in(_status) && _date_parts(it.begin_date).take(3) == _day.take(3) }),
                    _error, 1, true, null)
        }
    }
}

/**
 * Schedules: _reminder holds the ids of the people reminded (joined by ","), _show_branch_id the
 * branch it shows in.
 */
class PresenterScheduleResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * A new schedule carries creator_name from _user_name and has no id. The update below sends
     * the id and no creator_name.
     */
    fun _insert_schedule_info(_status: String?, _content: String?, _begin_date: String?, _reminder_date: String?, _reminder: String?,
                              _range: String?, _show_branch_id: String?, _remark: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/addScheduleAjax", "status" to _status, "content" to _content,
                    "begin_date" to _begin_date, "reminder_date" to _reminder_date, "reminder" to _reminder, "range" to _range,
                    "show_branch_id" to _show_branch_id, "remark" to _remark, "creator_name" to _user_name))

    fun _update_schedule_info(_id: String?, _status: String?, _content: String?, _begin_date: String?, _reminder_date: String?, _reminder: String?,
                              _range: String?, _show_branch_id: String?, _remark: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/updateScheduleAjax", "id" to _id, "status" to _status,
                    "content" to _content, "begin_date" to _begin_date, "reminder_date" to _reminder_date, "reminder" to _reminder,
                    "range" to _range, "show_branch_id" to _show_branch_id, "remark" to _remark))

    /**
     * Only the id is sent, and the answer reaches the view through _result_request like the other
     * writes.
     */
    fun _delete_schedule_info(_id: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/schedule/delete_schedule_info", "id" to _id))
}
