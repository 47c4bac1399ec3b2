/*
 * One callback that passes a single AttenceStatisticsListModel ObjModel rather than a list, yet
 * still carries a page, a refresh flag and a map beside its flag, name and error.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attencestatistics;

import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel;

public interface ViewAttencestatisticsListInterface {
    void _get_attence_statistics_list(boolean _result, String _interface_name, AttenceStatisticsListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
