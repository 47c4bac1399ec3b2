/*
 * Builds open lesson presenters around a view, one new instance per call. The list and result
 * presenters come in two forms: a top-level function whose view defaults to null, and an extension
 * on the view interface that passes itself.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.PresenterOpenLessonInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.PresenterOpenLessonListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.PresenterOpenLessonResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.PresenterOpenLessonStarInfoImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonStarInfoInterface

// The presenters of the open lessons; list and result also as _presenter_x() inside a view.
fun _presenter_open_lesson_list(_view: ViewOpenLessonListInterface? = null) = PresenterOpenLessonListImpl(_view)

/**
 * The JVM name keeps this extension, which compiles to a static method taking the view, from
 * clashing with the top-level function of the same name and parameter.
 */
@JvmName("_presenter_open_lesson_list_view")
fun ViewOpenLessonListInterface._presenter_open_lesson_list() = PresenterOpenLessonListImpl(this)

fun _presenter_open_lesson_info(_view: ViewOpenLessonInfoInterface?) = PresenterOpenLessonInfoImpl(_view)

fun _presenter_open_lesson_star_info(_view: ViewOpenLessonStarInfoInterface?) = PresenterOpenLessonStarInfoImpl(_view)

fun _presenter_open_lesson_result(_view: ViewBaseResultInterface? = null) = PresenterOpenLessonResultImpl(_view)

@JvmName("_presenter_open_lesson_result_view")
fun ViewBaseResultInterface._presenter_open_lesson_result() = PresenterOpenLessonResultImpl(this)
