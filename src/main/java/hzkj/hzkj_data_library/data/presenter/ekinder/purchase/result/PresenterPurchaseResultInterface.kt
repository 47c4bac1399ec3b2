/*
 * Write operations on an application: insert files one under a type id, while the other three
 * address an existing application by its id.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result

/**
 * The writes of a purchase (or maintenance) application.
 */
interface PresenterPurchaseResultInterface {
    /**
     * Takes the type id, not the kind.
     */
    fun _insert_purchase_info(_type_id: Int, _org_id: Int, _app_project: String?, _app_desc: String?, _amt_src: String?, _budget_amt: String?, _items: String?)

    fun _update_purchase_info(_id: Int, _org_id: Int, _app_project: String?, _app_desc: String?, _amt_src: String?, _budget_amt: String?, _items: String?)

    fun _delete_purchase_info(_id: Int)

    fun _auditing_purchase_info(_id: Int, _status: String?, _remark: String?)
}
