/*
 * Declares the callback for HomeMenuChildListModel ObjModel rows from the home entity package,
 * which also carries a success flag, a name string, an error text and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.mainmenu;

import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuChildListModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list answer: rows, page, refresh flag.
 */
public interface ViewMainHomeMenuChildListInterface {
    void _get_main_home_menu_child_list(boolean _result, String _interface_name, ArrayList<HomeMenuChildListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
