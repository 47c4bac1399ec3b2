/*
 * Holds an article's content info, its attachment list and a boolean flag, and serializes all
 * three through an Android Parcel so the whole bundle can travel in an Intent or Bundle.
 */
package com.melsatia.org.article.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailModel implements Parcelable{

    public ContentInfo contentInfo ;
    /**
     * Starts as an empty list, but the parcel constructor replaces it with what was written, and
     * that is null if null was written.
     */
    public List<Attachs> contextAttachs = new ArrayList<>();
    public boolean isFill ;

    public ArticleDetailModel() {
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public List<Attachs> getContextAttachs() {
        return contextAttachs;
    }

    public void setContextAttachs(List<Attachs> contextAttachs) {
        this.contextAttachs = contextAttachs;
    }

    public boolean isFill() {
        return isFill;
    }

    public void setFill(boolean fill) {
        isFill = fill;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is contentInfo, attachments, flag; the parcel constructor reads in the same
        // order, so any new field must go at the same position in both.
        dest.writeParcelable(this.contentInfo, flags);
        dest.writeTypedList(this.contextAttachs);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isFill ? (byte) 1 : (byte) 0);
    }

    protected ArticleDetailModel(Parcel in) {
        this.contentInfo = in.readParcelable(ContentInfo.class.getClassLoader());
        // Each element is rebuilt through Attachs.CREATOR, so the attachment layout written by
        // Attachs.writeToParcel must stay in step.
        this.contextAttachs = in.createTypedArrayList(Attachs.CREATOR);
        this.isFill = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ArticleDetailModel> CREATOR = new Parcelable.Creator<ArticleDetailModel>() {
        @Override
        public ArticleDetailModel createFromParcel(Parcel source) {
            return new ArticleDetailModel(source);
        }

        @Override
        public ArticleDetailModel[] newArray(int size) {
            return new ArticleDetailModel[size];
        }
    };
}
