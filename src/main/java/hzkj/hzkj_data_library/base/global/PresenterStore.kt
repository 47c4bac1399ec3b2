/*
 * Builds store presenters around their views, a fresh instance per call, with the view passed on
 * as given, null included. Three factories declare an interface return type: the add-shop list,
 * the loan person list and the result, so callers reach only that interface. The rest expose the
 * concrete class. The shop list view type feeds two presenters, the plain shop list and the
 * add-shop list.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterShopTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreAddShopListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreBuyCartListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreLoanAddAreaListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreLoanAddInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreLoanAddPersonListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreMineLoanListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreShopAreaListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreShopInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreShopInfoListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.PresenterStoreShopListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.store.list.loanperson.PresenterStoreAddPersonListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.store.list.storeshop.PresenterStoreShopListInterface
import hzkj.hzkj_data_library.data.presenter.ekinder.store.result.PresenterStoreResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewShopTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreBuyCartListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreLoanAddPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreMineLoanListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopListInterface

// The presenters of the store module.
fun _presenter_shop_type_list(_view: ViewShopTypeListInterface?) = PresenterShopTypeListImpl(_view)

/**
 * Takes the same view type as the shop list at the end of the file, but builds a different
 * implementation behind the shop list interface.
 */
fun _presenter_store_add_shop_list(_view: ViewStoreShopListInterface?): PresenterStoreShopListInterface = PresenterStoreAddShopListImpl(_view)

fun _presenter_store_buycart_list(_view: ViewStoreBuyCartListInterface?) = PresenterStoreBuyCartListImpl(_view)

/**
 * The store list presenter, a new instance per call like the rest.
 */
fun _presenter_store_list(_view: ViewStoreListInterface?) = PresenterStoreListImpl(_view)

/**
 * The loan area list, info and person list presenters each take their own view interface.
 */
fun _presenter_store_loan_add_area_list(_view: ViewStoreLoanAddAreaListInterface?) = PresenterStoreLoanAddAreaListImpl(_view)

fun _presenter_store_loan_add_info(_view: ViewStoreLoanAddInfoInterface?) = PresenterStoreLoanAddInfoImpl(_view)

/**
 * Typed as the add person list interface, so members found only on the implementation stay out of
 * reach.
 */
fun _presenter_store_loan_add_person_list(_view: ViewStoreLoanAddPersonListInterface?): PresenterStoreAddPersonListInterface =
        PresenterStoreLoanAddPersonListImpl(_view)

fun _presenter_store_mine_loan_list(_view: ViewStoreMineLoanListInterface?) = PresenterStoreMineLoanListImpl(_view)

/**
 * Any result view fits, and the return type limits callers to the store result interface.
 */
fun _presenter_store_result(_view: ViewBaseResultInterface?): PresenterStoreResultInterface = PresenterStoreResultImpl(_view)

/**
 * Shop area, shop info and shop info list each have a view interface of their own.
 */
fun _presenter_store_shop_area_list(_view: ViewStoreShopAreaListInterface?) = PresenterStoreShopAreaListImpl(_view)

fun _presenter_store_shop_info(_view: ViewStoreShopInfoInterface?) = PresenterStoreShopInfoImpl(_view)

fun _presenter_store_shop_info_list(_view: ViewStoreShopInfoListInterface?) = PresenterStoreShopInfoListImpl(_view)

/**
 * Unlike the add-shop factory, this returns the concrete class, so all its public members are
 * visible.
 */
fun _presenter_store_shop_list(_view: ViewStoreShopListInterface?) = PresenterStoreShopListImpl(_view)
