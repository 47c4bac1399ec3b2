/*
 * Callback for one work time detail object, with a result flag and error text only.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime;

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel;

public interface ViewWorkTimeInfoInterface {
    void _get_work_time_info(boolean _result, String _interface_name, WorkTimeInfoModel.MsgModel.ObjModel _model, String _error);
}
