/*
 * Asks the server about branches for a given function code: whether the current branch groups
 * others, and which branches sit under a given one. Each method makes one request and passes its
 * answer unchanged to its view. If the view is null, the answer is dropped.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.branch

import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.branch.BranchListModel
import hzkj.hzkj_data_library.data.presenter.base._info_request
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.branch.ViewBranchListInterface

/**
 * Whether the current branch groups others for a function (_code): a success answers yes.
 */
class PresenterBranchInfoImpl(val _view: ViewBranchInfoInterface?) {

    fun _get_branch_info(_code: String) =
            _info_request(mapOf("_interface_name" to "/api/hz/branch/get_branch_info", "func_code" to _code),
                    BranchInfoModel::class.java) { _result, _path, _model, _error ->
                _view?._get_branch_info(_result, _path, _model, _error)
            }
}

/**
 * The branches under a branch for a function (_code).
 */
class PresenterBranchListImpl(val _view: ViewBranchListInterface?) {

    /**
     * The list comes in one piece, so the view's three trailing paging arguments are null.
     */
    fun _get_branch_list(_branch_id: String, _code: String) =
            _list_request(mapOf("_interface_name" to "/api/hz/branch/get_branch_list", "branch_id" to _branch_id, "func_code" to _code),
                    BranchListModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_branch_list(_result, _path, _rows, _error, null, null, null)
            }
}
