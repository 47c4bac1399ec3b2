/*
 * One callback that delivers AttenceStatisticsKinderTypeListModel ObjModel rows with a success
 * flag, a name string, an error text, a page number, a refresh flag and a map of extra values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attencestatistics;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel;

public interface ViewAttencestatisticsKinderTypeListInterface {
    void _get_attence_statistics_kinder_type_list(boolean _result, String _interface_name, ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
