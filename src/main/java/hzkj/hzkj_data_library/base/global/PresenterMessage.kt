package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.message.PresenterWorkMessageListImpl
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface

// The presenter of the work messages.
fun _presenter_work_message_list(_view: ViewWorkMessageListInterface?) = PresenterWorkMessageListImpl(_view)
