/*
 * One callback that passes a single AttenceDepartmentInfoModel ObjModel with a success flag, a
 * name string and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceDepartmentInfoModel;

public interface ViewAttenceDepartmentNumberInfoInterface {
    void _get_attence_department_number_info(boolean _result, String _interface_name, AttenceDepartmentInfoModel.MsgModel.ObjModel _model, String _error);
}
