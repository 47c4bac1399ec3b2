/*
 * Callback that passes the study statistics ObjModel, taken without a MsgModel level, to an
 * implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.workstatistics;

import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoModel;

public interface ViewWorkstatisticsStudyInfoInterface {
    void _get_work_statistics_study_info(boolean _result, String _interface_name, WorkStatisticsStudyInfoModel.ObjModel _model, String _error);
}
