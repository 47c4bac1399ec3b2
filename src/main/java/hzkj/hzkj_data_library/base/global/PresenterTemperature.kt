/*
 * Builds temperature presenters, a fresh instance per call. List and result each come as a
 * top-level function taking the view and as a view extension that passes itself.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.temperature.PresenterTemperatureListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.temperature.PresenterTemperatureResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.temperature.ViewTemperatureListInterface

// The presenters of the temperature module, also as _presenter_x() inside a view.
fun _presenter_temperature_list(_view: ViewTemperatureListInterface?) = PresenterTemperatureListImpl(_view)

/**
 * The JVM name avoids a signature clash with the top-level list function.
 */
@JvmName("_presenter_temperature_list_view")
fun ViewTemperatureListInterface._presenter_temperature_list() = PresenterTemperatureListImpl(this)

fun _presenter_temperature_result(_view: ViewBaseResultInterface?) = PresenterTemperatureResultImpl(_view)

/**
 * The result extension needs its JVM name for the same reason.
 */
@JvmName("_presenter_temperature_result_view")
fun ViewBaseResultInterface._presenter_temperature_result() = PresenterTemperatureResultImpl(this)
