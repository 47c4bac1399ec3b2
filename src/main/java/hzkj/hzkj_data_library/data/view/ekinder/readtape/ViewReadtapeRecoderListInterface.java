/*
 * Callback that hands readtape record rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.readtape;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeRecoderListModel;

public interface ViewReadtapeRecoderListInterface {
    /**
     * Rows are ReadtapeRecoderListModel ObjModel entries; the boxed _page and _refresh can be
     * null.
     */
    void _get_readtape_recoder_list(boolean _result, String _interface_name, ArrayList<ReadtapeRecoderListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
