/*
 * Callback that passes the login ObjModel, nested under MsgModel, with a result flag and error
 * text.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user;

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel;

/**
 * Answer of the logout.
 */
public interface ViewUserLoginInfoInterface {
    void _get_user_login_info(boolean _result, String _interface_name, UserLoginModel.MsgModel.ObjModel _model, String _error);
}
