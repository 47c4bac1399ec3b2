/*
 * Fetches the department list in one request, optionally narrowed by a type, and hands the rows to
 * its view with no paging arguments.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.department

import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.view.ekinder.department.ViewDepartmentListInterface

/**
 * The departments (of a kind, when _type is given).
 */
class PresenterDepartmentListImpl(val _view: ViewDepartmentListInterface?) {

    /**
     * Called with no argument, the map still carries the "type" key, with a null value.
     */
    fun _get_department_list(_type: String? = null) =
            _list_request(mapOf("_interface_name" to "/api/hz/department/get_department_list", "type" to _type),
                    DepartmentListModel.MsgModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_department_list(_result, _path, _rows, _error, null, null, null)
            }
}
