/*
 * Declares one callback that carries a success flag, a name string, AnnouncementListModel
 * ListModel rows, an error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.announcement;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel;

public interface ViewAnnouncementListInterface {
    void _get_announcement_list(boolean _result, String _interface_name, ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel> _model,
                                String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
