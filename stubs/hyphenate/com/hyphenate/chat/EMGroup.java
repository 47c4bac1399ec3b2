// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMGroup: a group as this client knows
// it, with whether its messages are blocked.
package com.hyphenate.chat;

public class EMGroup {
    private final String id;
    boolean msgBlocked;

    EMGroup(String id) {
        this.id = id;
    }

    // No group names are kept here: the app's server names its groups, so the id stands in
    public String getGroupName() {
        return id;
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }
}
