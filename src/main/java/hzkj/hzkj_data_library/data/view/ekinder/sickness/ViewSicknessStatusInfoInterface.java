/*
 * Callback for one sickness status detail object, with a result flag and error text only.
 */
package hzkj.hzkj_data_library.data.view.ekinder.sickness;

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessStatusInfoModel;

public interface ViewSicknessStatusInfoInterface {
    void _get_sickness_status_info(boolean _result, String _interface_name, SicknessStatusInfoModel.MsgModel.ObjModel _model, String _error);
}
