/*
 * Callback that hands work time handling rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel;

public interface ViewWorkTimeHandleListInterface {
    /**
     * Rows come from ObjModel.ListModel; the boxed _page and _refresh can be null.
     */
    void _get_work_time_handle_list(boolean _result, String _interface_name, ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
