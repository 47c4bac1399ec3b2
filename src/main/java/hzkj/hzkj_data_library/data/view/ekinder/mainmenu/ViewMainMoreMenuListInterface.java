/*
 * Callback that delivers the more-menu answer as one object rather than as a list of rows.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel;

import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewMainMoreMenuListInterface {
    /**
     * Only a single ObjModel arrives here, and the boxed _page and _refresh may still be null.
     */
    void _get_main_more_menu_list(boolean _result, String _interface_name, HomeMoreMenuListModel.MsgModel.ObjModel _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
