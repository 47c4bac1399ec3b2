/*
 * One callback that hands over one AttenceInMonthStatisticsInfoModel ObjModel together with a
 * success flag, a name string and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel;

public interface ViewAttenceInMonthStatisticsInfoInterface {
    void _get_attence_in_month_statistics_info(boolean _result, String _interface_name, AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel _model, String _error);
}
