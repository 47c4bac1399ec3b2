/*
 * Performs a CRM user login on an Anko background context and posts the outcome back to the UI
 * thread. An unparseable response posts an error callback and queues an exception report. A
 * response with user data writes the user fields into the global settings, saves the user, phone
 * and password to local storage, and then posts success. A response without user data posts a
 * failure callback with the model and reports the server message.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class PresenterUserLoginAsync(val impl: PresenterCrmUserInfoImpl, val _service: Int, val _phone: String, val _pass: String) : (AnkoAsyncContext<PresenterCrmUserInfoImpl>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<PresenterCrmUserInfoImpl>) {
        // The parameter map carries the interface path with the service, account and password. The
        // result is cast to UserLoginCrmModel, and null is treated as a parse failure.
        val model = _model_kinder_base._get_base_object(mapOf("_interface_name" to "/api/userLogin",
                "service" to _service, "account" to _phone, "password" to _pass),
                arrayOf<String>(), UserLoginCrmModel()) as UserLoginCrmModel?
        if (model == null) {
            receiver.uiThread(PresenterUserLoginErrorAsync(this))
            // The reported request text shows the password as asterisks.
            ExceptionHzUploadThread._add_data("2", "${_phone}账号登录异常", "请求路径：http://crm.example/api/userLogin?service=3&account=${_phone}&password=******\n" +
                    "提示信息：返回值解析错误")
        } else {
            if (model!!.obj != null) {
                val user = model.obj!!
                _set_user_head(user.head_pic)
                _set_user_phone(user.mobile_phone)
                _set_user_pass(_pass)
                if (user.url_host == null) {
                    user.kinder_domain = ""
                } else {
                    user.kinder_domain = user.url_host!!
                }
                if (user.kinder_domain.contains("https://")) {
                    user.protocol = "https://"
                } else {
                    user.protocol = "http://"
                }
                _cache_kinder(user.kinder_id, user.kinder_name, user.protocol, user.kinder_domain?.replace("http://", "")?.replace("https://", "") ?: user.kinder_domain)
                _set_user_id(user.user_id)
                _set_user_name(user.user_name)
                _set_un_id(user.user_id)
                _set_url_host(user.url_host)
                _set_domain(user.domain)
                _app_context?.let {
                    // Each save is skipped when there is no app context or no local store.
                    val _store_data = get_hzkj_local_data(it)
                    _store_data?._save_object(user, "_user", "_user_login_info")
                }
                //保存用户登录手机号
                _app_context?.let {
                    val _store_data = get_hzkj_local_data(it)
                    _store_data?._save_object(_phone, "_user", "_user_login_phone")
                }
                //保存用户登录密码
                _app_context?.let {
                    val _store_data = get_hzkj_local_data(it)
                    _store_data?._save_object(_pass, "_user", "_user_login_pass")
                }
                // Success is posted only after every setter and save above has run.
                receiver.uiThread(PresenterUserLoginSuccessAsync(this, user))
            } else {
                // A null obj counts as a rejected login. The report uses the server message, or an
                // empty string if it is null.
                receiver.uiThread(PresenterUserLoginFailAsync(this, model))
                ExceptionHzUploadThread._add_data("2", "${_kinder_name}--${_phone}账号登录异常", "请求路径：http://crm.example/api/userLogin?service=3&account=${_phone}&password=******\n" +
                        "提示信息：${model!!.message ?: ""}")
            }
        }

    }
}
