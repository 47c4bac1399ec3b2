/*
 * One callback that passes the whole AttenceOutPermissionInfoModel MsgModel, one level above its
 * ObjModel, with a success flag, a name and an error text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.attence;

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel;

public interface ViewAttenceOutPermissionInfoInterface {
    void _get_attence_out_permission_info(boolean _result, String _interface_name, AttenceOutPermissionInfoModel.MsgModel _model, String _error);
}
