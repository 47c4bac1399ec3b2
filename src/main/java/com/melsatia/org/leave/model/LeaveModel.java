/*
 * Holds one leave record and lets it cross Android component boundaries as a Parcelable. The
 * fields are public and are also wrapped by getters and setters. writeToParcel flattens them, and
 * the Parcel constructor reads them back in the same sequence; CREATOR calls that constructor when
 * the system rebuilds the object. Dates are kept as strings, with no parsing or checks.
 */
package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveModel implements Parcelable {

    /**
     * Every field below must appear in writeToParcel and in the Parcel constructor at the same
     * position; a field left out of either is lost, or it shifts every later read.
     */
    public int id;
    public int inst_id;
    public int curr_task_id;
    public String leave_cause_name;
    public String begin_date;
    public String end_date;
    public String leave_status;
    public String curr_tache_code;
    public int a_checker;
    public String a_check_date;

    public String getCurr_tache_code() {
        return curr_tache_code;
    }

    public void setCurr_tache_code(String curr_tache_code) {
        this.curr_tache_code = curr_tache_code;
    }

    public int getCurr_task_id() {
        return curr_task_id;
    }

    public void setCurr_task_id(int curr_task_id) {
        this.curr_task_id = curr_task_id;
    }

    public int getA_checker() {
        return a_checker;
    }

    public void setA_checker(int a_checker) {
        this.a_checker = a_checker;
    }

    public String getA_check_date() {
        return a_check_date;
    }

    public void setA_check_date(String a_check_date) {
        this.a_check_date = a_check_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInst_id() {
        return inst_id;
    }

    public void setInst_id(int inst_id) {
        this.inst_id = inst_id;
    }

    public String getLeave_cause_name() {
        return leave_cause_name;
    }

    public void setLeave_cause_name(String leave_cause_name) {
        this.leave_cause_name = leave_cause_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public LeaveModel() {

    }

    /**
     * Writes three ints, then five strings, then one int and one string. For example, a_checker is
     * the ninth value written, so it must also be read ninth.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.inst_id);
        dest.writeInt(this.curr_task_id);
        dest.writeString(this.leave_cause_name);
        dest.writeString(this.begin_date);
        dest.writeString(this.end_date);
        dest.writeString(this.leave_status);
        dest.writeString(this.curr_tache_code);
        dest.writeInt(this.a_checker);
        dest.writeString(this.a_check_date);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in exactly the write order, because Parcel values carry no names and are matched
     * only by position.
     */
    protected LeaveModel(Parcel in) {
        this.id = in.readInt();
        this.inst_id = in.readInt();
        this.curr_task_id = in.readInt();
        this.leave_cause_name = in.readString();
        this.begin_date = in.readString();
        this.end_date = in.readString();
        this.leave_status = in.readString();
        this.curr_tache_code = in.readString();
        this.a_checker = in.readInt();
        this.a_check_date = in.readString();
    }

    public static final Parcelable.Creator<LeaveModel> CREATOR = new Parcelable.Creator<LeaveModel>() {
        @Override
        public LeaveModel createFromParcel(Parcel source) {
            return new LeaveModel(source);
        }

        @Override
        public LeaveModel[] newArray(int size) {
            return new LeaveModel[size];
        }
    };
}
