/*
 * Builds schedule presenters around their views, one fresh instance per call. Three of them, the
 * kinder check, the info and the result, also exist as view extensions that pass the receiver.
 * Each extension carries a JVM name so its static form does not clash with the top-level function.
 * The hint presenter alone is typed as its interface.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.PresenterScheduleHintInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.PresenterScheduleIfKinderInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.PresenterScheduleInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.PresenterScheduleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.PresenterScheduleResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info.PresenterScheduleHintInfoInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleHintInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleListInterface

// The presenters of the schedule module, some also as _presenter_x() inside a view.
fun _presenter_schedule_hint_count_info(_view: ViewScheduleHintInfoInterface?): PresenterScheduleHintInfoInterface = PresenterScheduleHintInfoImpl(_view)

fun _presenter_schedule_if_kinder_info(_view: ViewScheduleIfKinderInfoInterface?) = PresenterScheduleIfKinderInfoImpl(_view)

/**
 * Lets a view that implements the interface make the call with no argument.
 */
@JvmName("_presenter_schedule_if_kinder_info_view")
fun ViewScheduleIfKinderInfoInterface._presenter_schedule_if_kinder_info() = PresenterScheduleIfKinderInfoImpl(this)

fun _presenter_schedule_info(_view: ViewScheduleInfoInterface?) = PresenterScheduleInfoImpl(_view)

@JvmName("_presenter_schedule_info_view")
fun ViewScheduleInfoInterface._presenter_schedule_info() = PresenterScheduleInfoImpl(this)

/**
 * The list has only a top-level form, so a view must pass itself.
 */
fun _presenter_schedule_list(_view: ViewScheduleListInterface?) = PresenterScheduleListImpl(_view)

/**
 * Accepts any result view, the same type the other modules' result presenters take.
 */
fun _presenter_schedule_result(_view: ViewBaseResultInterface?) = PresenterScheduleResultImpl(_view)

@JvmName("_presenter_schedule_result_view")
fun ViewBaseResultInterface._presenter_schedule_result() = PresenterScheduleResultImpl(this)
