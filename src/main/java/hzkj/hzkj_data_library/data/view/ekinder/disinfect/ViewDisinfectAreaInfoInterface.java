/*
 * Declares one callback that passes a single DisinfectAreaInfoModel ObjModel with a success flag,
 * a name string and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.disinfect;

import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectAreaInfoModel;

/**
 * An info answer.
 */
public interface ViewDisinfectAreaInfoInterface {
    void _get_disinfect_area_info(boolean _result, String _interface_name, DisinfectAreaInfoModel.ObjModel _model, String _error);
}
