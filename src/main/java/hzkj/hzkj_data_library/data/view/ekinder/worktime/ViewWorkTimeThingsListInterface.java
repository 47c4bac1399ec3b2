/*
 * Callback that hands leave cause rows, read from the work time type model, to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.worktime;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel;

public interface ViewWorkTimeThingsListInterface {
    /**
     * Rows are WorkTimeTypeListModel LeaveCauseListModel entries; boxed _page and _refresh may be
     * null.
     */
    void _get_work_time_things_list(boolean _result, String _interface_name, ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
