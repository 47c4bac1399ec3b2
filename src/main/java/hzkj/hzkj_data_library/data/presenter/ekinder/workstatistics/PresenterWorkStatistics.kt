/*
 * Fetches the current user's work statistics in four independent requests, with each class owning
 * one view. Scores and study time come back as single objects, studied courses as one list page,
 * and discussions for a given year as a single object. The single-object classes call _request
 * directly and cast the untyped answer onto their own model. The list class goes through
 * _list_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.workstatistics

import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsScoreInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoListModel
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsTalkInfoModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._request
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsScoreInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsStudyInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsStudyInfoListInterface
import hzkj.hzkj_data_library.data.view.ekinder.workstatistics.ViewWorkstatisticsTalkInfoInterface

// The user's work statistics: learning scores, study time, the courses studied, discussions.

/**
 * The online and offline scores, in total and per stage.
 */
class PresenterWorkStatisticsScoreInfoImpl(val _view: ViewWorkstatisticsScoreInfoInterface?) {

    /**
     * Only the path and the answer from _request are used; its first and third callback values are
     * ignored. The answer is cast to this class's model, so a null answer yields false with
     * _HZ_NET_ERROR.
     */
    fun _get_work_statistics_score_info() =
            _request(null, mapOf("_interface_name" to "/api/hz/workstatistics/get_work_statistics_score_info"),
                    WorkStatisticsScoreInfoModel()) { _, _path, _, _answer ->
                val _model = _answer as WorkStatisticsScoreInfoModel?
                _view?._get_work_statistics_score_info(_model?.success == true, _path, _model?.obj, _model?.message ?: _HZ_NET_ERROR)
            }
}

/**
 * The study time, in total and per stage.
 */
class PresenterWorkStatisticsStudyInfoImpl(val _view: ViewWorkstatisticsStudyInfoInterface?) {

    /**
     * Reads success, obj and message from the top level of the model, in the same way as the score
     * request.
     */
    fun _get_work_statistics_study_info() =
            _request(null, mapOf("_interface_name" to "/api/hz/workstatistics/get_work_statistics_study_info"),
                    WorkStatisticsStudyInfoModel()) { _, _path, _, _answer ->
                val _model = _answer as WorkStatisticsStudyInfoModel?
                _view?._get_work_statistics_study_info(_model?.success == true, _path, _model?.obj, _model?.message ?: _HZ_NET_ERROR)
            }
}

/**
 * The courses studied, as one page of _page_size.
 */
class PresenterWorkStatisticsStudyListImpl(val _view: ViewWorkstatisticsStudyInfoListInterface?) {

    /**
     * Only page 1 is ever requested, with the caller's _page_size, and the view is always told it
     * is a refresh of page 1. There is no load method for later pages.
     */
    fun _get_work_statistics_study_list_refresh(_page_size: Int) =
            _list_request(mapOf("_interface_name" to "/api/hz/workstatistics/get_work_statistics_study_list", "page_no" to 1,
                    "page_size" to _page_size), WorkStatisticsStudyInfoListModel.ObjModel.ListModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_work_statistics_study_info_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * The discussions of a year: all, those taken part in, those started.
 */
class PresenterWorkStatisticsTalkInfoImpl(val _view: ViewWorkstatisticsTalkInfoInterface?) {

    fun _get_work_statistics_talk_info(_year: String?) =
            _request(null, mapOf("_interface_name" to "/api/hz/workstatistics/get_work_statistics_talk_info", "year" to _year),
                    WorkStatisticsTalkInfoModel()) { _, _path, _, _answer ->
                val _msg = (_answer as WorkStatisticsTalkInfoModel?)?.msg
                // Unlike the score and study answers, which carry success, obj and message on the
                // model itself, this answer nests them under msg. Success, obj and message are
                // therefore all read from msg.
                _view?._get_work_statistics_talk_info(_msg?.success == true, _path, _msg?.obj, _msg?.message ?: _HZ_NET_ERROR)
            }
}
