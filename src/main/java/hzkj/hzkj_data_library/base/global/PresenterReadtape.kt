/*
 * Gives each documents view its own presenter. Every call builds a new instance and passes the
 * view on unchanged, null allowed. Return types are inferred, so callers get the concrete class
 * with all its public members.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.PresenterReadtapeAdviceListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.PresenterReadtapeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.PresenterReadtapeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.PresenterReadtapeOftenAdviceListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.PresenterReadtapeRecoderListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.PresenterReadtapeResultImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeAdviceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeOftenAdviceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeRecoderListInterface

// The presenters of the documents (red tape) module.
fun _presenter_readtape_advice_list(_view: ViewReadtapeAdviceListInterface?) = PresenterReadtapeAdviceListImpl(_view)

/**
 * Bound to a single info view, so a second screen needs a second call.
 */
fun _presenter_readtape_info(_view: ViewReadtapeInfoInterface?) = PresenterReadtapeInfoImpl(_view)

fun _presenter_readtape_list(_view: ViewReadtapeListInterface?) = PresenterReadtapeListImpl(_view)

/**
 * Paired by name with the advice list above, but it has a view interface of its own.
 */
fun _presenter_readtape_often_advice_list(_view: ViewReadtapeOftenAdviceListInterface?) = PresenterReadtapeOftenAdviceListImpl(_view)

fun _presenter_readtape_recoder_list(_view: ViewReadtapeRecoderListInterface?) = PresenterReadtapeRecoderListImpl(_view)

/**
 * Takes the shared result view type that the other modules' result presenters also take.
 */
fun _presenter_readtape_result(_view: ViewBaseResultInterface?) = PresenterReadtapeResultImpl(_view)
