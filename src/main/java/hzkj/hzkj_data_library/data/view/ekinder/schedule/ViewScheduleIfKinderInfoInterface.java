/*
 * Callback for the schedule kinder answer, which passes the whole MsgModel instead of an ObjModel.
 */
package hzkj.hzkj_data_library.data.view.ekinder.schedule;

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel;

public interface ViewScheduleIfKinderInfoInterface {
    void _get_schedule_kinder_info(boolean _result, String _interface_name, ScheduleIfKinderModel.MsgModel _model, String _error);
}
