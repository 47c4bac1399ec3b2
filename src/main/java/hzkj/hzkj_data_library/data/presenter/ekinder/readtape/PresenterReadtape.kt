package hzkj.hzkj_data_library.data.presenter.ekinder.readtape

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeAdviceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeOftenAdviceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeRecoderListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeAdviceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeOftenAdviceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeRecoderListInterface

// The documents (red tape) module, on the old /api/redTape/ paths where they exist.

/**
 * Where a document may be sent next, by process type.
 */
class PresenterReadtapeAdviceListImpl(val _view: ViewReadtapeAdviceListInterface?) {

    fun _get_readtape_advice_list(_type: String?) =
            _list_request(mapOf("_interface_name" to "/api/hz/readtape/get_readtape_advice_list", "process_mode" to _type),
                    ReadtapeAdviceListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_readtape_advice_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * One document; on an error the view still gets an (empty) model, as it expects one.
 */
class PresenterReadtapeInfoImpl(val _view: ViewReadtapeInfoInterface?) {

    fun _get_readtape_info(_content_id: String?) =
            _info_request(mapOf("_interface_name" to "/api/redTape/selectRedTapeContentInfoAjax", "content_id" to _content_id),
                    ReadtapeInfoModel.MsgModel.ObjModel::class.java) { _result, _path, _model, _error ->
                _view?._get_readtape_info(_result, _path, _model ?: ReadtapeInfoModel.MsgModel.ObjModel(), _error, null, null, null)
            }
}

/**
 * The documents still to handle (status N) and those handled (Y), page by page.
 */
class PresenterReadtapeListImpl(val _view: ViewReadtapeListInterface?) {

    fun _get_readtape_none_list_refresh() = _get_readtape_list("N", 1, true)

    fun _get_readtape_none_list_load(_page: Int) = _get_readtape_list("N", _page + 1, false)

    fun _get_readtape_already_list_refresh() = _get_readtape_list("Y", 1, true)

    fun _get_readtape_already_list_load(_page: Int) = _get_readtape_list("Y", _page + 1, false)

    private fun _get_readtape_list(_status: String?, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/redTape/selectRedTapeListAjax", "status" to _status),
                    ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_readtape_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * The opinions the user often writes.
 */
class PresenterReadtapeOftenAdviceListImpl(val _view: ViewReadtapeOftenAdviceListInterface?) {

    fun _get_readtape_often_advice_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/readtape/get_readtape_often_advice_list"),
                    ReadtapeOftenAdviceListModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_readtape_often_advice_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * How far a document has been handled, and by whom.
 */
class PresenterReadtapeRecoderListImpl(val _view: ViewReadtapeRecoderListInterface?) {

    fun _get_readtape_none_recoder_list(_content_id: String?) =
            _list_request(mapOf("_interface_name" to "/api/redTape/selectRedTapeProcessingProgressAjax", "content_id" to _content_id),
                    ReadtapeRecoderListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_readtape_recoder_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * Handling a document: _status O (received), N (passed on to _handle_staffs, ids joined by ",")
 * or Y (finished), with the opinion.
 */
class PresenterReadtapeResultImpl(val _view: ViewBaseResultInterface?) {

    fun _handle_readtape_info(_content_id: String?, _ch_id: String?, _status: String?, _handle_staffs: String?, _handle_opinion: String?, _process_mode: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/redTape/processingRedTapeAjax", "content_id" to _content_id,
                    "ch_id" to _ch_id, "status" to _status, "handle_staffs" to _handle_staffs, "handle_opinion" to _handle_opinion,
                    "process_mode" to _process_mode))

    /**
     * The suggestion on a document draft: its abstract, the end state, the contacts and the opinion.
     */
    fun _deal_doc_suggest_info(_content_temp_id: String?, _abstract: String?, _end_state: String?, _contact: String?, _suggest: String?, _process_mode: String?) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/readtape/deal_doc_suggest_info", "id" to _content_temp_id,
                    "abstract" to _abstract, "end_state" to _end_state, "handle_staffs" to _contact, "handle_opinion" to _suggest,
                    "process_mode" to _process_mode))
}
