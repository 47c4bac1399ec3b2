/*
 * Callback that passes server menu rows, a result flag and error text to an implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewMainServerListInterface {
    /**
     * Rows are typed as MainMenuListModel.MsgModel.ObjModel; _page and _refresh are boxed and may
     * be null.
     */
    void _get_server_menu_list(boolean _result, String _interface_name, ArrayList<MainMenuListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
