/*
 * Wraps the endpoints for applications to enter the kindergarten, all built from the private _PATH
 * prefix plus a method name. The two paged lists, the type list and the single record pass their
 * results straight to the matching view method. Unlike the other presenters in the other files,
 * the lists here hand the view an empty HashMap as the last argument. The single record is passed
 * on with no defaults for a missing model or error. Inserts, updates, deletes and audits go
 * through _result_request to one base result view.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder

import hzkj.hzkj_data_library.base.global._user_name
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderTypeListInterface

// The applications to enter the kindergarten: list, one with its handling steps, types, writes.
private const val _PATH = "/api/hz/joinkinder/"

class PresenterJoinKinderListImpl(val _view: ViewJoinKinderListInterface?) {

    fun _get_join_kinder_list_refresh() = _get_join_kinder_list(1, true)

    fun _get_join_kinder_list_load(_page: Int) = _get_join_kinder_list(_page + 1, false)

    private fun _get_join_kinder_list(_page: Int, _refresh: Boolean) {
        // The view receives the requested page, so a load from _page 1 reports page 2 with refresh
        // false.
        _list_request(mapOf("_interface_name" to _PATH + "get_join_kinder_list"), JoinKinderListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_join_kinder_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

class PresenterJoinKinderHandleListImpl(val _view: ViewJoinKinderHandleListInterface?) {

    /**
     * The handling steps of one application, _inst_id, start again at page 1.
     */
    fun _get_join_kinder_handle_list_refresh(_inst_id: Int) = _get_join_kinder_handle_list(_inst_id, 1, true)

    fun _get_join_kinder_handle_list_load(_inst_id: Int, _page: Int) = _get_join_kinder_handle_list(_inst_id, _page + 1, false)

    /**
     * The instance id is sent with every page request, so the caller must pass the same id to each
     * load.
     */
    private fun _get_join_kinder_handle_list(_inst_id: Int, _page: Int, _refresh: Boolean) {
        _list_request(mapOf("_interface_name" to _PATH + "get_join_kinder_handle_list", "inst_id" to _inst_id),
                JoinKinderHandleListModel.MsgModel.ObjModel.ListModel::class.java, _page) { _ok, _path, _rows, _error ->
            _view?._get_join_kinder_handle_list(_ok, _path, _rows, _error, _page, _refresh, HashMap())
        }
    }
}

class PresenterJoinKinderInfoImpl(val _view: ViewJoinKinderInfoInterface?) {

    fun _get_join_kinder_info(_id: Int) {
        // The model and error reach the view exactly as the callback gives them, with no fallback
        // for a missing value.
        _info_request(mapOf("_interface_name" to _PATH + "get_join_kinder_info", "id" to _id), JoinKinderInfoModel.MsgModel.ObjModel::class.java) { _ok, _path, _model, _error ->
            _view?._get_join_kinder_info(_ok, _path, _model, _error)
        }
    }
}

class PresenterJoinKinderTypeListImpl(val _view: ViewJoinKinderTypeListInterface?) {

    fun _get_join_kinder_type_list() {
        // The types are requested without a page, yet the view is always told page 1 and refresh
        // true.
        _list_request(mapOf("_interface_name" to _PATH + "get_join_kinder_type_list"), JoinKinderTypeListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_join_kinder_type_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

class PresenterJoinKinderResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * Only insert sends a type and the creator's name, which is read from the global _user_name at
     * call time. The other fields pass through as given, with people_list as one string.
     */
    fun _insert_join_kinder_info(_type_id: Int, _org_id: Int, _enter_cause: String, _people_nums: String, _enter_date: String, _people_list: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "insert_join_kinder_info", "type_id" to _type_id, "org_id" to _org_id,
                    "enter_cause" to _enter_cause, "people_nums" to _people_nums, "enter_date" to _enter_date, "people_list" to _people_list,
                    "creator_name" to _user_name))

    /**
     * Update names the record by id and sends neither type_id nor creator_name.
     */
    fun _update_join_kinder_info(_id: Int, _org_id: Int, _enter_cause: String, _people_nums: String, _enter_date: String, _people_list: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "update_join_kinder_info", "id" to _id, "org_id" to _org_id,
                    "enter_cause" to _enter_cause, "people_nums" to _people_nums, "enter_date" to _enter_date, "people_list" to _people_list))

    fun _delete_join_kinder_info(_id: Int) = _result_request(_view, mapOf("_interface_name" to _PATH + "delete_join_kinder_info", "id" to _id))

    /**
     * The audit sends the chosen status and its written result for the given record.
     */
    fun _auditing_join_kinder_info(_id: Int, _status: String, _result_detail: String) =
            _result_request(_view, mapOf("_interface_name" to _PATH + "auditing_join_kinder_info", "id" to _id, "status" to _status,
                    "result_detail" to _result_detail))
}
