/*
 * A person that can be picked and passed between screens as a Parcel. Two entries with the same id
 * are equal whatever their name, picture or checked flag differ, so a reloaded list still matches
 * earlier picks.
 */
package com.melsatia.org.article.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person who can be handed a document; the same person (id) is the same choice across reloads.
 */
public class PersonModel implements Parcelable {
    public int id;
    public String name;
    public String pic_url;
    public boolean checked;

    public PersonModel() {
    }

    protected PersonModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pic_url = in.readString();
        // checked is sent as one byte: 1 for true and 0 for false.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(pic_url);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonModel> CREATOR = new Creator<PersonModel>() {
        @Override
        public PersonModel createFromParcel(Parcel in) {
            return new PersonModel(in);
        }

        @Override
        public PersonModel[] newArray(int size) {
            return new PersonModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof PersonModel && ((PersonModel) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself to match equals, so hash-based sets and maps treat equal ids as a
        // single key.
        return id;
    }
}
