package hzkj.hzkj_data_library.data.presenter.ekinder.plan

import com.google.gson.Gson
import com.google.gson.JsonObject
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface

// The work plans (kept as schedules of range "P"; reminder holds the person who carries one out): a
// page of them with the total, and one plan.
private const val _PATH = "/api/hz/plan/"

// A plan the person set for themself is "oneself" (Y), one set by another is not (N).
private fun JsonObject._oneself() = apply { addProperty("oneself_plan", if (get("creator") == get("reminder")) "Y" else "N") }

/**
 * Plans the user carries out ("m") or set for others ("o"), by status ("'Cf'" done, "'Pu'" open, "" all) and day.
 */
class PresenterPlanListImpl(val _view: ViewPlanListInterface?) {

    fun _get_plan_list_refresh(_type: String, _status: String, _date: String) = _get_plan_page(_type, _status, _date, 1, true)

    fun _get_plan_list_load(_type: String, _status: String, _date: String, _page: Int) = _get_plan_page(_type, _status, _date, _page + 1, false)

    // The first page of the user's plans whose status is one of a quoted list, e.g. "'Pu'".
    fun _get_plan_list(_status_list: String) = _get_plan_page("m", _status_list, "", 1, true)

    // The page object itself (its list and totalRow), never null for the view.
    private fun _get_plan_page(_type: String, _status: String, _date: String, _page: Int, _refresh: Boolean) {
        _info_request(mapOf("_interface_name" to _PATH + "get_plan_list", "range" to "P", "status" to _status.trim('\''), "begin_date" to _date,
                (if (_type == "m") "reminder" else "creator") to _user_id, "page_no" to _page, "page_size" to HttpRequestInterface._HZ_PAGE_SIZE),
                JsonObject::class.java) { _ok, _path, _json, _error ->
            val _rows = _json?.getAsJsonArray("list")
            // set for others: not the user's own
            _rows?.removeAll { _type != "m" && (it as JsonObject).get("reminder")?.asString == _user_id }
            _rows?.forEach { (it as JsonObject)._oneself() }
            val _model = _json?.let { Gson().fromJson(it, PlanListModel.MsgModel.ObjModel::class.java) }
            _view?._get_plan_list(_ok && _model != null, _path, _model ?: PlanListModel.MsgModel.ObjModel(), _error, _page, _refresh, HashMap())
        }
    }
}

class PresenterPlanInfoImpl(val _view: ViewPlanInfoInterface?) {

    fun _get_plan_info(_source: String?, _id: String?) {
        _info_request(mapOf("_interface_name" to _PATH + "get_plan_info", "id" to _id, "source" to _source), JsonObject::class.java) { _ok, _path, _json, _error ->
            _view?._get_plan_info(_ok, _path, _json?.let { Gson().fromJson(it._oneself(), PlanInfoModel.MsgModel.ObjModel::class.java) }, _error)
        }
    }
}
