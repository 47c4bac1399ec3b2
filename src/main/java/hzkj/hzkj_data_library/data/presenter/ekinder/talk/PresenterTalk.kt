/*
 * Requests discussions on the /api/discuss/ path. The list class builds paged requests through
 * _list_request, and the info class fetches one discussion through _info_request. Both classes
 * only forward the helper's result, path, data and error to their view. When the view is null, the
 * answer is dropped.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.talk

import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkListInterface

/**
 * The discussions, on the old /api/discuss/ path, page by page; a refresh may ask for a larger
 * first page (_page_size).
 */
class PresenterTalkListImpl(val _view: ViewTalkListInterface?) {

    /**
     * A refresh always asks for page 1, with _page_size defaulting to _HZ_PAGE_SIZE, and tells the
     * view it is a refresh.
     */
    fun _get_talk_list_refresh(_page_size: Int = HttpRequestInterface._HZ_PAGE_SIZE) =
            _list_request(mapOf("_interface_name" to "/api/discuss/selectDiscussList", "page_no" to 1, "page_size" to _page_size),
                    TalkListModel.MsgModel.ObjModel.ListModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_talk_list(_result, _path, _rows, _error, 1, true, null)
            }

    /**
     * _page is the last page the view holds, so both the request and the view get _page + 1. For
     * example, after page 2 the view asks for page 3 and is told false for refresh.
     */
    fun _get_talk_list_load(_page: Int) =
            _list_request(mapOf("_interface_name" to "/api/discuss/selectDiscussList"),
                    TalkListModel.MsgModel.ObjModel.ListModel::class.java, _page + 1) { _result, _path, _rows, _error ->
                _view?._get_talk_list(_result, _path, _rows, _error, _page + 1, false, null)
            }
}

/** One discussion by its id, with its files and members. */
class PresenterTalkInfoImpl(val _view: ViewTalkInfoInterface?) {

    /**
     * A null _discuss_id is sent as an empty id.
     */
    fun _get_talk_info(_discuss_id: String?) =
            _info_request(mapOf("_interface_name" to "/api/discuss/showDiscussInfo", "id" to (_discuss_id ?: "")),
                    TalkInfoModel::class.java) { _result, _path, _model, _error ->
                _view?._get_talk_info(_result, _path, _model, _error)
            }
}
