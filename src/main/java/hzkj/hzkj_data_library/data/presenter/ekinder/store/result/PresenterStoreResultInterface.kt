/*
 * Declares the store's write requests as one contract. Loan orders and pick (recipient) orders
 * each get the same four order operations (insert, update, delete, cancel) and three per-goods
 * operations. The cart gets its own three goods operations, plus two that take cart goods into an
 * order. Every method returns Unit, so any answer must reach the caller through another channel of
 * the implementing class.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.store.result

/**
 * The writes of the store: loan orders, pick (recipient) orders, the goods in them and the cart.
 */
interface PresenterStoreResultInterface {
    fun _insert_loan_info(_type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?)

    fun _update_loan_info(_order_id: String?, _type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?)

    fun _delete_loan_info(_order_id: String?)

    fun _cancel_loan_info(_order_id: String?)

    /**
     * _goods_cnt is a plain Int per goods line. The order is chosen by _order_id and the goods by
     * _goods_id, the same as in the recipient counterparts below.
     */
    fun _insert_shop_to_loan_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int)

    fun _update_shop_to_loan_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int)

    fun _delete_shop_to_loan_info(_order_id: String?, _goods_id: String?)

    fun _insert_recipient_info(_type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?)

    fun _update_recipient_info(_order_id: String?, _type_id: String?, _site_id: String?, _checker: String?, _remark: String?, _status: String?, _goods_list: String?)

    fun _delete_recipient_info(_order_id: String?)

    fun _cancel_recipient_info(_order_id: String?)

    fun _insert_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int)

    fun _update_shop_to_recipient_info(_order_id: String?, _goods_id: String?, _goods_cnt: Int)

    fun _delete_shop_to_recipient_info(_order_id: String?, _goods_id: String?)

    fun _insert_shop_to_buycart_info(_goods_id: String?, _goods_cnt: Int)

    fun _update_shop_to_buycart_info(_goods_id: String?, _goods_cnt: Int)

    fun _delete_shop_to_buycart_info(_goods_id: String?)

    fun _insert_buycart_shop_to_loan(_goods_ids: String?)

    fun _insert_buycart_shop_to_recipient(_goods_ids: String?)
}
