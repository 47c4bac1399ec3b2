/*
 * Callback that hands sickness rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.sickness;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessListModel;

public interface ViewSicknessListInterface {
    /**
     * Rows are SicknessListModel ObjModel entries; the boxed _page and _refresh may be null.
     */
    void _get_sickness_list(boolean _result, String _interface_name, ArrayList<SicknessListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
