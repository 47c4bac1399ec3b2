/*
 * One callback that delivers GardenStandTermListModel ObjModel rows with a success flag, a name
 * string, an error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.gardenstand;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel;

public interface ViewGardenStandTermListInterface {
    void _get_gardenstand_term_list(boolean _result, String _interface_name, ArrayList<GardenStandTermListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
