package hzkj.hzkj_data_library.data.presenter.ekinder.user.result

import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

/**
 * Account writes: the password reset steps on the CRM, the push device on the kindergarten's
 * server.
 */
class PresenterCrmUserResultImpl(val _view: ViewBaseResultInterface?) {

    fun _check_user_account(_phone: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/user/checkAccount", "account" to _phone))

    fun _update_user_pass(_phone: String?, _pass: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/user/updatePassword", "account" to _phone, "password" to _pass))

    /**
     * An empty token unbinds the device (logout).
     */
    fun _insert_user_device(_device_token: String, _device_type: String, _device_name: String, _app_type: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/user/insert_user_device", "device_token" to _device_token,
                    "device_type" to _device_type, "device_name" to _device_name, "app_type" to _app_type))
}
