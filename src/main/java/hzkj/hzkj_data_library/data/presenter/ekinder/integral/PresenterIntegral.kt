/*
 * Reads integral data for the current kindergarten, identified by get_kinder_id() at call time: a
 * paged contribution ranking and a total score. Both calls pass the "_app_service_url" property as
 * an extra argument to the shared request helpers, or an empty string when that property is
 * missing.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.integral

import hzkj.hzkj_data_library.base.global.get_kinder_id
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralRankListModel
import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralScoreInfoModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.integral.ViewIntegralRankListInterface
import hzkj.hzkj_data_library.data.view.ekinder.integral.ViewIntegralScoreInfoInterface

/**
 * The kindergarten's integral contributions, page by page, from the app service (_app_service_url).
 */
class PresenterIntegralRankListImpl(val _view: ViewIntegralRankListInterface?) {

    fun _get_integral_rank_list_refresh() = _get_integral_rank_list(1, true)

    /**
     * After page 2 this asks for page 3.
     */
    fun _get_integral_rank_list_load(_page: Int) = _get_integral_rank_list(_page + 1, false)

    /**
     * Paging is sent inside the map as "pageNo" and "pageSize" (the shared _HZ_PAGE_SIZE), and
     * null goes in the helper's page slot; the view still gets the requested page and the refresh
     * flag.
     */
    private fun _get_integral_rank_list(_page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/user/selectIntegralContributionList", "kinderId" to get_kinder_id(),
                    "pageNo" to _page, "pageSize" to HttpRequestInterface._HZ_PAGE_SIZE), IntegralRankListModel.MsgModel.ObjModel.ListModel::class.java,
                    null, _get_hz_interface("_app_service_url") ?: "") { _result, _path, _rows, _error ->
                _view?._get_integral_rank_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * The kindergarten's total integral, from the app service.
 */
class PresenterIntegralScoreInfoImpl(val _view: ViewIntegralScoreInfoInterface?) {

    /**
     * The total is read as a plain String and wrapped in a new IntegralScoreInfoModel.MsgModel
     * whose obj is set to it, so the view receives a model object rather than the raw value. The
     * error is passed on unchanged.
     */
    fun _get_integral_score_info() =
            _info_request(mapOf("_interface_name" to "/api/user/selectKinderTotalIntegral", "kinderId" to get_kinder_id()), String::class.java,
                    _get_hz_interface("_app_service_url") ?: "") { _result, _path, _obj, _error ->
                _view?._get_integral_score_info(_result, _path, IntegralScoreInfoModel.MsgModel().apply { obj = _obj }, _error)
            }
}
