package hzkj.hzkj_data_library.data.presenter.ekinder.observe.week

/**
 * The weeks of a term for an observation.
 */
interface PresenterObserveWeekListInterface {
    fun _get_observe_week_list(_term_id: String)
}
