/*
 * Asks the CRM to send a verification code to a phone number, building the request in a task run
 * through _hz_async and passing the answer to the view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.code

import hzkj.hzkj_data_library.base.global._model_kinder_base
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeCrmModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.presenter.base._hz_async
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeCrmInfoInterface

/**
 * The verification code for a password reset, sent by the CRM.
 */
class PresenterCrmUserCodeImpl(val _view: ViewUserCodeCrmInfoInterface?) {

    fun _send_code(_phone: String) {
        val _path = "/api/user/getValidateCode"
        // The view sees true only when the answer says success. A null answer, or one with no
        // message, gives _HZ_NET_ERROR as the text.
        _hz_async({ _model_kinder_base._get_base_object(mapOf("_interface_name" to _path, "account" to _phone), arrayOf(), UserCodeCrmModel()) as UserCodeCrmModel? }) { _model ->
            _view?._get_user_code_info(_model?.success == true, _path, _model, _model?.message ?: _HZ_NET_ERROR)
        }
    }
}
