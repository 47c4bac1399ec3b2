/*
 * One callback that delivers ChatPersonModel ChatModel rows, a type it shares with the group-list
 * callback, plus a success flag, a name, an error text, a page, a refresh flag and a map.
 */
package hzkj.hzkj_data_library.data.view.ekinder.chat;

import java.util.ArrayList;
import java.util.HashMap;

import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel;

public interface ViewChatPersonListInterface {
    void _get_chat_person_list(boolean _result, String _interface_name, ArrayList<ChatPersonModel.ChatModel> _model, String _error, Integer _page, Boolean _refresh,
            HashMap<String, Object> _other);
}
