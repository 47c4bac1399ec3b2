/*
 * Callback that passes the score statistics ObjModel, taken without a MsgModel level, to an
 * implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.workstatistics;

import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsScoreInfoModel;

public interface ViewWorkstatisticsScoreInfoInterface {
    void _get_work_statistics_score_info(boolean _result, String _interface_name, WorkStatisticsScoreInfoModel.ObjModel _model, String _error);
}
