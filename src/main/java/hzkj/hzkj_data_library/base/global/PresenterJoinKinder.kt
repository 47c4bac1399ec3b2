/*
 * Builds the join-kindergarten presenters as new instances around a nullable view. The info and
 * result factories default their view to null. Each also has a receiver overload, with a distinct
 * JVM name, that passes the view it is called on.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.PresenterJoinKinderHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.PresenterJoinKinderInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.PresenterJoinKinderListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.PresenterJoinKinderResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.PresenterJoinKinderTypeListImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderTypeListInterface

// The presenters of the join-kindergarten module; info and result also as _presenter_x() inside a view.
fun _presenter_join_kinder_list(_view: ViewJoinKinderListInterface?) = PresenterJoinKinderListImpl(_view)

/**
 * Handle list, with its own view interface.
 */
fun _presenter_join_kinder_handle_list(_view: ViewJoinKinderHandleListInterface?) = PresenterJoinKinderHandleListImpl(_view)

/**
 * Type list, a fresh instance per call.
 */
fun _presenter_join_kinder_type_list(_view: ViewJoinKinderTypeListInterface?) = PresenterJoinKinderTypeListImpl(_view)

/**
 * Called with no argument, this yields a presenter without a view.
 */
fun _presenter_join_kinder_info(_view: ViewJoinKinderInfoInterface? = null) = PresenterJoinKinderInfoImpl(_view)

/**
 * Without the JVM name, this overload would compile to the same static signature as the nullable
 * factory.
 */
@JvmName("_presenter_join_kinder_info_view")
fun ViewJoinKinderInfoInterface._presenter_join_kinder_info() = PresenterJoinKinderInfoImpl(this)

/**
 * The view defaults to null, like the info factory.
 */
fun _presenter_join_kinder_result(_view: ViewBaseResultInterface? = null) = PresenterJoinKinderResultImpl(_view)

/**
 * Wraps the receiver. Renamed on the JVM for the same clash as the info overload.
 */
@JvmName("_presenter_join_kinder_result_view")
fun ViewBaseResultInterface._presenter_join_kinder_result() = PresenterJoinKinderResultImpl(this)
