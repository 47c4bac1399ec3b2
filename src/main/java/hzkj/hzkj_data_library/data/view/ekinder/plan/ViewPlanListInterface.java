/*
 * Callback that delivers the plan answer as one ObjModel, even though it takes paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.plan;

import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanListModel;

import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewPlanListInterface {
    /**
     * _page and _refresh are boxed and may be null.
     */
    void _get_plan_list(boolean _result, String _interface_name, PlanListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
