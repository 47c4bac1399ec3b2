/*
 * One callback that delivers ChipListModel ListModel rows with a success flag, a name string, an
 * error text, a page number, a refresh flag and an extra map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chip;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel;

public interface ViewChipListInterface {
    void _get_chip_list(boolean _result, String _interface_name, ArrayList<ChipListModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
