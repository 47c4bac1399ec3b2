/*
 * Builds user presenters, one new instance per call, with the view passed on as given, null
 * included. The return types are the concrete classes.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.user.code.PresenterCrmUserCodeImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterCrmUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.result.PresenterCrmUserResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.update.PresenterCrmKinderUpdateImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateCrmInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeCrmInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface

// The presenters of the user module: login, logout, password reset, push device, app update.
fun _presenter_crm_user_info(_view: ViewUserLoginCrmInfoInterface?) = PresenterCrmUserInfoImpl(_view)

/**
 * Uses a separate login view interface from the CRM login above.
 */
fun _presenter_user_info(_view: ViewUserLoginInfoInterface?) = PresenterUserInfoImpl(_view)

/**
 * Takes the shared result view type.
 */
fun _presenter_crm_user_result(_view: ViewBaseResultInterface?) = PresenterCrmUserResultImpl(_view)

/**
 * The code presenter, with its own CRM code view.
 */
fun _presenter_crm_user_code(_view: ViewUserCodeCrmInfoInterface?) = PresenterCrmUserCodeImpl(_view)

/**
 * The update presenter takes the base CRM update view, not a user module view.
 */
fun _presenter_crm_kinder_update(_view: ViewBaseUpdateCrmInterface?) = PresenterCrmKinderUpdateImpl(_view)
