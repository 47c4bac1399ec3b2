/*
 * Carries two lists of ChooseItemModel between Android components by writing both into a Parcel
 * and rebuilding them in the same order.
 */
package com.melsatia.org.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChooseModel implements Parcelable {
    //请假理由
    public List<ChooseItemModel> leaveCauseList = new ArrayList<>();
    /**
     * Both lists start empty in a new model; the Parcel constructor replaces them with whatever
     * was written.
     */
    public List<ChooseItemModel> processList = new ArrayList<>();

    public ChooseModel() {

    }

    protected ChooseModel(Parcel in) {
        leaveCauseList = in.createTypedArrayList(ChooseItemModel.CREATOR);
        processList = in.createTypedArrayList(ChooseItemModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, with leaveCauseList
        // first, or the two lists arrive swapped.
        dest.writeTypedList(leaveCauseList);
        dest.writeTypedList(processList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChooseModel> CREATOR = new Creator<ChooseModel>() {
        @Override
        public ChooseModel createFromParcel(Parcel in) {
            return new ChooseModel(in);
        }

        @Override
        public ChooseModel[] newArray(int size) {
            return new ChooseModel[size];
        }
    };


}
