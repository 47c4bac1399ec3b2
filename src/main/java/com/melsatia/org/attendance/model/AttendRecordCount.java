/*
 * Carries two attendance counts, people who have clocked in and people who have not, with
 * accessors and Parcel serialization that writes the two ints in a fixed order.
 */
package com.melsatia.org.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendRecordCount implements Parcelable{

    public int have_clock_number;
    public int no_clock_number;//未考勤多少人

    public int getHave_clock_number() {
        return have_clock_number;
    }

    public void setHave_clock_number(int have_clock_number) {
        this.have_clock_number = have_clock_number;
    }

    public int getNo_clock_number() {
        return no_clock_number;
    }

    public void setNo_clock_number(int no_clock_number) {
        this.no_clock_number = no_clock_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The clocked-in count is written first and the not-clocked count second; the parcel
        // constructor must read them in this order, because Parcel stores bare values without
        // names and a swap would silently exchange the two numbers.
        dest.writeInt(this.have_clock_number);
        dest.writeInt(this.no_clock_number);
    }

    public AttendRecordCount() {
    }

    protected AttendRecordCount(Parcel in) {
        this.have_clock_number = in.readInt();
        this.no_clock_number = in.readInt();
    }

    public static final Parcelable.Creator<AttendRecordCount> CREATOR = new Parcelable.Creator<AttendRecordCount>() {
        @Override
        public AttendRecordCount createFromParcel(Parcel source) {
            return new AttendRecordCount(source);
        }

        @Override
        public AttendRecordCount[] newArray(int size) {
            return new AttendRecordCount[size];
        }
    };
}
