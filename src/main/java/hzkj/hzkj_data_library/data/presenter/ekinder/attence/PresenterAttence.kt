/*
 * Presenters for attendance screens, each turning one call into one form post and passing the
 * parsed answer to its view on the main thread. Lists go through _list_request with no paging, and
 * single objects go through _info_request. Every callback gets the success flag, the request path
 * and an error that is null on success, and list-shaped callbacks get null for their last three
 * arguments. A null view still sends the request but drops the answer. Three paths under
 * /api/attendance send the day as shift_date; every other call that takes a day sends date.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attence

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceDepartmentInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardNumberInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceDepartmentNumberInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMineStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceOutPermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardListInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardNumberInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface

/**
 * The _model handed on is null when obj is absent or does not fit the class, even if _result is
 * true, so the view must check both.
 */
class PresenterAttenceDepartmentNumberInfoImpl(val _view: ViewAttenceDepartmentNumberInfoInterface?) {

    fun _get_attence_department_number_info(_date: String, _org_id: String) =
            _info_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_department_number_info", "date" to _date, "org_id" to _org_id),
                    AttenceDepartmentInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_attence_department_number_info(_result, _path, _model, _error)
            }
}

/**
 * The user's punches of a day (no shifts).
 */
class PresenterAttenceNormalListImpl(val _view: ViewAttenceNormalListInterface?) {

    /**
     * Rows use the same AttenceListModel row class as the shift list below; only the path, the day
     * key and the view callback differ.
     */
    fun _get_attence_normal_list(_date: String) =
            _list_request(mapOf("_interface_name" to "/api/attendance/selectTodayStaffIoAjax", "date" to _date),
                    AttenceListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_attence_normal_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * obj is parsed as a plain String and wrapped in a new MsgModel with only obj set, so the server's
 * success and message reach the view through _result and _error, not through the model.
 */
class PresenterAttenceOutPermissionInfoImpl(val _view: ViewAttenceOutPermissionInfoInterface?) {

    /**
     * If obj is an object or array, the String parse fails inside runCatching and obj becomes
     * null; a number or boolean comes through as its text.
     */
    fun _get_attence_out_permission_info() =
            _info_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_out_permission_info"), String::class.java) { _result, _path, _obj, _error ->
                _view?._get_attence_out_permission_info(_result, _path, AttenceOutPermissionInfoModel.MsgModel().apply { obj = _obj }, _error)
            }
}

/**
 * A button permission ("yes"/"no"), and the punch counts of a day; _view is the interface of the
 * callback asked for.
 */
class PresenterAttencePermissionInfoImpl(val _view: Any?) {

    /**
     * Both methods cast _view to the interface they need, and if the view does not implement it
     * the answer is dropped without error. Example: obj "yes" gives _model "yes", while an absent
     * obj gives null even though _result can still be true.
     */
    fun _get_attence_permission_info(_permission_code: String) =
            _info_request(mapOf("_interface_name" to "/api/pub/isUserHavePermissionAjax", "permission_code" to _permission_code),
                    String::class.java) { _result, _path, _model, _error ->
                (_view as? ViewAttencePermissionInfoInterface)?._get_attence_permission_info(_result, _path, _model, _error)
            }

    /**
     * Needs a view implementing ViewAttencePunchCardNumberInfoInterface; one view implementing
     * both interfaces can share a single presenter for the two calls.
     */
    fun _get_attence_punch_card_number_info(_date: String, _org_id: String) =
            _info_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_punch_card_number_info", "date" to _date, "org_id" to _org_id),
                    AttencePunchCardNumberInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                (_view as? ViewAttencePunchCardNumberInfoInterface)?._get_attence_punch_card_number_info(_result, _path, _model, _error)
            }
}

/**
 * Who punched ("have") or not ("no") on a day, by department; _select_type "2" keeps the late ones.
 */
class PresenterAttencePunchListImpl(val _view: ViewAttencePunchCardListInfoInterface?) {

    /**
     * Posts no select_type; only the already-punched call sends one.
     */
    fun _get_attence_none_punch_list(_date: String, _type: String, _org_id: String) =
            _get_punch_list("/api/hz/attence/get_attence_none_punch_list", mapOf("date" to _date, "type" to _type, "org_id" to _org_id))

    /**
     * Takes the same parameters as the call above plus select_type. Both lists reach the view
     * through the same _get_attence_punch_card_list callback, and the view tells them apart by the
     * path argument.
     */
    fun _get_attence_already_punch_list(_date: String, _type: String, _org_id: String, _select_type: String) =
            _get_punch_list("/api/hz/attence/get_attence_already_punch_list",
                    mapOf("date" to _date, "type" to _type, "org_id" to _org_id, "select_type" to _select_type))

    /**
     * _params + pair adds _interface_name last, so it replaces any key of that name in _params.
     * The lambda calls the path _path_name to keep it apart from the _path parameter.
     */
    private fun _get_punch_list(_path: String, _params: Map<String, Any?>) =
            _list_request(_params + ("_interface_name" to _path), AttencePunchCardListModel.MsgModel.ObjModel::class.java) { _result, _path_name, _rows, _error ->
                _view?._get_attence_punch_card_list(_result, _path_name, _rows, _error, null, null, null)
            }
}

/**
 * The earliest (or latest) arrivals of a day.
 */
class PresenterAttenceRankListImpl(val _view: ViewAttenceRankListInterface?, val _path: String) {

    /**
     * Both methods post to the _path fixed at construction, so the method called does not choose
     * early or late; each ranking needs its own presenter built with its path.
     */
    fun _get_attence_rank_early_list(_date: String) = _get_rank_list(_date)

    fun _get_attence_rank_late_list(_date: String) = _get_rank_list(_date)

    /**
     * The view receives _path_name, the construction path, and that is how it can tell which
     * ranking arrived.
     */
    private fun _get_rank_list(_date: String) =
            _list_request(mapOf("_interface_name" to _path, "date" to _date), AttenceRankListModel.MsgModel.ObjModel::class.java) { _result, _path_name, _rows, _error ->
                _view?._get_attence_rank_list(_result, _path_name, _rows, _error, null, null, null)
            }
}

/**
 * Posts only the path, with no day or org_id.
 */
class PresenterAttenceSettingListImpl(val _view: ViewAttenceSettingListInterface?) {

    fun _get_attence_setting_list() =
            _list_request(mapOf("_interface_name" to "/api/attendance/selectAttendWayListAjax"),
                    AttenceSettingListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_attence_setting_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * The user's shifts of a day.
 */
class PresenterAttenceShiftListImpl(val _view: ViewAttenceShiftListInterface?) {

    /**
     * Delivered through _get_attence_shift_list, so a view showing both the normal and the shift
     * list gets them on separate callbacks.
     */
    fun _get_attence_shift_list(_date: String) =
            _list_request(mapOf("_interface_name" to "/api/attendance/selectTodayShiftAttendListAjax", "shift_date" to _date),
                    AttenceListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_attence_shift_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * A list for one day with no org_id; the figures for one org come from the class below, which uses
 * the same shift_date key.
 */
class PresenterAttenceStatisticsDayListImpl(val _view: ViewAttenceInDayStatisticsListInterface?) {

    fun _get_attence_in_day_statistics_list(_date: String) =
            _list_request(mapOf("_interface_name" to "/api/attendance/selectTodayShiftAttendStatisticsListAjax", "shift_date" to _date),
                    AttenceInDayStatisticsListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_attence_in_day_statistics_list(_result, _path, _rows, _error, null, null, null)
            }
}

class PresenterAttenceStatisticsDayListInfoImpl(val _view: ViewAttenceInDayStatisticsListInfoInterface?) {

    /**
     * A single object, so the view's _model can be null even on success, as with every
     * _info_request call here.
     */
    fun _get_attence_in_day_statistics_list_info(_date: String, _org_id: String) =
            _info_request(mapOf("_interface_name" to "/api/attendance/selectTodayShiftAttendStatisticsAjax", "shift_date" to _date, "org_id" to _org_id),
                    AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_attence_in_day_statistics_list_info(_result, _path, _model, _error)
            }
}

class PresenterAttenceStatisticsMineListImpl(val _view: ViewAttenceInMineStatisticsListInterface?) {

    /**
     * A list for one date under /api/hz/attence, with no org_id, unlike the department calls.
     */
    fun _get_attence_in_mine_statistics_list(_date: String) =
            _list_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_in_mine_statistics_list", "date" to _date),
                    AttenceInMineStatisticsListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_attence_in_mine_statistics_list(_result, _path, _rows, _error, null, null, null)
            }
}

class PresenterAttenceStatisticsMonthListImpl(val _view: ViewAttenceInMonthStatisticsListInterface?) {

    /**
     * Fetched with _info_request as one object, not as rows, yet handed to a list-shaped callback
     * with null for its last three arguments. The view gets null when obj does not fit the class.
     */
    fun _get_attence_in_month_statistics_list(_date: String) =
            _info_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_in_month_statistics_list", "date" to _date),
                    AttenceInMonthStatisticsListModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_attence_in_month_statistics_list(_result, _path, _model, _error, null, null, null)
            }
}

/**
 * The staff of one kind ("qj": leave...) of a month statistic.
 */
class PresenterAttenceStatisticsMonthListInfoImpl(val _view: ViewAttenceInMonthStatisticsInfoInterface?) {

    /**
     * type picks which kind of staff comes back; it is sent as given, with no check here.
     */
    fun _get_attence_in_month_statistics_info(_date: String, _type: String, _org_id: String) =
            _info_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_in_month_statistics_info", "date" to _date, "type" to _type, "org_id" to _org_id),
                    AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_attence_in_month_statistics_info(_result, _path, _model, _error)
            }
}

/**
 * The server's time, in the message of the answer ("yyyy-MM-dd HH:mm:ss").
 */
class PresenterAttenceTimeInfoImpl(val _view: ViewBaseResultInterface?) {

    /**
     * Success needs both _result and a time string. If the server succeeds without obj, _time and
     * _error are both null, so the view gets false with a null message. On failure a string obj
     * still takes the message slot ahead of the error, and otherwise the message is the server's
     * or _HZ_NET_ERROR. The last argument is null, not a map.
     */
    fun _get_attence_time_info() =
            _info_request(mapOf("_interface_name" to "/api/hz/attence/get_attence_time_info"), String::class.java) { _result, _path, _time, _error ->
                _view?._get_base_result(_result && _time != null, _path, _time ?: _error, null)
            }
}
