/*
 * Creates plan presenters, a new one per call, passing on the view as given, null included.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.plan.PresenterPlanInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.plan.PresenterPlanListImpl
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanListInterface

// The presenters of the work plans.
fun _presenter_plan_list(_view: ViewPlanListInterface?) = PresenterPlanListImpl(_view)

/**
 * Separate from the list presenter, with its own view interface.
 */
fun _presenter_plan_info(_view: ViewPlanInfoInterface?) = PresenterPlanInfoImpl(_view)
