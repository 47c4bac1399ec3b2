/*
 * Callback for one sickness holiday detail object, with a result flag and error text only.
 */
package hzkj.hzkj_data_library.data.view.ekinder.sickness;

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessHolidayInfoModel;

public interface ViewSicknessHolidayInfoInterface {
    void _get_sickness_holiday_info(boolean _result, String _interface_name, SicknessHolidayInfoModel.MsgModel.ObjModel _model, String _error);
}
