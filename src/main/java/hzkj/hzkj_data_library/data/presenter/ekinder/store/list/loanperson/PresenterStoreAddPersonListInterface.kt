package hzkj.hzkj_data_library.data.presenter.ekinder.store.list.loanperson

/**
 * The people who may check an order of a kind (_check_type, e.g. "lend_check").
 */
interface PresenterStoreAddPersonListInterface {
    fun _get_store_add_person_list(_check_type: String?)
}
