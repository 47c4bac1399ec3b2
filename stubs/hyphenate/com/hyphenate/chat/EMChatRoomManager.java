// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMChatRoomManager: the chat rooms this
// client has joined, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.Hashtable;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> joined = new Hashtable<>();

    /**
     * Any non-empty id joins at once, with no server to check that the room exists, unlike the
     * SDK's call.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null || roomId.isEmpty()) {
            if (callback != null) callback.onError(700, "invalid chat room id");
            return;
        }
        EMChatRoom room = joined.get(roomId);
        if (room == null) {
            room = new EMChatRoom();
            joined.put(roomId, room);
        }
        if (callback != null) callback.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        if (roomId != null) joined.remove(roomId);
    }

    public EMChatRoom getChatRoom(String roomId) {
        return roomId == null ? null : joined.get(roomId);
    }
}
