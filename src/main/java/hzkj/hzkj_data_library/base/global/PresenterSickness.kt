/*
 * Maps each sickness view interface to a newly built presenter. Nothing is cached, so every call
 * gives a separate instance holding the given view, which may be null. Return types are inferred
 * as the concrete classes, so changing an implementation changes what callers see. There are no
 * extension forms here, and a view passes itself explicitly.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessAllListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessChildListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessClassListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessHolidayInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessNoneListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessStatusInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessTypeAddInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.sickness.PresenterSicknessTypeListImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessAllListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessChildListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessClassListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessHolidayInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessNoneListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessStatusInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessTypeAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessTypeListInterface

// The presenters of the sickness module.
fun _presenter_sickness_all_list(_view: ViewSicknessAllListInterface?) = PresenterSicknessAllListImpl(_view)

/**
 * The child and class lists each take their own view interface, so one screen showing both needs
 * two presenters.
 */
fun _presenter_sickness_child_list(_view: ViewSicknessChildListInterface?) = PresenterSicknessChildListImpl(_view)

fun _presenter_sickness_class_list(_view: ViewSicknessClassListInterface?) = PresenterSicknessClassListImpl(_view)

fun _presenter_sickness_holiday_info(_view: ViewSicknessHolidayInfoInterface?) = PresenterSicknessHolidayInfoImpl(_view)

/**
 * Distinct from the all list above, with its own view type.
 */
fun _presenter_sickness_list(_view: ViewSicknessListInterface?) = PresenterSicknessListImpl(_view)

fun _presenter_sickness_none_list(_view: ViewSicknessNoneListInterface?) = PresenterSicknessNoneListImpl(_view)

/**
 * Takes the shared result view type that every module's result presenter uses.
 */
fun _presenter_sickness_result(_view: ViewBaseResultInterface?) = PresenterSicknessResultImpl(_view)

/**
 * Status info and type add info each need a view of exactly their own interface.
 */
fun _presenter_sickness_status_info(_view: ViewSicknessStatusInfoInterface?) = PresenterSicknessStatusInfoImpl(_view)

fun _presenter_sickness_type_add_info(_view: ViewSicknessTypeAddInfoInterface?) = PresenterSicknessTypeAddInfoImpl(_view)

/**
 * Pairs with the type add info above only by name, and nothing links the two here.
 */
fun _presenter_sickness_type_list(_view: ViewSicknessTypeListInterface?) = PresenterSicknessTypeListImpl(_view)
