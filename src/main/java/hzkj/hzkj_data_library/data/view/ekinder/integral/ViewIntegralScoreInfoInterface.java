/*
 * One callback that passes the whole IntegralScoreInfoModel MsgModel rather than its ObjModel,
 * with a success flag, a name and an error.
 */
package hzkj.hzkj_data_library.data.view.ekinder.integral;

import hzkj.hzkj_data_library.data.entity.ekinder.integral.IntegralScoreInfoModel;

public interface ViewIntegralScoreInfoInterface {
    void _get_integral_score_info(boolean _result, String _interface_name, IntegralScoreInfoModel.MsgModel _model, String _error);
}
