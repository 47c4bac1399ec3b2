/*
 * Holds one member's points record (id, name, organisation name, mobile phone, avatar URL and
 * balance) and makes it Parcelable for passing between Android components. writeToParcel and the
 * protected Parcel constructor must handle the six fields in the same order and with the same
 * types. CREATOR is what the platform uses to rebuild instances or arrays from a Parcel.
 */
package com.melsatia.org.mine.integral;

import android.os.Parcel;
import android.os.Parcelable;

public class IntegralModel implements Parcelable {

    public int un_id;
    public String un_name;
    public String org_name;
    public String mobile_phone;
    public String head_pic;
    public int balance;

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public int getUn_id() {
        return un_id;
    }

    public void setUn_id(int un_id) {
        this.un_id = un_id;
    }

    public String getUn_name() {
        return un_name;
    }

    public void setUn_name(String un_name) {
        this.un_name = un_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public IntegralModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one int, four strings, then one int, matching the reads in
        // IntegralModel(Parcel); swapping two string writes would hand, for example, the org_name
        // text to un_name on the reading side.
        dest.writeInt(this.un_id);
        dest.writeString(this.un_name);
        dest.writeString(this.org_name);
        dest.writeString(this.mobile_phone);
        dest.writeString(this.head_pic);
        dest.writeInt(this.balance);
    }

    protected IntegralModel(Parcel in) {
        // Reads must follow the exact write order, because Parcel keeps no field names.
        this.un_id = in.readInt();
        this.un_name = in.readString();
        this.org_name = in.readString();
        this.mobile_phone = in.readString();
        this.head_pic = in.readString();
        this.balance = in.readInt();
    }

    public static final Parcelable.Creator<IntegralModel> CREATOR = new Parcelable.Creator<IntegralModel>() {
        @Override
        public IntegralModel createFromParcel(Parcel source) {
            return new IntegralModel(source);
        }

        @Override
        public IntegralModel[] newArray(int size) {
            return new IntegralModel[size];
        }
    };
}
