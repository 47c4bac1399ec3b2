/*
 * Builds the attendance presenters, each a new instance around the given view. Two rank factories
 * share one presenter class and differ only in the server path they pass, one for the
 * early-arrival board and one for the late-arrival board. The punch-list and rank factories also
 * have extension overloads on their view interface, each with its own JVM name. Those overloads
 * wrap the receiver and make it the presenter's view. The permission-info factory takes Any?, so
 * the compiler does not check which view type it gets.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceDepartmentNumberInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceNormalListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceOutPermissionInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttencePermissionInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttencePunchListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceRankListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceSettingListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceShiftListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceStatisticsDayListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceStatisticsDayListInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceStatisticsMineListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceStatisticsMonthListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceStatisticsMonthListInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.PresenterAttenceTimeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterAttenceResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceDepartmentNumberInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInDayStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMineStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceInMonthStatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceOutPermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePunchCardListInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceRankListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface

// The presenters of the attendance module. A factory called without a view inside a view's own
// class takes that view (the receiver overload).
fun _presenter_attence_department_number_info(_view: ViewAttenceDepartmentNumberInfoInterface?) = PresenterAttenceDepartmentNumberInfoImpl(_view)

/**
 * Returns the concrete Impl type, as most factories in this file do.
 */
fun _presenter_attence_normal_list(_view: ViewAttenceNormalListInterface?) = PresenterAttenceNormalListImpl(_view)

/**
 * The nullable view is passed straight to the constructor.
 */
fun _presenter_attence_out_permission_info(_view: ViewAttenceOutPermissionInfoInterface?) = PresenterAttenceOutPermissionInfoImpl(_view)

// Its views: ViewAttencePermissionInfoInterface or ViewAttencePunchCardNumberInfoInterface.
fun _presenter_attence_permission_info(_view: Any?) = PresenterAttencePermissionInfoImpl(_view)

/**
 * The default of null lets the call be made with no argument outside a view class. The resulting
 * presenter then has no view.
 */
fun _presenter_attence_punch_list(_view: ViewAttencePunchCardListInfoInterface? = null) = PresenterAttencePunchListImpl(_view)

/**
 * The JVM name avoids a clash with the function above, which would compile to the same static
 * method taking a ViewAttencePunchCardListInfoInterface.
 */
@JvmName("_presenter_attence_punch_list_r")
fun ViewAttencePunchCardListInfoInterface._presenter_attence_punch_list() = PresenterAttencePunchListImpl(this)

/**
 * The early-arrival path is fixed here. The late-arrival factory builds the same class with only
 * this string changed.
 */
fun _presenter_attence_rank_early_list(_view: ViewAttenceRankListInterface? = null) =
        PresenterAttenceRankListImpl(_view, "/api/attendance/selectEarlyArrivalLeaderboardAjax")

/**
 * Delegates to the nullable factory, so the path string lives only in that function.
 */
@JvmName("_presenter_attence_rank_early_list_r")
fun ViewAttenceRankListInterface._presenter_attence_rank_early_list() = _presenter_attence_rank_early_list(this)

/**
 * The only difference from the early factory is the late-arrival path.
 */
fun _presenter_attence_rank_late_list(_view: ViewAttenceRankListInterface? = null) =
        PresenterAttenceRankListImpl(_view, "/api/attendance/selectLateArrivalLeaderboardAjax")

/**
 * Renamed on the JVM for the same signature clash as the other receiver overloads, and delegates
 * so the path stays in one place.
 */
@JvmName("_presenter_attence_rank_late_list_r")
fun ViewAttenceRankListInterface._presenter_attence_rank_late_list() = _presenter_attence_rank_late_list(this)

/**
 * The declared return type is the interface, so callers see only its members, not those of
 * PresenterAttenceResultImpl.
 */
fun _presenter_attence_result(_view: ViewBaseResultInterface?): PresenterAttenceResultInterface = PresenterAttenceResultImpl(_view)

/**
 * A fresh presenter is created on every call, with no caching.
 */
fun _presenter_attence_setting_list(_view: ViewAttenceSettingListInterface?) = PresenterAttenceSettingListImpl(_view)

/**
 * The view may be null, and it is passed through as given.
 */
fun _presenter_attence_shift_list(_view: ViewAttenceShiftListInterface?) = PresenterAttenceShiftListImpl(_view)

/**
 * Day statistics list. Paired with the per-day detail factory below.
 */
fun _presenter_attence_statistics_day_list(_view: ViewAttenceInDayStatisticsListInterface?) = PresenterAttenceStatisticsDayListImpl(_view)

/**
 * Detail counterpart of the day list, with its own view interface.
 */
fun _presenter_attence_statistics_day_list_info(_view: ViewAttenceInDayStatisticsListInfoInterface?) = PresenterAttenceStatisticsDayListInfoImpl(_view)

/**
 * Wraps the view for the current user's own statistics list.
 */
fun _presenter_attence_statistics_mine_list(_view: ViewAttenceInMineStatisticsListInterface?) = PresenterAttenceStatisticsMineListImpl(_view)

/**
 * Month statistics list. Paired with the month detail factory below.
 */
fun _presenter_attence_statistics_month_list(_view: ViewAttenceInMonthStatisticsListInterface?) = PresenterAttenceStatisticsMonthListImpl(_view)

/**
 * Detail counterpart of the month list. The interface name here ends in InfoInterface, not
 * ListInfoInterface.
 */
fun _presenter_attence_statistics_month_list_info(_view: ViewAttenceInMonthStatisticsInfoInterface?) = PresenterAttenceStatisticsMonthListInfoImpl(_view)

/**
 * Uses the base result view type, not an attendance-specific view.
 */
fun _presenter_attence_time_info(_view: ViewBaseResultInterface?) = PresenterAttenceTimeInfoImpl(_view)
