/*
 * Fetches attendance statistics for the kindergarten screens: one kindergarten's figures for a day
 * through _info_request, and the list of kindergarten types through _list_request. Both presenters
 * pass the reply straight to their view. The view's last three arguments, which the paged
 * presenters in this library fill with a page, a refresh flag and extras, are null here because
 * neither result is paged.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics

import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsKinderTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsListInterface

/**
 * The children's attendance of a kindergarten on a day (the view's model is never null).
 */
class PresenterAttenceStatisticsAreaKinderListImpl(val _view: ViewAttencestatisticsListInterface?) {

    /**
     * Success is reported only when the request succeeded and a model came back, so a reply with
     * no body reaches the view as a failure.
     */
    fun _get_attence_statistics_list(_kinder_id: String, _date: String) =
            _info_request(mapOf("_interface_name" to "/api/hz/attencestatistics/get_attence_statistics_info", "kinder_id" to _kinder_id, "date" to _date),
                    AttenceStatisticsListModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_attence_statistics_list(_result && _model != null, _path, _model ?: AttenceStatisticsListModel.MsgModel.ObjModel(),
                        _error, null, null, null)
            }
}

class PresenterAttenceStatisticsAreaKinderTypeListImpl(val _view: ViewAttencestatisticsKinderTypeListInterface?) {

    /**
     * The rows go to the view just as _list_request hands them over, with no filtering or
     * reordering.
     */
    fun _get_attence_statistics_kinder_type_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/attencestatistics/get_attence_statistics_kinder_type_list"),
                    AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_attence_statistics_kinder_type_list(_result, _path, _rows, _error, null, null, null)
            }
}
