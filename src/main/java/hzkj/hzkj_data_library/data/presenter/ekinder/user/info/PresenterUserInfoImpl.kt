/*
 * Logs the user out with one request to the kindergarten server, then clears the local session
 * data and tells the view the server's answer.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.base.global._set_un_id
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.presenter.base._hz_async
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface

/**
 * Logout: tells the kindergarten's server, then forgets the session and the saved password, so
 * the next start asks for a login.
 */
class PresenterUserInfoImpl(val _view: ViewUserLoginInfoInterface?) {

    fun _user_login_out() {
        val _path = "/api/hz/user/user_login_out"
        // The local clearing runs whatever the answer is, so the device logs out even when the
        // request fails. _cache_branch and _set_un_id get empty strings, and the "_user" entries
        // for the saved password and the login info are overwritten with null. All of this happens
        // before the view is called.
        _hz_async({ _model_kinder_base._get_base_object(mapOf("_interface_name" to _path), arrayOf(), UserLoginModel()) as UserLoginModel? }) { _model ->
            _cache_branch("", "", "", "", "")
            _set_un_id("")
            _app_context?._hzkj_local_data?._save_object(null, "_user", "_user_login_pass")
            _app_context?._hzkj_local_data?._save_object(null, "_user", "_user_login_info")
            _view?._get_user_login_info(_model?.msg?.success == true, _path, _model?.msg?.obj, _model?.msg?.message ?: _HZ_NET_ERROR)
        }
    }
}
