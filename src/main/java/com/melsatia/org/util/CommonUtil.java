package com.melsatia.org.util;

import com.melsatia.org.util.model.RecommendCityInfo;
import com.melsatia.org.util.model.UserInfo;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;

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
     * Returns "" while userInfo is null. Otherwise returns the kindergarten's base: its own scheme
     * (the one its login or switch gave) and kinder_domain.
     */
    public static String getUrl() {
        if (userInfo != null) {
            return GlobalGettersKt.get_kinder_http() + userInfo.kinder_domain;
        }
        return "";
    }

}
