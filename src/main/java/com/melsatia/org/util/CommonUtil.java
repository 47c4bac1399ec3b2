package com.melsatia.org.util;

import com.melsatia.org.util.model.RecommendCityInfo;
import com.melsatia.org.util.model.UserInfo;

/**
 * Process-wide static session state, shared by every caller.
 */
public class CommonUtil {
    public static UserInfo userInfo;
    public static RecommendCityInfo cityInfo;
    public static String branchId = "";
    public static boolean hyChat;
    public static boolean webCamera = true;

    /**
     * Returns "" while userInfo is null. Otherwise returns an http base built from kinder_domain.
     */
    public static String getUrl() {
        if (userInfo != null) {
            return "http://" + userInfo.kinder_domain;
        }
        return "";
    }

}
