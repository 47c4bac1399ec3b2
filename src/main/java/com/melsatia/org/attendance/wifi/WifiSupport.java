/*
 * Static helpers over the system WifiManager, which is always fetched through the application
 * context. They report whether Wi-Fi is on, give the current connection and the latest scan, and
 * fold duplicate names together. getLevel sorts the signal strength into steps.
 */
package com.melsatia.org.attendance.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's Wi-Fi: on or off, the connected network, the networks in reach.
 */
public class WifiSupport {

    private static WifiManager manager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager wifiManager = manager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static WifiInfo getConnectedWifiInfo(Context context) {
        return manager(context).getConnectionInfo();
    }

    public static List<ScanResult> getWifiScanResult(Context context) {
        // A null scan list comes back as an empty one, so callers can loop over it without a
        // check.
        List<ScanResult> results = manager(context).getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** One entry per network name (the strongest), unnamed networks left out. */
    public static List<ScanResult> noSameName(List<ScanResult> results) {
        // LinkedHashMap keeps the order in which names were first seen, even when a stronger entry
        // replaces one later.
        Map<String, ScanResult> byName = new LinkedHashMap<>();
        for (ScanResult result : results) {
            if (result.SSID == null || result.SSID.isEmpty()) continue;
            ScanResult known = byName.get(result.SSID);
            // e.g. two "Office" entries at -70 and -50 keep the -50 one. On equal levels the first
            // entry stays.
            if (known == null || result.level > known.level) byName.put(result.SSID, result);
        }
        return new ArrayList<>(byName.values());
    }

    /** The signal strength in five steps, 0 (weakest) to 4. */
    public static int getLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }
}
