package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.department.PresenterDepartmentListImpl
import hzkj.hzkj_data_library.data.view.ekinder.department.ViewDepartmentListInterface

// The presenter of the departments.
fun _presenter_department_list(_view: ViewDepartmentListInterface?) = PresenterDepartmentListImpl(_view)
