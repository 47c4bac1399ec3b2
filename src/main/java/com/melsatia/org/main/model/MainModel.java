/*
 * Holds one function entry (id, class, level, section, name, URL, code, branch and an optional
 * parent) and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order and with matching types. CREATOR is
 * what the platform calls to rebuild instances. Any new field therefore has to be added to all
 * three in step.
 */
package com.melsatia.org.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainModel implements Parcelable {

    public int id;
    public int app_class;
    public int level;
    public String func_sec;
    public String func_name;
    public String func_url;
    public String func_code;
    public int branch_id;
    /**
     * Kept as a boxed Integer so it can be null, unlike the other numeric fields.
     */
    public Integer parent_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getApp_class() {
        return app_class;
    }

    public void setApp_class(int app_class) {
        this.app_class = app_class;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Object getFunc_sec() {
        return func_sec;
    }

    public void setFunc_sec(String func_sec) {
        this.func_sec = func_sec;
    }

    public String getFunc_name() {
        return func_name;
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getFunc_url() {
        return func_url;
    }

    public void setFunc_url(String func_url) {
        this.func_url = func_url;
    }

    public String getFunc_code() {
        return func_code;
    }

    public void setFunc_code(String func_code) {
        this.func_code = func_code;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * No-argument constructor so callers can build an instance and fill it field by field,
     * alongside the protected Parcel constructor.
     */
    public MainModel() { }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in MainModel(Parcel); Parcel stores no field
        // names, so swapping two lines would, for example, put level into app_class on the
        // receiving side.
        dest.writeInt(this.id);
        dest.writeInt(this.app_class);
        dest.writeInt(this.level);
        dest.writeString(this.func_sec);
        dest.writeString(this.func_name);
        dest.writeString(this.func_url);
        dest.writeString(this.func_code);
        dest.writeInt(this.branch_id);
        // writeValue, unlike writeInt, records a type marker and so can carry null; the reader
        // must use readValue to match.
        dest.writeValue(this.parent_id);
    }

    protected MainModel(Parcel in) {
        this.id = in.readInt();
        this.app_class = in.readInt();
        this.level = in.readInt();
        this.func_sec = in.readString();
        this.func_name = in.readString();
        this.func_url = in.readString();
        this.func_code = in.readString();
        this.branch_id = in.readInt();
        // readValue returns the boxed value or null as written, and the cast holds because only an
        // Integer or null was written.
        this.parent_id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainModel> CREATOR = new Parcelable.Creator<MainModel>() {
        @Override
        public MainModel createFromParcel(Parcel source) {
            return new MainModel(source);
        }

        @Override
        public MainModel[] newArray(int size) {
            return new MainModel[size];
        }
    };
}
