/*
 * Holds one task instance: its creator, name, creation and finish dates, status, a context id and
 * type, and its own id. It parcels these eight fields so the instance can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor share one order: five strings, an int, a
 * string, then the int id. The two must change together.
 */
package com.melsatia.org.task.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInstModel implements Parcelable {

    public String creator_name;
    public String inst_name;
    public String create_date;
    public String finish_date;
    public String	status;
    public int context_id;
    public String context_type;

    /**
     * Declared after the other fields and written last, so it is the final int in the parcel.
     */
    public int id;

    public String getContext_type() {
        return context_type;
    }

    public void setContext_type(String context_type) {
        this.context_type = context_type;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * context_id sits between status and context_type. Moving it on only one side would misread
     * every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.creator_name);
        dest.writeString(this.inst_name);
        dest.writeString(this.create_date);
        dest.writeString(this.finish_date);
        dest.writeString(this.status);
        dest.writeInt(this.context_id);
        dest.writeString(this.context_type);
        dest.writeInt(this.id);
    }

    /**
     * Leaves both ids at 0 and all text fields null until they are set.
     */
    public TaskInstModel() {
    }

    protected TaskInstModel(Parcel in) {
        this.creator_name = in.readString();
        this.inst_name = in.readString();
        this.create_date = in.readString();
        this.finish_date = in.readString();
        this.status = in.readString();
        this.context_id = in.readInt();
        this.context_type = in.readString();
        this.id = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; Android finds it by the name
     * CREATOR.
     */
    public static final Parcelable.Creator<TaskInstModel> CREATOR = new Parcelable.Creator<TaskInstModel>() {
        @Override
        public TaskInstModel createFromParcel(Parcel source) {
            return new TaskInstModel(source);
        }

        @Override
        public TaskInstModel[] newArray(int size) {
            return new TaskInstModel[size];
        }
    };
}
