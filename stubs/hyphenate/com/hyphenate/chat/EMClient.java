// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMClient. The real SDK loads native
// code and talks to the vendor's cloud; this one lives in the process: login records the user
// (there is no account server to check a password against) and the managers keep everything in
// memory.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    // Nothing to load in process: no native library, no server, no local database.
    public void init(Context context, EMOptions options) {
    }

    public synchronized void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            if (callback != null) callback.onError(101, "invalid user name");
            return;
        }
        currentUser = userName;
        if (callback != null) callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
