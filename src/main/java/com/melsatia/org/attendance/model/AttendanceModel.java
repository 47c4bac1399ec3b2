/*
 * Holds one attendance entry: address, dates and times, lock, update and fill-clock flags kept as
 * strings, slot and way ids, plus a current time, position and range type. getCurrTypeName maps
 * the range type to a display label, and the Parcel methods copy fields in one fixed order.
 */
package com.melsatia.org.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendanceModel implements Parcelable{
    public String address;
    public String commuter_time;
    public String io_date;
    public String io_date_type;
    /**
     * These flags are Strings, not booleans, so callers compare text values to test them.
     */
    public String is_fill_clock;
    public String is_lock;
    public String is_update;
    public String name;
    public String off_end_time;
    public String on_begin_time;
    public int sa_id;
    public String time_point_type;
    public String type;
    public String type_name;
    public String currTime;
    public String currPosition;
    /**
     * Defaults to 0, which getCurrTypeName treats as out of range until a caller sets 1 for Wi-Fi
     * or 2 for location.
     */
    public int currType = 0;
    public int show_type = 0;
    public int attendWay_id;
    public int staff_id;


    /**
     * Builds the label from currType alone: 1 gives "entered the Wi-Fi attendance range", 2 gives
     * "entered the location attendance range", and any other value, including the default 0 or a
     * negative number, gives "not within attendance range".
     */
    public String getCurrTypeName() {
        // The empty string is always overwritten, since the switch has a default branch.
        String typeName="";
        switch (currType){
            case 1:
                typeName="已进入Wi-Fi考勤范围";
                break;
            case 2:
                typeName="已进入位置考勤范围";
                break;
                default:
                    typeName="不在考勤范围内";
                    break;
        }
        return typeName;
    }

    public int getAttendWay_id() {
        return attendWay_id;
    }

    public void setAttendWay_id(int attendWay_id) {
        this.attendWay_id = attendWay_id;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public String getCurrPosition() {
        return currPosition;
    }

    public void setCurrPosition(String currPosition) {
        this.currPosition = currPosition;
    }

    public int getCurrType() {
        return currType;
    }

    /**
     * Any int is accepted; values other than 1 and 2 are not rejected but show as out of range.
     */
    public void setCurrType(int currType) {
        this.currType = currType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommuter_time() {
        return commuter_time;
    }

    public void setCommuter_time(String commuter_time) {
        this.commuter_time = commuter_time;
    }

    public String getIo_date() {
        return io_date;
    }

    public void setIo_date(String io_date) {
        this.io_date = io_date;
    }

    public String getIo_date_type() {
        return io_date_type;
    }

    public void setIo_date_type(String io_date_type) {
        this.io_date_type = io_date_type;
    }

    public String getIs_fill_clock() {
        return is_fill_clock;
    }

    public void setIs_fill_clock(String is_fill_clock) {
        this.is_fill_clock = is_fill_clock;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getIs_update() {
        return is_update;
    }

    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOff_end_time() {
        return off_end_time;
    }

    public void setOff_end_time(String off_end_time) {
        this.off_end_time = off_end_time;
    }

    public String getOn_begin_time() {
        return on_begin_time;
    }

    public void setOn_begin_time(String on_begin_time) {
        this.on_begin_time = on_begin_time;
    }

    public int getSa_id() {
        return sa_id;
    }

    public void setSa_id(int sa_id) {
        this.sa_id = sa_id;
    }

    public String getTime_point_type() {
        return time_point_type;
    }

    public void setTime_point_type(String time_point_type) {
        this.time_point_type = time_point_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eighteen values are written: each string field with writeString, which also records
        // null, and the ints sa_id, currType and attendWay_id with writeInt.
        dest.writeString(this.address);
        dest.writeString(this.commuter_time);
        dest.writeString(this.io_date);
        dest.writeString(this.io_date_type);
        dest.writeString(this.is_fill_clock);
        dest.writeString(this.is_lock);
        dest.writeString(this.is_update);
        dest.writeString(this.name);
        dest.writeString(this.off_end_time);
        dest.writeString(this.on_begin_time);
        dest.writeInt(this.sa_id);
        dest.writeString(this.time_point_type);
        dest.writeString(this.type);
        dest.writeString(this.type_name);
        dest.writeString(this.currTime);
        dest.writeString(this.currPosition);
        // currType is parcelled, so the label from getCurrTypeName survives the round trip.
        dest.writeInt(this.currType);
        dest.writeInt(this.attendWay_id);
    }

    public AttendanceModel() {
    }

    /**
     * The reads mirror writeToParcel one for one; adding or reordering a field on one side only
     * shifts every later value, e.g. an extra string read before sa_id would make sa_id read
     * string data as an int.
     */
    protected AttendanceModel(Parcel in) {
        this.address = in.readString();
        this.commuter_time = in.readString();
        this.io_date = in.readString();
        this.io_date_type = in.readString();
        this.is_fill_clock = in.readString();
        this.is_lock = in.readString();
        this.is_update = in.readString();
        this.name = in.readString();
        this.off_end_time = in.readString();
        this.on_begin_time = in.readString();
        this.sa_id = in.readInt();
        this.time_point_type = in.readString();
        this.type = in.readString();
        this.type_name = in.readString();
        this.currTime = in.readString();
        this.currPosition = in.readString();
        this.currType = in.readInt();
        this.attendWay_id = in.readInt();
    }

    /**
     * Android rebuilds the object by looking up a public static final field named exactly CREATOR,
     * so it must keep this name and these modifiers.
     */
    public static final Parcelable.Creator<AttendanceModel> CREATOR = new Parcelable.Creator<AttendanceModel>() {
        @Override
        public AttendanceModel createFromParcel(Parcel source) {
            return new AttendanceModel(source);
        }

        @Override
        public AttendanceModel[] newArray(int size) {
            return new AttendanceModel[size];
        }
    };
}
