/*
 * Represents one staff member's attendance record with department, picture URL, record text, staff
 * id and name, and copies all five fields through an Android Parcel.
 */
package com.melsatia.org.attendance.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendRecordModel implements Parcelable{

    public String dept_name;
    public String pic_url;
    public String record;
    public int staff_id;
    public String staff_name;

    /**
     * Parameter order is staff_name, dept_name, record, unlike the field order; pic_url stays null
     * and staff_id stays 0 until set, e.g. new AttendRecordModel("A", "Sales", "on time") leaves
     * staff_id at 0.
     */
    public AttendRecordModel(String staff_name, String dept_name, String record) {
        this.dept_name = dept_name;
        this.record = record;
        this.staff_name = staff_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as dept_name, pic_url, record, staff_id, staff_name, and the parcel
        // constructor reads them back in exactly this sequence; writeString accepts null, so a
        // record built with the three-argument constructor parcels its null pic_url without error.
        dest.writeString(this.dept_name);
        dest.writeString(this.pic_url);
        dest.writeString(this.record);
        dest.writeInt(this.staff_id);
        dest.writeString(this.staff_name);
    }

    public AttendRecordModel() {
    }

    protected AttendRecordModel(Parcel in) {
        this.dept_name = in.readString();
        this.pic_url = in.readString();
        this.record = in.readString();
        this.staff_id = in.readInt();
        this.staff_name = in.readString();
    }

    public static final Parcelable.Creator<AttendRecordModel> CREATOR = new Parcelable.Creator<AttendRecordModel>() {
        @Override
        public AttendRecordModel createFromParcel(Parcel source) {
            return new AttendRecordModel(source);
        }

        @Override
        public AttendRecordModel[] newArray(int size) {
            return new AttendRecordModel[size];
        }
    };
}
