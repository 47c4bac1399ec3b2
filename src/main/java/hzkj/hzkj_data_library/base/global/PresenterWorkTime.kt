/*
 * Builds overtime presenters, a fresh instance per call. Info and result also come as view
 * extensions. The things list takes an untyped view, so two typed extensions, one for each
 * accepted view interface, give it compile-time checking.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.PresenterWorkTimeHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.PresenterWorkTimeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.PresenterWorkTimeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.PresenterWorkTimeResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.PresenterWorkTimeThingsListImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeThingsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeTypeListInterface

// The presenters of the overtime module, some also as _presenter_x() inside a view.
fun _presenter_worktime_handle_list(_view: ViewWorkTimeHandleListInterface?) = PresenterWorkTimeHandleListImpl(_view)

fun _presenter_worktime_info(_view: ViewWorkTimeInfoInterface?) = PresenterWorkTimeInfoImpl(_view)

/**
 * The JVM name keeps the static form of this extension apart from the top-level info function.
 */
@JvmName("_presenter_worktime_info_view")
fun ViewWorkTimeInfoInterface._presenter_worktime_info() = PresenterWorkTimeInfoImpl(this)

/**
 * List and handle list have no extension form, so the view is passed in.
 */
fun _presenter_worktime_list(_view: ViewWorkTimeListInterface?) = PresenterWorkTimeListImpl(_view)

fun _presenter_worktime_result(_view: ViewBaseResultInterface?) = PresenterWorkTimeResultImpl(_view)

@JvmName("_presenter_worktime_result_view")
fun ViewBaseResultInterface._presenter_worktime_result() = PresenterWorkTimeResultImpl(this)

/**
 * _view: the things (overtime causes) view or the type (process) view.
 */
fun _presenter_worktime_things_list(_view: Any?) = PresenterWorkTimeThingsListImpl(_view)

/**
 * Both extensions below share a Kotlin name but differ in receiver type, so each needs its own JVM
 * name as well.
 */
@JvmName("_presenter_worktime_things_list_things")
fun ViewWorkTimeThingsListInterface._presenter_worktime_things_list() = PresenterWorkTimeThingsListImpl(this)

/**
 * Passes a type view into the same presenter class that the things view uses.
 */
@JvmName("_presenter_worktime_things_list_type")
fun ViewWorkTimeTypeListInterface._presenter_worktime_things_list() = PresenterWorkTimeThingsListImpl(this)
