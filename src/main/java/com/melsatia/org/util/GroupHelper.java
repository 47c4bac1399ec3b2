package com.melsatia.org.util;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

/**
 * Chat groups
 */
public class GroupHelper {

    /** The group's name, or its id while the group is not known. */
    public static String getGroupName(String groupId) {
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null || group.getGroupName() == null || group.getGroupName().isEmpty()) return groupId;
        return group.getGroupName();
    }
}
