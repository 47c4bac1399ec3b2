/*
 * Carries one leave request's details between Android components as a Parcelable. It holds who
 * applied and when, the organisation, the leave cause and the period. It also holds the requested
 * and actual durations, each split into length, days, hours and minutes, plus a remark and
 * approval fields. writeToParcel and the Parcel constructor must list the fields in the same order
 * with the same types, because a Parcel keeps no field names and is read back strictly in
 * sequence. CREATOR is what Android uses to rebuild an instance. Unlike TaskDetailModel, every
 * duration here is a String, so the two parcel layouts differ from apply_len onward.
 */
package com.melsatia.org.task.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskDetail2Model implements Parcelable {

    /**
     * The numeric ids are ints and stay 0 when the object is built with the empty constructor.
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
     * Every duration part is a String, so it may be null and is passed through as text without
     * being parsed.
     */
    public String apply_len;        //申请的时长
    public String apply_day;
    public String apply_hour;
    public String apply_minute;


    public String actual_len;       //实际时长
    public String actual_day;
    public String actual_hour;
    public String actual_minute;

    public String remark;


    /**
     * Approval fields, all held as text.
     */
    public String branch_id;
    public String leave_status;
    public String a_checker;
    public String a_checker_date;

    /**
     * The getters and setters below read and write the same public fields, so setting a value
     * either way changes the one stored value.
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

    public String getApply_len() {
        return apply_len;
    }

    public void setApply_len(String apply_len) {
        this.apply_len = apply_len;
    }

    public String getActual_len() {
        return actual_len;
    }

    public void setActual_len(String actual_len) {
        this.actual_len = actual_len;
    }

    public String getApply_day() {
        return apply_day;
    }

    public void setApply_day(String apply_day) {
        this.apply_day = apply_day;
    }

    public String getApply_hour() {
        return apply_hour;
    }

    public void setApply_hour(String apply_hour) {
        this.apply_hour = apply_hour;
    }

    public String getApply_minute() {
        return apply_minute;
    }

    public void setApply_minute(String apply_minute) {
        this.apply_minute = apply_minute;
    }

    public String getActual_day() {
        return actual_day;
    }

    public void setActual_day(String actual_day) {
        this.actual_day = actual_day;
    }

    public String getActual_hour() {
        return actual_hour;
    }

    public void setActual_hour(String actual_hour) {
        this.actual_hour = actual_hour;
    }

    public String getActual_minute() {
        return actual_minute;
    }

    public void setActual_minute(String actual_minute) {
        this.actual_minute = actual_minute;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Zero declares that the flattened object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout: ints at the first, fourth and sixth slots and
     * strings everywhere else. writeString also accepts null, which readString later returns as
     * null.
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
        dest.writeString(this.apply_len);
        dest.writeString(this.apply_day);
        dest.writeString(this.apply_hour);
        dest.writeString(this.apply_minute);
        dest.writeString(this.actual_len);
        dest.writeString(this.actual_day);
        dest.writeString(this.actual_hour);
        dest.writeString(this.actual_minute);
        dest.writeString(this.remark);
        dest.writeString(this.branch_id);
        dest.writeString(this.leave_status);
        dest.writeString(this.a_checker);
        dest.writeString(this.a_checker_date);
    }

    /**
     * Leaves ints at 0 and strings null, so the object can be filled field by field.
     */
    public TaskDetail2Model() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Moving or adding a field means changing both
     * methods at the same place; otherwise every later field is read from the wrong slot.
     */
    protected TaskDetail2Model(Parcel in) {
        this.curr_task_id = in.readInt();
        this.applier_name = in.readString();
        this.apply_date = in.readString();
        this.org_id = in.readInt();
        this.org_name = in.readString();
        this.leave_cause_id = in.readInt();
        this.leave_cause_name = in.readString();
        this.begin_date = in.readString();
        this.end_date = in.readString();
        this.apply_len = in.readString();
        this.apply_day = in.readString();
        this.apply_hour = in.readString();
        this.apply_minute = in.readString();
        this.actual_len = in.readString();
        this.actual_day = in.readString();
        this.actual_hour = in.readString();
        this.actual_minute = in.readString();
        this.remark = in.readString();
        this.branch_id = in.readString();
        this.leave_status = in.readString();
        this.a_checker = in.readString();
        this.a_checker_date = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<TaskDetail2Model> CREATOR = new Parcelable.Creator<TaskDetail2Model>() {
        @Override
        public TaskDetail2Model createFromParcel(Parcel source) {
            return new TaskDetail2Model(source);
        }

        // Returns an array of nulls of the requested size, used when a Parcel carries an array of
        // this type.
        @Override
        public TaskDetail2Model[] newArray(int size) {
            return new TaskDetail2Model[size];
        }
    };
}
