/*
 * An attendance way that can be passed either as Serializable or as a Parcel. The Parcel form
 * writes all ten fields in the order they are declared: ints for id and range, doubles for the
 * coordinates and strings for the rest. The Parcel constructor reads them back in the same order.
 */
package com.melsatia.org.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An attendance way: type "wifi" (address holds the BSSID) or "site" (a point and a range in
 * metres).
 */
public class StaffIoModel implements Serializable, Parcelable {
    public int id;
    public String type;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int range;
    public String branch_id;
    public String creator;
    public String create_date;

    public StaffIoModel() {
    }

    /**
     * A new field must be written and read at the same position, or every value after it is
     * misread.
     */
    protected StaffIoModel(Parcel in) {
        id = in.readInt();
        type = in.readString();
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        range = in.readInt();
        branch_id = in.readString();
        creator = in.readString();
        create_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(range);
        dest.writeString(branch_id);
        dest.writeString(creator);
        dest.writeString(create_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel rebuilds an instance through the protected constructor; newArray only
     * allocates an array.
     */
    public static final Creator<StaffIoModel> CREATOR = new Creator<StaffIoModel>() {
        @Override
        public StaffIoModel createFromParcel(Parcel in) {
            return new StaffIoModel(in);
        }

        @Override
        public StaffIoModel[] newArray(int size) {
            return new StaffIoModel[size];
        }
    };
}
