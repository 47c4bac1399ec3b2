/*
 * A scanned Wi-Fi network in a pickable list. It can be passed as a Parcel, turned into the JSON
 * body that saves a wifi attendance way, sorted by its level, and matched against other entries by
 * BSSID alone.
 */
package com.melsatia.org.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Wi-Fi network for attendance: the same network is the same BSSID; lists sort the strongest
 * signal (level 0 to 4) first.
 */
public class WifiBean implements Parcelable, Comparable<WifiBean> {
    public String wifiName;
    public String bssid;
    public String state;
    public String capabilities;
    /**
     * Stored as text and parsed only inside compareTo.
     */
    public String level;
    public boolean checked;

    public WifiBean() {
    }

    protected WifiBean(Parcel in) {
        wifiName = in.readString();
        bssid = in.readString();
        state = in.readString();
        capabilities = in.readString();
        level = in.readString();
        checked = in.readByte() != 0;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /** The attendance way to save: type "wifi", the name and the BSSID as its address. */
    public JSONObject getJson(String user_id) throws JSONException {
        // Only the name, the BSSID and the user id are sent. state, capabilities, level and
        // checked stay behind.
        JSONObject json = new JSONObject();
        json.put("type", "wifi");
        json.put("name", wifiName);
        json.put("address", bssid);
        json.put("user_id", user_id);
        return json;
    }

    /**
     * e.g. "3" gives 3. Null or "" gives 0, because parseInt throws NumberFormatException for
     * both.
     */
    private int levelValue() {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(WifiBean o) {
        // The arguments are swapped so higher levels come first, e.g. this at 4 against o at 1
        // gives compare(1, 4) < 0.
        return Integer.compare(o.levelValue(), levelValue());
    }

    @Override
    public boolean equals(Object o) {
        // A null BSSID equals nothing, not even the same object, while hashCode gives it 0.
        return o instanceof WifiBean && bssid != null && bssid.equals(((WifiBean) o).bssid);
    }

    @Override
    public int hashCode() {
        return bssid == null ? 0 : bssid.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wifiName);
        dest.writeString(bssid);
        dest.writeString(state);
        dest.writeString(capabilities);
        dest.writeString(level);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiBean> CREATOR = new Creator<WifiBean>() {
        @Override
        public WifiBean createFromParcel(Parcel in) {
            return new WifiBean(in);
        }

        @Override
        public WifiBean[] newArray(int size) {
            return new WifiBean[size];
        }
    };
}
