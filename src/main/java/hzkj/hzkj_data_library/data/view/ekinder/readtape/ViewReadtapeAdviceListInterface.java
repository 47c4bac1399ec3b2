/*
 * Callback that hands readtape advice rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.readtape;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel;

public interface ViewReadtapeAdviceListInterface {
    /**
     * Rows are ReadtapeAdviceListModel ObjModel entries; the boxed _page and _refresh can be null.
     */
    void _get_readtape_advice_list(boolean _result, String _interface_name, ArrayList<ReadtapeAdviceListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
