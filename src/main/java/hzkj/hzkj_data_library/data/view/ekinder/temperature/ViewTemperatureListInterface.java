/*
 * Callback that hands temperature rows and their paging state to its implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.temperature;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel.MsgModel.ObjModel.ListModel;

public interface ViewTemperatureListInterface {
    /**
     * ListModel resolves through the import to TemperatureListModel.MsgModel.ObjModel.ListModel;
     * the boxed _page and _refresh may be null.
     */
    void _get_temperature_list(boolean _result, String _interface_name, ArrayList<ListModel> _model, String _error, Integer _page, Boolean _refresh, HashMap<String, Object> _other);
}
