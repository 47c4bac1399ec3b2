/*
 * Callback that hands study statistics rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.workstatistics;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.workstatistics.WorkStatisticsStudyInfoListModel;

public interface ViewWorkstatisticsStudyInfoListInterface {
    /**
     * Rows come from ObjModel.ListModel with no MsgModel level in between; the boxed _page and
     * _refresh may be null.
     */
    void _get_work_statistics_study_info_list(boolean _result, String _interface_name, ArrayList<WorkStatisticsStudyInfoListModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
