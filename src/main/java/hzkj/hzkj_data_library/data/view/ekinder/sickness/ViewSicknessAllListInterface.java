/*
 * Callback that delivers the all-sickness answer as a single ObjModel, plus paging arguments.
 */
package hzkj.hzkj_data_library.data.view.ekinder.sickness;

import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessAllListModel;

public interface ViewSicknessAllListInterface {
    /**
     * _page and _refresh are boxed and may be null.
     */
    void _get_sickness_all_list(boolean _result, String _interface_name, SicknessAllListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
