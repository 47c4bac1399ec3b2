/*
 * Builds the chat presenters as new instances around a nullable view. Three result factories, for
 * group, person and room, all create the same PresenterChatResultImpl, so the choice between them
 * does not change the object built. Where a _server argument exists, it is accepted and never
 * passed on.
 */
package hzkj.hzkj_data_library.base.global

import hzkj.hzkj_data_library.data.presenter.ekinder.chat.PresenterChatFaceListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.PresenterChatGroupListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.PresenterChatPersonListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.PresenterChatResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chat.PresenterChatRoomListImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatGroupListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatRoomListInterface

// The presenters of the chat module. _server names the server the caller means; the chat history
// is on the kindergarten's ("_kinder"), the only one asked for.
fun _presenter_chat_face_list(_view: ViewChatFaceListInterface?, @Suppress("UNUSED_PARAMETER") _server: String = "_kinder") =
        PresenterChatFaceListImpl(_view)

/**
 * Takes no _server parameter, unlike the face and person factories.
 */
fun _presenter_chat_group_list(_view: ViewChatGroupListInterface?) = PresenterChatGroupListImpl(_view)

/**
 * Builds the same class as the person and room result factories.
 */
fun _presenter_chat_group_result(_view: ViewBaseResultInterface?) = PresenterChatResultImpl(_view)

/**
 * _server is ignored, so any value yields the same presenter.
 */
fun _presenter_chat_person_list(_view: ViewChatPersonListInterface?, @Suppress("UNUSED_PARAMETER") _server: String = "_kinder") =
        PresenterChatPersonListImpl(_view)

/**
 * The same PresenterChatResultImpl as the group and room factories. The extra _server argument has
 * no effect.
 */
fun _presenter_chat_person_result(_view: ViewBaseResultInterface?, @Suppress("UNUSED_PARAMETER") _server: String = "_kinder") =
        PresenterChatResultImpl(_view)

/**
 * Wraps the room-list view. The room result factory below builds the shared result presenter
 * instead.
 */
fun _presenter_chat_room_list(_view: ViewChatRoomListInterface?) = PresenterChatRoomListImpl(_view)

/**
 * Identical in effect to _presenter_chat_group_result.
 */
fun _presenter_chat_room_result(_view: ViewBaseResultInterface?) = PresenterChatResultImpl(_view)
