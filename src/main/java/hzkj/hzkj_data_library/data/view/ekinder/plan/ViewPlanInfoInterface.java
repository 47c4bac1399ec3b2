/*
 * Callback for one plan detail object, with a result flag and error text only.
 */
package hzkj.hzkj_data_library.data.view.ekinder.plan;

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel;

/**
 * An info answer.
 */
public interface ViewPlanInfoInterface {
    void _get_plan_info(boolean _result, String _interface_name, PlanInfoModel.MsgModel.ObjModel _model, String _error);
}
