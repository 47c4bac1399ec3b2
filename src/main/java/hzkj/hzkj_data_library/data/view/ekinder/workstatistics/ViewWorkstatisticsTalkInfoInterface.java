/*
 * Callback for one talk statistics object nested under MsgModel, with a result flag and error text
 * only.
 */
package hzkj.hzkj_data_library.data.view.ekinder.workstatistics;

import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsTalkInfoModel;

public interface ViewWorkstatisticsTalkInfoInterface {
    void _get_work_statistics_talk_info(boolean _result, String _interface_name, WorkStatisticsTalkInfoModel.MsgModel.ObjModel _model, String _error);
}
