package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.handle.PresenterHandleListImpl
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface

// The presenter of the user's process tasks.
fun _presenter_handle_list(_view: ViewHandleListInterface?) = PresenterHandleListImpl(_view)
