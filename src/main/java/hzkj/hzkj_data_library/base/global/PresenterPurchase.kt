/*
 * Builds purchase presenters around a view, a new instance per call, and passes the view on even
 * when it is null. Only the result presenter is typed as its interface, and it also has an
 * extension form that hands over the receiving view.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.PresenterPurchaseHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.PresenterPurchaseInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.PresenterPurchaseListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.PresenterPurchaseResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.PresenterPurchaseTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result.PresenterPurchaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface

// The presenters of the purchase module.
fun _presenter_purchase_handle_list(_view: ViewPurchaseHandleListInterface?) = PresenterPurchaseHandleListImpl(_view)

fun _presenter_purchase_info(_view: ViewPurchaseInfoInterface?) = PresenterPurchaseInfoImpl(_view)

fun _presenter_purchase_list(_view: ViewPurchaseListInterface?) = PresenterPurchaseListImpl(_view)

/**
 * Any plain result view fits here, and the return type exposes only the result interface.
 */
fun _presenter_purchase_result(_view: ViewBaseResultInterface?): PresenterPurchaseResultInterface = PresenterPurchaseResultImpl(_view)

/**
 * Renamed on the JVM so its static form, which takes the view as its first argument, does not
 * clash with the function above.
 */
@JvmName("_presenter_purchase_result_view")
fun ViewBaseResultInterface._presenter_purchase_result(): PresenterPurchaseResultInterface = PresenterPurchaseResultImpl(this)

fun _presenter_purchase_type_list(_view: ViewPurchaseTypeListInterface?) = PresenterPurchaseTypeListImpl(_view)
