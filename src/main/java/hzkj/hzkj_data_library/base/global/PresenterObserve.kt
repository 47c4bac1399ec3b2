/*
 * Maps each observation view to a new presenter built around it. Every call makes a fresh instance
 * and nothing is cached, so a caller that wants one presenter must keep the result itself. The
 * view may be null and is passed on unchecked. Most return types are inferred as the concrete
 * class. The week list and the add-class list are typed as their interfaces, so callers see only
 * the members of those interfaces.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveAddChildListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveAddClassListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveAreaListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveChildListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveClassListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.PresenterObserveWeekListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.classes.PresenterObserveAddClassListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.observe.week.PresenterObserveWeekListInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observe.ViewObserveWeekListInterface

// The presenters of the observation records.
fun _presenter_observe_child_list(_view: ViewObserveListInterface?) = PresenterObserveChildListImpl(_view)

/**
 * Takes the same view type as the child list above, so one list view can drive either presenter.
 */
fun _presenter_observe_class_list(_view: ViewObserveListInterface?) = PresenterObserveClassListImpl(_view)

fun _presenter_observe_info(_view: ViewObserveInfoInterface?) = PresenterObserveInfoImpl(_view)

/**
 * Any view that only reports a result can be passed, not just an observation screen.
 */
fun _presenter_observe_result(_view: ViewBaseResultInterface?) = PresenterObserveResultImpl(_view)

fun _presenter_observe_area_list(_view: ViewObserveAreaListInterface?) = PresenterObserveAreaListImpl(_view)

/**
 * Declared as the interface, so members found only on the implementation stay hidden from callers.
 */
fun _presenter_observe_week_list(_view: ViewObserveWeekListInterface?): PresenterObserveWeekListInterface = PresenterObserveWeekListImpl(_view)

fun _presenter_observe_add_class_list(_view: ViewObserveClassListInterface?): PresenterObserveAddClassListInterface = PresenterObserveAddClassListImpl(_view)

fun _presenter_observe_add_child_list(_view: ViewObserveChildListInterface?) = PresenterObserveAddChildListImpl(_view)
