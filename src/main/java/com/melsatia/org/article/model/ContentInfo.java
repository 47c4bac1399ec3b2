/*
 * Makes the data library's content model parcelable so that document screens can pass it between
 * them. writeToParcel writes id, title, come_time, content and remark as strings, and the Parcel
 * constructor reads them back in the same order.
 */
package com.melsatia.org.article.model;

import android.os.Parcel;
import android.os.Parcelable;

import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeInfoModel;

/**
 * A document's content (title, date received, text), the data library's ContentInfoModel, handed
 * between the older document screens as a parcel.
 */
public class ContentInfo extends ReadtapeInfoModel.MsgModel.ObjModel.ContentInfoModel implements Parcelable {

    public ContentInfo() {
    }

    /**
     * The reads must follow writeToParcel field for field. Any new field has to go at the same
     * position in both.
     */
    protected ContentInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        come_time = in.readString();
        content = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(come_time);
        dest.writeString(content);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ContentInfo> CREATOR = new Creator<ContentInfo>() {
        @Override
        public ContentInfo createFromParcel(Parcel in) {
            return new ContentInfo(in);
        }

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };
}
