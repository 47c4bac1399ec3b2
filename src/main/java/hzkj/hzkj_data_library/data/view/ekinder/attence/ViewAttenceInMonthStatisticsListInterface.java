/*
 * One callback that passes a single AttenceInMonthStatisticsListModel ObjModel, not an ArrayList,
 * along with a success flag, a name, an error text, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel;

public interface ViewAttenceInMonthStatisticsListInterface {
    void _get_attence_in_month_statistics_list(boolean _result, String _interface_name, AttenceInMonthStatisticsListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
