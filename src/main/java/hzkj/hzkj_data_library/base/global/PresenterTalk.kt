package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.talk.PresenterTalkInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.talk.PresenterTalkListImpl
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkListInterface

// The presenter of the discussion list.
fun _presenter_talk_list(_view: ViewTalkListInterface?) = PresenterTalkListImpl(_view)

// The presenter of one discussion.
fun _presenter_talk_info(_view: ViewTalkInfoInterface?) = PresenterTalkInfoImpl(_view)
