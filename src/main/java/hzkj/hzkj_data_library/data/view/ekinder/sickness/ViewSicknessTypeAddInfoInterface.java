/*
 * Callback for an added sickness type, passed as the DiseaseModel nested under ObjModel.
 */
package hzkj.hzkj_data_library.data.view.ekinder.sickness;

import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeAddInfoModel;

public interface ViewSicknessTypeAddInfoInterface {
    /**
     * The answer arrives in _result_model, beside the boolean _result.
     */
    void _get_sickness_type_add_info(boolean _result, String _interface_name, SicknessTypeAddInfoModel.MsgModel.ObjModel.DiseaseModel _result_model, String _error);
}
