package hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop

/**
 * The goods that may be added to a loan or pick order, page by page.
 */
interface PresenterStoreShopListInterface {
    fun _get_shop_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?)

    fun _get_shop_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int)

    fun _get_shop_recipient_add_list_refresh(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?)

    fun _get_shop_recipient_add_list_load(_order_id: String?, _search_key: String?, _store_id: String?, _type_id: String?, _order_by: String?, _page: Int)
}
