/*
 * Fetches the user's work messages page by page from one endpoint and hands each answer to the
 * view with the page that was asked for and whether it was a refresh.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.message

import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface

/**
 * The work messages of the user, a page at a time.
 */
class PresenterWorkMessageListImpl(val _view: ViewWorkMessageListInterface?) {

    fun _get_message_list_refresh() = _get_message_list(1, true)

    /**
     * _page is the last page the caller holds, so 2 requests page 3. The flag is false, which lets
     * the view tell this from a refresh.
     */
    fun _get_message_list_load(_page: Int) = _get_message_list(_page + 1, false)

    private fun _get_message_list(_page: Int, _refresh: Boolean) {
        _list_request(mapOf("_interface_name" to "/api/hz/message/get_message_list"), MessageWorkModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_work_message_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}
