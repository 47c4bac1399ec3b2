/*
 * One callback that passes a single AttencePunchCardNumberInfoModel ObjModel with a success flag,
 * a name string and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardNumberInfoModel;

public interface ViewAttencePunchCardNumberInfoInterface {
    void _get_attence_punch_card_number_info(boolean _result, String _interface_name, AttencePunchCardNumberInfoModel.MsgModel.ObjModel _model, String _error);
}
