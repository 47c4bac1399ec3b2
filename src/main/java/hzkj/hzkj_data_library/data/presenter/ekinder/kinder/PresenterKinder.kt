/*
 * Loads the kindergartens the user can search and the branches of the current one, each as a
 * single unpaged list that the view receives with page 1, refresh true and an empty HashMap.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.kinder

import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderCrmListInterface

/**
 * The kindergartens of the user, found by a part of the name ("" for all).
 */
class PresenterCrmKinderListImpl(val _view: ViewKinderCrmListInterface?) {

    fun _get_kinder_list(_search_key: String?) {
        // A null search key is sent as an empty string, so "search_key" never holds null in the
        // map.
        _list_request(mapOf("_interface_name" to "/api/hz/kinder/get_kinder_list", "search_key" to (_search_key ?: "")),
                KinderCrmListModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_kinder_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}

/**
 * The branches of the current kindergarten that the user belongs to.
 */
class PresenterKinderBranchListImpl(val _view: ViewKinderBranchListInterface?) {

    /**
     * Only the endpoint is sent; the map names no kindergarten.
     */
    fun _get_kinder_branch_list() {
        _list_request(mapOf("_interface_name" to "/api/hz/kinder/get_kinder_branch_list"),
                KinderBranchListModel.MsgModel.ObjModel::class.java) { _ok, _path, _rows, _error ->
            _view?._get_kinder_branch_list(_ok, _path, _rows, _error, 1, true, HashMap())
        }
    }
}
