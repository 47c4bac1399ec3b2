/*
 * Holds the same leave-request details as TaskDetail2Model, but with all eight duration parts
 * stored as ints. It moves between Android components through a Parcel. writeToParcel and the
 * Parcel constructor walk the 22 fields in one fixed order, and that order is the only thing
 * linking a written value to its field on the way back. Because the duration slots are ints here
 * and strings in TaskDetail2Model, a parcel written by one class cannot be read by the other's
 * CREATOR.
 */
package com.melsatia.org.task.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDetailModel implements Parcelable {

    /**
     * ints and Strings are mixed; the type chosen here fixes whether a field is parcelled with
     * writeInt or writeString.
     */
    public int curr_task_id;
    public String applier_name;
    public String apply_date;
    public int org_id;
    public String org_name;
    public int leave_cause_id;
    public String leave_cause_name;
    public String begin_date;
    public String end_date;
    /**
     * The duration fields are ints, so an unset one reads as 0 rather than null, and a value of 0
     * cannot be told apart from a value that was never set.
     */
    public int apply_len;
    public int apply_day;
    public int apply_hour;
    public int apply_minute;
    public int actual_len;
    public int actual_day;
    public int actual_hour;
    public int actual_minute;
    public String remark;
    /**
     * Approval fields, held as text like the other names and dates.
     */
    public String branch_id;
    public String leave_status;
    public String a_checker;
    public String a_checker_date;


    /**
     * Each getter and setter touches only its own public field and does no checking or conversion.
     */
    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getLeave_cause_id() {
        return leave_cause_id;
    }

    public void setLeave_cause_id(int leave_cause_id) {
        this.leave_cause_id = leave_cause_id;
    }

    public int getCurr_task_id() {
        return curr_task_id;
    }

    public void setCurr_task_id(int curr_task_id) {
        this.curr_task_id = curr_task_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getA_checker() {
        return a_checker;
    }

    public void setA_checker(String a_checker) {
        this.a_checker = a_checker;
    }

    public String getA_checker_date() {
        return a_checker_date;
    }

    public void setA_checker_date(String a_checker_date) {
        this.a_checker_date = a_checker_date;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getApplier_name() {
        return applier_name;
    }

    public void setApplier_name(String applier_name) {
        this.applier_name = applier_name;
    }

    public String getApply_date() {
        return apply_date;
    }

    public void setApply_date(String apply_date) {
        this.apply_date = apply_date;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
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

    public int getApply_len() {
        return apply_len;
    }

    public void setApply_len(int apply_len) {
        this.apply_len = apply_len;
    }

    public int getActual_len() {
        return actual_len;
    }

    public void setActual_len(int actual_len) {
        this.actual_len = actual_len;
    }

    public int getApply_day() {
        return apply_day;
    }

    public void setApply_day(int apply_day) {
        this.apply_day = apply_day;
    }

    public int getApply_hour() {
        return apply_hour;
    }

    public void setApply_hour(int apply_hour) {
        this.apply_hour = apply_hour;
    }

    public int getApply_minute() {
        return apply_minute;
    }

    public void setApply_minute(int apply_minute) {
        this.apply_minute = apply_minute;
    }

    public int getActual_day() {
        return actual_day;
    }

    public void setActual_day(int actual_day) {
        this.actual_day = actual_day;
    }

    public int getActual_hour() {
        return actual_hour;
    }

    public void setActual_hour(int actual_hour) {
        this.actual_hour = actual_hour;
    }

    public int getActual_minute() {
        return actual_minute;
    }

    public void setActual_minute(int actual_minute) {
        this.actual_minute = actual_minute;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returning 0 means no file descriptors are flattened into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints at slots 1, 4, 6 and 10 through 17, and strings in every other slot; the Parcel
     * constructor mirrors this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.curr_task_id);
        dest.writeString(this.applier_name);
        dest.writeString(this.apply_date);
        dest.writeInt(this.org_id);
        dest.writeString(this.org_name);
        dest.writeInt(this.leave_cause_id);
        dest.writeString(this.leave_cause_name);
        dest.writeString(this.begin_date);
        dest.writeString(this.end_date);
        dest.writeInt(this.apply_len);
        dest.writeInt(this.apply_day);
        dest.writeInt(this.apply_hour);
        dest.writeInt(this.apply_minute);
        dest.writeInt(this.actual_len);
        dest.writeInt(this.actual_day);
        dest.writeInt(this.actual_hour);
        dest.writeInt(this.actual_minute);
        dest.writeString(this.remark);
        dest.writeString(this.branch_id);
        dest.writeString(this.leave_status);
        dest.writeString(this.a_checker);
        dest.writeString(this.a_checker_date);
    }

    /**
     * Builds an empty model with ints at 0 and strings null, for filling in through the setters.
     */
    public TaskDetailModel() {
    }

    /**
     * Each read must match the type and position of the matching write. Reading an int where a
     * string was written shifts the parcel cursor and corrupts every field after it.
     */
    protected TaskDetailModel(Parcel in) {
        this.curr_task_id = in.readInt();
        this.applier_name = in.readString();
        this.apply_date = in.readString();
        this.org_id = in.readInt();
        this.org_name = in.readString();
        this.leave_cause_id = in.readInt();
        this.leave_cause_name = in.readString();
        this.begin_date = in.readString();
        this.end_date = in.readString();
        this.apply_len = in.readInt();
        this.apply_day = in.readInt();
        this.apply_hour = in.readInt();
        this.apply_minute = in.readInt();
        this.actual_len = in.readInt();
        this.actual_day = in.readInt();
        this.actual_hour = in.readInt();
        this.actual_minute = in.readInt();
        this.remark = in.readString();
        this.branch_id = in.readString();
        this.leave_status = in.readString();
        this.a_checker = in.readString();
        this.a_checker_date = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild the object, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<TaskDetailModel> CREATOR = new Parcelable.Creator<TaskDetailModel>() {
        @Override
        public TaskDetailModel createFromParcel(Parcel source) {
            return new TaskDetailModel(source);
        }

        // Gives an array of nulls sized for a parcelled array of this type.
        @Override
        public TaskDetailModel[] newArray(int size) {
            return new TaskDetailModel[size];
        }
    };
}
