/*
 * Declares one callback that delivers AnnouncementTypeListModel ObjModel entries with a success
 * flag, a name string, an error text, a page, a refresh flag and a map of other values.
 */
package hzkj.hzkj_data_library.data.view.ekinder.announcement;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel;

public interface ViewAnnouncementTypeListInterface {
    void _get_announcement_type_list(boolean _result, String _interface_name, ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel> _model,
                                     String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
