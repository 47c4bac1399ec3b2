/*
 * Holds a chosen place as public longitude, latitude, title and content, passes between screens as
 * a Parcelable, and turns into the JSON of a site-type attendance way. equals and hashCode use
 * only the two coordinates and the title, so two beans that differ only in address count as one
 * place, for example in a set or a contains check.
 */
package com.melsatia.kotlin.util.map;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place for attendance: a point, its name (title) and address (content); the same point with
 * the same name is the same place.
 */
public class LocationBean implements Parcelable {
    public double longitude;
    public double latitude;
    public String title;
    public String content;

    /**
     * The arguments go longitude first, then latitude; swapping them still compiles because both
     * are double.
     */
    public LocationBean(double longitude, double latitude, String title, String content) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.content = content;
    }

    /**
     * Reads the four fields back in the same order writeToParcel writes them; changing one order
     * without the other mixes up the fields.
     */
    protected LocationBean(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        title = in.readString();
        content = in.readString();
    }

    /** The attendance way to save: type "site", the point and the range (metres) around it. */
    public JSONObject getJson(String user_id, int range) throws JSONException {
        // title is sent as name and content as address; a null title or content makes
        // JSONObject.put drop that key, and a NaN or infinite coordinate makes put throw the
        // declared JSONException.
        JSONObject json = new JSONObject();
        json.put("type", "site");
        json.put("name", title);
        json.put("address", content);
        json.put("longitude", longitude);
        json.put("latitude", latitude);
        json.put("range", range);
        json.put("user_id", user_id);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationBean)) return false;
        LocationBean other = (LocationBean) o;
        // Coordinates are compared with ==, so they must match exactly: 30.1 and 30.100000001 are
        // different places; Objects.equals lets two null titles match.
        return other.longitude == longitude && other.latitude == latitude && java.util.Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares; content is left out of both.
        return java.util.Objects.hash(longitude, latitude, title);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild beans from a parcel; newArray
     * only allocates empty slots.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
