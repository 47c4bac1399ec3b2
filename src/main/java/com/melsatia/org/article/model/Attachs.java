/*
 * Describes one attachment by id, name and file path, and copies those three fields to and from an
 * Android Parcel.
 */
package com.melsatia.org.article.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Attachs implements Parcelable{
    public int attach_id;
    public String attach_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.attach_id);
        dest.writeString(this.attach_name);
        // file_path is declared at the bottom of the class but is written third, after id and
        // name, matching the read order in the parcel constructor.
        dest.writeString(this.file_path);
    }

    public Attachs() {
    }

    protected Attachs(Parcel in) {
        this.attach_id = in.readInt();
        this.attach_name = in.readString();
        this.file_path = in.readString();
    }

    public static final Parcelable.Creator<Attachs> CREATOR = new Parcelable.Creator<Attachs>() {
        @Override
        public Attachs createFromParcel(Parcel source) {
            return new Attachs(source);
        }

        @Override
        public Attachs[] newArray(int size) {
            return new Attachs[size];
        }
    };

    public String file_path;
}
