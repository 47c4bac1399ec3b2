/*
 * Callback that hands the "none" sickness rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.sickness;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessNoneListModel;

public interface ViewSicknessNoneListInterface {
    /**
     * Rows are SicknessNoneListModel ObjModel entries; the boxed _page and _refresh can be null.
     */
    void _get_sickness_none_list(boolean _result, String _interface_name, ArrayList<SicknessNoneListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
