package hzkj.hzkj_data_library.data.presenter.ekinder.plan

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface

// The work plans (kept as schedules): a page of them with the total, and one plan.
private const val _PATH = "/api/hz/plan/"

/**
 * Plans of the user ("m") or of others ("o"), by status ("Cf" done, "Pu" open, "" all) and day.
 */
class PresenterPlanListImpl(val _view: ViewPlanListInterface?) {

    fun _get_plan_list_refresh(_type: String, _status: String, _date: String) =
            _get_plan_page(mapOf("plan_type" to _type, "status" to _status, "plan_date" to _date), 1, true)

    fun _get_plan_list_load(_type: String, _status: String, _date: String, _page: Int) =
            _get_plan_page(mapOf("plan_type" to _type, "status" to _status, "plan_date" to _date), _page + 1, false)

    // The first page of the plans whose status is one of a quoted list, e.g. "'Pu'".
    fun _get_plan_list(_status_list: String) = _get_plan_page(mapOf("status_list" to _status_list), 1, true)

    // The page object itself (its list and totalRow), never null for the view.
    private fun _get_plan_page(_params: Map<String, Any?>, _page: Int, _refresh: Boolean) {
        _info_request(_params + mapOf("_interface_name" to _PATH + "get_plan_list", "page_no" to _page, "page_size" to HttpRequestInterface._HZ_PAGE_SIZE),
                PlanListModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_plan_list(_ok && _model != null, _path, _model ?: PlanListModel.MsgModel.ObjModel(), _error, _page, _refresh, HashMap())
        }
    }
}

class PresenterPlanInfoImpl(val _view: ViewPlanInfoInterface?) {

    fun _get_plan_info(_source: String?, _id: String?) {
        _info_request(mapOf("_interface_name" to _PATH + "get_plan_info", "id" to _id, "source" to _source), PlanInfoModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_plan_info(_ok, _path, _model, _error)
        }
    }
}
