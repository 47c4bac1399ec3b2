/*
 * One callback that delivers GardenStandTypeListModel ObjModel rows with a success flag, a name
 * string, an error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.gardenstand;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel;

public interface ViewGardenStandTypeListInterface {
    void _get_gardenstand_type_list(boolean _result, String _interface_name, ArrayList<GardenStandTypeListModel.MsgModel.ObjModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
