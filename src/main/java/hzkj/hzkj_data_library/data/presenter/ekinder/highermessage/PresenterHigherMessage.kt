/*
 * Reads the messages from the higher office page by page and confirms them as received. The list
 * goes to its own view through _list_request, and the confirmation goes to the base result view
 * through _result_request.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.highermessage

import hzkj.hzkj_data_library.data.entity.ekinder.highermessage.HigherMessageModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.highermessage.ViewHigherMessageListInterface

/**
 * The messages from the higher office, newest first, page by page.
 */
class PresenterHigherMessageListImpl(val _view: ViewHigherMessageListInterface?) {

    fun _get_higher_message_list_refresh() = _get_higher_message_list(1, true)

    /**
     * This asks for the page after _page, so _page 1 gives 2, with refresh false.
     */
    fun _get_higher_message_list_load(_page: Int) = _get_higher_message_list(_page + 1, false)

    private fun _get_higher_message_list(_page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/hz/highermessage/get_higher_message_list"),
                    HigherMessageModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_higher_message_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}

/**
 * Confirms every message as received.
 */
class PresenterHigherMessageReceiveResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * No message id is sent; the map holds only the endpoint name.
     */
    fun _higher_message_receive_info() =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/highermessage/higher_message_receive_info"))
}
