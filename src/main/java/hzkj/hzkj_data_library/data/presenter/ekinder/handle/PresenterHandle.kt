/*
 * Fetches the user's process tasks as two paged lists that share one endpoint and one view method
 * and differ only in the status code sent, with a refresh asking for page 1 and a load for the
 * page after the one given.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.handle

import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

/**
 * The user's process tasks, page by page: to handle (status "a") or handled ("f").
 */
class PresenterHandleListImpl(val _view: ViewHandleListInterface?) {

    fun _get_handle_none_list_refresh() = _get_handle_list("a", 1, true)

    /**
     * Given the last page loaded, this asks for the next one; the handled pair below does the same
     * with status "f".
     */
    fun _get_handle_none_list_load(_page: Int) = _get_handle_list("a", _page + 1, false)

    fun _get_handle_already_list_refresh() = _get_handle_list("f", 1, true)

    fun _get_handle_already_list_load(_page: Int) = _get_handle_list("f", _page + 1, false)

    /**
     * Every request also sends "access_source_type" as "android", and both lists report to the
     * same view method with the requested page and refresh flag.
     */
    private fun _get_handle_list(_status: String, _page: Int, _refresh: Boolean) =
            _list_request(mapOf("_interface_name" to "/api/process/selectHandleTaskListAjax", "status" to _status, "access_source_type" to "android"),
                    HandleListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _result, _path, _rows, _error ->
                _view?._get_handle_list(_result, _path, _rows, _error, _page, _refresh, null)
            }
}
