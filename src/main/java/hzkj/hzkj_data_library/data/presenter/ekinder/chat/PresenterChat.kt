/*
 * Loads chat data and stores sent messages for group, person and discussion-room chats. Group and
 * person histories share the private _chat_history helper. It requests the page after the one the
 * screen holds and hands back that page number together with the caller's load/refresh flag. Room
 * messages arrive in one request and are reversed before the view sees them. Sending goes through
 * PresenterChatResultImpl, whose three methods differ only in the server path.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.chat

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatRoomModel
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.data.presenter.base._result_request
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatGroupListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatPersonListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatRoomListInterface

class PresenterChatFaceListImpl(val _view: ViewChatFaceListInterface?) {

    /**
     * The face list comes in one piece, so its paging arguments are null.
     */
    fun _get_chat_face_list() =
            _list_request(mapOf("_interface_name" to "/api/hz/chat/get_chat_face_list"), FaceModel.ObjModel::class.java) { _result, _path, _rows, _error ->
                _view?._get_chat_face_list(_result, _path, _rows, _error, null, null, null)
            }
}

/**
 * The chat history page after _page, newest first (the screens turn each page over); _load_or_refresh
 * true reloads the whole list, false adds older messages. Both come back in _other.
 */
private fun _chat_history(_path: String, _params: Map<String, Any?>, _page: Int, _load_or_refresh: Boolean,
                          _answer: (Boolean, String, ArrayList<ChatPersonModel.ChatModel>, String?, Int, HashMap<String, Any?>) -> Unit) =
        _list_request(_params + ("_interface_name" to _path), ChatPersonModel.ChatModel::class.java, _page + 1) { _result, _path_name, _rows, _error ->
            _answer(_result, _path_name, _rows, _error, _page + 1, hashMapOf("_load_or_refresh" to _load_or_refresh))
        }

class PresenterChatGroupListImpl(val _view: ViewChatGroupListInterface?) {

    /**
     * The group id is sent as "org_id". The sixth argument is always true; the caller's own
     * load/refresh choice travels in _other under "_load_or_refresh". Example: with _page 2, the
     * helper asks for page 3 and the view is told 3 as the page it now holds.
     */
    fun _get_chat_group_list_load(_group_id: String?, _page: Int, _load_or_refresh: Boolean) =
            _chat_history("/api/hz/chat/get_chat_group_list", mapOf("org_id" to _group_id), _page, _load_or_refresh) { _result, _path, _rows, _error, _next, _other ->
                _view?._get_chat_group_list(_result, _path, _rows, _error, _next, true, _other)
            }
}

class PresenterChatPersonListImpl(val _view: ViewChatPersonListInterface?) {

    /**
     * Follows the same path as the group list, keyed by "sendee". A screen passing _page 0 asks
     * for page 1 and gets 1 back.
     */
    fun _get_chat_person_list_load(_sendee: String?, _page: Int, _load_or_refresh: Boolean) =
            _chat_history("/api/hz/chat/get_chat_person_list", mapOf("sendee" to _sendee), _page, _load_or_refresh) { _result, _path, _rows, _error, _next, _other ->
                _view?._get_chat_person_list(_result, _path, _rows, _error, _next, true, _other)
            }
}

/**
 * All messages of a discussion room, newest first (the screen turns them over).
 */
class PresenterChatRoomListImpl(val _view: ViewChatRoomListInterface?) {

    fun _get_chat_room_list_refresh(_discuss_id: String?) =
            _list_request(mapOf("_interface_name" to "/api/hz/chat/get_chat_room_list", "act_id" to _discuss_id),
                    ChatRoomModel.MsgModel.ObjModel.ListModel::class.java) { _result, _path, _rows, _error ->
                _rows.reverse()
                // _rows was reversed in place just above, so the view receives the server's order
                // turned around. Page 1 and true mark the result as a full refresh, and there are
                // no extras.
                _view?._get_chat_room_list(_result, _path, _rows, _error, 1, true, null)
            }
}

/**
 * Keeps a sent message (_param: its fields as JSON) of a group, a person or a room.
 */
class PresenterChatResultImpl(val _view: ViewBaseResultInterface?) {

    /**
     * Each insert passes the caller's JSON text as "param" without parsing it; only the path
     * differs between the three.
     */
    fun _insert_chat_group_info(_param: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/chat/insert_chat_group_info", "param" to _param))

    fun _insert_chat_person_info(_param: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/chat/insert_chat_person_info", "param" to _param))

    fun _insert_chat_room_info(_param: String) =
            _result_request(_view, mapOf("_interface_name" to "/api/hz/chat/insert_chat_room_info", "param" to _param))
}
