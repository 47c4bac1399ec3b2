// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMCmdMessageBody: a command message's
// action (the app sends its signal in the attributes).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
