/*
 * Callback that hands loan person rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.store;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreLoanAddPersonListModel;

public interface ViewStoreLoanAddPersonListInterface {
    /**
     * Rows are StoreLoanAddPersonListModel ObjModel entries; the boxed _page and _refresh can be
     * null.
     */
    void _get_store_add_person_list(boolean _result, String _interface_name, ArrayList<StoreLoanAddPersonListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
