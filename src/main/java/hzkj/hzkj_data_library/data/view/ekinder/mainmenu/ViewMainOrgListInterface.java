/*
 * Callback that passes chat organisation rows, a result flag and error text to an implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewMainOrgListInterface {
    /**
     * Rows are MainChatOrgListModel ObjModel entries; the Integer and Boolean arguments may be
     * null.
     */
    void _get_main_org_list(boolean _result, String _interface_name, ArrayList<MainChatOrgListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
