/*
 * Callback that delivers recent chat contacts, taken from the list level beneath ObjModel.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatRecentPersonListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewMainRecentPersonListInterface {
    /**
     * Rows sit one level deeper than ObjModel, at ObjModel.ListModel; the boxed _page and _refresh
     * may be null.
     */
    void _get_main_recent_person_list(boolean _result, String _interface_name, ArrayList<MainChatRecentPersonListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
