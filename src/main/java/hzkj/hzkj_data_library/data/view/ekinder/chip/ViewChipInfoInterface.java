/*
 * One callback that passes a single FragsModel taken from inside ChipListModel, with a success
 * flag, a name and an error.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chip;

import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel;

public interface ViewChipInfoInterface {
    void _get_chip_info(boolean _result, String _interface_name, ChipListModel.MsgModel.ObjModel.ListModel.FragsModel _model, String _error);
}
