// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMChatRoom. Rooms are made on the
// app's own server; here a room is known by its id only and has no name (callers show the id).
package com.hyphenate.chat;

public class EMChatRoom {
    public String getName() {
        return "";
    }
}
