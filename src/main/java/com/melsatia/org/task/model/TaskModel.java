/*
 * Describes one task as a Parcelable so it can be passed between Android components. It has public
 * id, date, status and template fields, each with a plain getter and setter. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor reads them back in
 * that same order. CREATOR is how the platform rebuilds instances from a Parcel.
 */
package com.melsatia.org.task.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskModel implements Parcelable {

    public int id;
    public int branch_id;
    public int context_id;
    public String assigner_name; //指派人
    public int inst_id;
    public String task_title; //任务名称
    public String assign_date; //开始时间
    public String finish_date; //完成时间
    public String leave_cause_name; //原因
    public String tache_temp_code; //当前任务模板code
    public String context_type; //事件类型
    public String status; //状态
    public String leave_status; //原因
    public String back_tache; //回退状态

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public String getTache_temp_code() {
        return tache_temp_code;
    }

    public void setTache_temp_code(String tache_temp_code) {
        this.tache_temp_code = tache_temp_code;
    }

    public String getBack_tache() {
        return back_tache;
    }

    public void setBack_tache(String back_tache) {
        this.back_tache = back_tache;
    }

    public int getInst_id() {
        return inst_id;
    }

    public void setInst_id(int inst_id) {
        this.inst_id = inst_id;
    }



    public int getContext_id() {
        return context_id;
    }

    public void setContext_id(int context_id) {
        this.context_id = context_id;
    }





    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getAssigner_name() {
        return assigner_name;
    }

    public void setAssigner_name(String assigner_name) {
        this.assigner_name = assigner_name;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getAssign_date() {
        return assign_date;
    }

    public void setAssign_date(String assign_date) {
        this.assign_date = assign_date;
    }

    public String getLeave_cause_name() {
        return leave_cause_name;
    }

    public String getContext_type() {
        return context_type;
    }

    public void setContext_type(String context_type) {
        this.context_type = context_type;
    }

    public void setLeave_cause_name(String leave_cause_name) {
        this.leave_cause_name = leave_cause_name;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and Strings are written, with no file descriptors needing a
        // special flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, assigner_name, task_title, …, branch_id) differs from the
        // field declaration order. It must match the read order in the Parcel constructor exactly.
        // Adding or moving a field means changing both methods at the same position, or every
        // later value is read into the wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.assigner_name);
        dest.writeString(this.task_title);
        dest.writeString(this.assign_date);
        dest.writeString(this.leave_cause_name);
        dest.writeString(this.finish_date);
        dest.writeString(this.status);
        dest.writeString(this.leave_status);
        dest.writeInt(this.context_id);
        dest.writeString(this.context_type);
        dest.writeInt(this.inst_id);
        dest.writeString(this.back_tache);
        dest.writeString(this.tache_temp_code);
        dest.writeInt(this.branch_id);
    }

    /**
     * A no-arg instance has ints at 0 and Strings at null. writeString accepts null and readString
     * returns null, so unset Strings come back null after a round trip.
     */
    public TaskModel() {
    }

    /**
     * Reads in the same sequence writeToParcel wrote. For example, the fourth read is assign_date
     * and the ninth is the int context_id.
     */
    protected TaskModel(Parcel in) {
        this.id = in.readInt();
        this.assigner_name = in.readString();
        this.task_title = in.readString();
        this.assign_date = in.readString();
        this.leave_cause_name = in.readString();
        this.finish_date = in.readString();
        this.status = in.readString();
        this.leave_status = in.readString();
        this.context_id = in.readInt();
        this.context_type = in.readString();
        this.inst_id = in.readInt();
        this.back_tache = in.readString();
        this.tache_temp_code = in.readString();
        this.branch_id = in.readInt();
    }

    /**
     * Parcelable requires a static field with exactly this name. newArray returns an array of
     * nulls of the requested size, for the platform to fill.
     */
    public static final Creator<TaskModel> CREATOR = new Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel source) {
            return new TaskModel(source);
        }

        @Override
        public TaskModel[] newArray(int size) {
            return new TaskModel[size];
        }
    };
}
