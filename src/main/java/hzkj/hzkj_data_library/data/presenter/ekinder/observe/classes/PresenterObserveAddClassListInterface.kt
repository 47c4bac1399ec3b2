package hzkj.hzkj_data_library.data.presenter.ekinder.observe.classes

/**
 * The classes an observation may be about: the user's own, or all of the term.
 */
interface PresenterObserveAddClassListInterface {
    fun _get_observe_user_class_list(_term_id: String)

    fun _get_observe_all_class_list(_term_id: String)
}
