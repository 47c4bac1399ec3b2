/*
 * One callback that delivers ChatRoomModel ListModel rows nested under MsgModel and ObjModel, with
 * a flag, a name, an error, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chat;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatRoomModel;

public interface ViewChatRoomListInterface {
    void _get_chat_room_list(boolean _result, String _interface_name, ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
