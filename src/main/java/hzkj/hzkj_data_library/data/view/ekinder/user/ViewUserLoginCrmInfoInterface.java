/*
 * Callback that passes UserLoginCrmModel.ObjModel directly, with no MsgModel level in between.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user;

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel;

/**
 * Answer of the CRM login.
 */
public interface ViewUserLoginCrmInfoInterface {
    /**
     * This shares its name with ViewUserLoginInfoInterface's method; the parameter types differ,
     * so one class may implement both as overloads.
     */
    void _get_user_login_info(boolean _result, String _interface_name, UserLoginCrmModel.ObjModel _model, String _error);
}
