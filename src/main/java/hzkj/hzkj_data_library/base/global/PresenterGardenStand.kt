/*
 * Builds the garden-stand presenters as new instances around a nullable view. The result,
 * term-list and type-list factories default their view to null. Each also has an extension
 * overload, renamed on the JVM, that wraps its receiver instead.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.PresenterGardenStandInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.PresenterGardenStandListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.PresenterGardenStandResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.PresenterGardenStandTermListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.PresenterGardenStandTypeListImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface

// The presenters of the garden-stand module. A factory called without a view inside a view's own
// class takes that view (the receiver overload).
fun _presenter_garden_stand_info(_view: ViewGardenStandInfoInterface?) = PresenterGardenStandInfoImpl(_view)

/**
 * No default or receiver overload here, so a view argument must always be given, even if it is
 * null.
 */
fun _presenter_garden_stand_list(_view: ViewGardenStandListInterface?) = PresenterGardenStandListImpl(_view)

/**
 * Called with no argument, this builds a presenter with a null view.
 */
fun _presenter_garden_stand_result(_view: ViewBaseResultInterface? = null) = PresenterGardenStandResultImpl(_view)

/**
 * The JVM name keeps this from clashing with the static method generated for the nullable factory
 * above.
 */
@JvmName("_presenter_garden_stand_result_r")
fun ViewBaseResultInterface._presenter_garden_stand_result() = PresenterGardenStandResultImpl(this)

/**
 * The view defaults to null, like the result factory.
 */
fun _presenter_garden_stand_term_list(_view: ViewGardenStandTermListInterface? = null) = PresenterGardenStandTermListImpl(_view)

/**
 * Wraps the receiver view directly instead of delegating to the nullable factory.
 */
@JvmName("_presenter_garden_stand_term_list_r")
fun ViewGardenStandTermListInterface._presenter_garden_stand_term_list() = PresenterGardenStandTermListImpl(this)

/**
 * Each call returns a new presenter.
 */
fun _presenter_garden_stand_type_list(_view: ViewGardenStandTypeListInterface? = null) = PresenterGardenStandTypeListImpl(_view)

/**
 * Same overload pattern and JVM renaming as the term-list overload.
 */
@JvmName("_presenter_garden_stand_type_list_r")
fun ViewGardenStandTypeListInterface._presenter_garden_stand_type_list() = PresenterGardenStandTypeListImpl(this)
