package hzkj.hzkj_data_library.data.presenter.ekinder.user.info

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.presenter.base._HZ_NET_ERROR
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import org.jetbrains.anko.doAsync

/**
 * The CRM login: PresenterUserLoginAsync posts it and keeps the session; one of the three
 * classes below gives the answer to the view on the main thread.
 */
class PresenterCrmUserInfoImpl(val _view: ViewUserLoginCrmInfoInterface?) {

    /**
     * @param _service 3 = kindergarten, 2 = organisation
     */
    fun _user_login(_phone: String, _pass: String, _service: Int) {
        doAsync(task = PresenterUserLoginAsync(this, _service, _phone, _pass))
    }
}

internal class PresenterUserLoginSuccessAsync(val _async: PresenterUserLoginAsync, val _user: UserLoginCrmModel.ObjModel) : (PresenterCrmUserInfoImpl) -> Unit {
    override fun invoke(impl: PresenterCrmUserInfoImpl) {
        impl._view?._get_user_login_info(true, "/api/userLogin", _user, "")
    }
}

//请求或解析失败
internal class PresenterUserLoginErrorAsync(val _async: PresenterUserLoginAsync) : (PresenterCrmUserInfoImpl) -> Unit {
    override fun invoke(impl: PresenterCrmUserInfoImpl) {
        impl._view?._get_user_login_info(false, "/api/userLogin", null, _HZ_NET_ERROR)
    }
}

//账号或密码不对
internal class PresenterUserLoginFailAsync(val _async: PresenterUserLoginAsync, val _model: UserLoginCrmModel) : (PresenterCrmUserInfoImpl) -> Unit {
    override fun invoke(impl: PresenterCrmUserInfoImpl) {
        impl._view?._get_user_login_info(false, "/api/userLogin", null, _model.message ?: "登录失败")
    }
}
