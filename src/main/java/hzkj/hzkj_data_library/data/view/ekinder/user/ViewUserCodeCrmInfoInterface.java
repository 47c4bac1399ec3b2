/*
 * Callback that passes the whole UserCodeCrmModel, a result flag and error text to an implementer.
 */
package hzkj.hzkj_data_library.data.view.ekinder.user;

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeCrmModel;

/**
 * Answer of the verification code request.
 */
public interface ViewUserCodeCrmInfoInterface {
    void _get_user_code_info(boolean _result, String _interface_name, UserCodeCrmModel _model, String _error);
}
