/*
 * Parcelable value for the leave form's pickers; one class carries either a name or a process
 * name, and toString shows whichever is present. Fields are written and read in one fixed order
 * (id, name, process_name, branch_id), which the parcel format depends on.
 */
package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of the leave form: a leave cause (name), a process (process_name) or a department
 * (name); the picker shows whichever name it has.
 */
public class ChooseItemModel implements Parcelable {
    public int id;
    public String name;
    public String process_name;
    public int branch_id;

    public ChooseItemModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side scrambles the
     * fields.
     */
    protected ChooseItemModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        process_name = in.readString();
        branch_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(process_name);
        dest.writeInt(branch_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChooseItemModel> CREATOR = new Creator<ChooseItemModel>() {
        @Override
        public ChooseItemModel createFromParcel(Parcel in) {
            return new ChooseItemModel(in);
        }

        @Override
        public ChooseItemModel[] newArray(int size) {
            return new ChooseItemModel[size];
        }
    };

    @Override
    public String toString() {
        // The name wins; the result is null only when both names are null.
        return name != null ? name : process_name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChooseItemModel)) return false;
        ChooseItemModel other = (ChooseItemModel) o;
        // branch_id takes no part in equality, so two items that differ only in it compare equal.
        // hashCode uses the same three fields, which keeps it consistent with equals.
        return id == other.id && java.util.Objects.equals(name, other.name) && java.util.Objects.equals(process_name, other.process_name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name, process_name);
    }
}
