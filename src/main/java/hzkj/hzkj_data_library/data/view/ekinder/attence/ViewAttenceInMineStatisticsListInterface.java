/*
 * One callback that delivers a list of AttenceInMineStatisticsListModel ObjModel rows with a
 * success flag, a name, an error text, a page, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel;

public interface ViewAttenceInMineStatisticsListInterface {
    void _get_attence_in_mine_statistics_list(boolean _result, String _interface_name, ArrayList<AttenceInMineStatisticsListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
