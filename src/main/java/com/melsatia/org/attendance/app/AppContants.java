/*
 * Holds display labels for three Wi-Fi states: connected, connecting, not connected.
 */
package com.melsatia.org.attendance.app;

public class AppContants {

    public static final String WIFI_STATE_CONNECT = "已连接";
    public static final String WIFI_STATE_ON_CONNECTING = "正在连接";
    public static final String WIFI_STATE_UNCONNECT = "未连接";
}
