/*
 * Callback that hands schedule rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.schedule;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleListModel;

public interface ViewScheduleListInterface {
    /**
     * Rows are ScheduleListModel ObjModel entries; the boxed _page and _refresh can be null.
     */
    void _get_schedule_list(boolean _result, String _interface_name, ArrayList<ScheduleListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
