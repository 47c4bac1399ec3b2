// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMGroupManager. The groups are the
// app's server's; with no chat cloud, a group becomes known here when it is fetched, and its
// blocked-messages setting is kept in memory.
package com.hyphenate.chat;

import java.util.Hashtable;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new Hashtable<>();

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    public void blockGroupMessage(String groupId) {
        getGroupFromServer(groupId).msgBlocked = true;
    }

    public void unblockGroupMessage(String groupId) {
        getGroupFromServer(groupId).msgBlocked = false;
    }
}
