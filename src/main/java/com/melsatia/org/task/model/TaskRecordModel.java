/*
 * Holds one record of a task's history (operator, dates, result codes, remark) as a Parcelable
 * with plain getters and setters. getShowResult turns the stored result code into a Chinese label
 * for display. writeToParcel and the Parcel constructor handle the six String fields in the same
 * order.
 */
package com.melsatia.org.task.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsatia.org.util.string.StringUtils;

public class TaskRecordModel implements Parcelable {

    public String operator_name;
    public String assign_date;
    public String finish_date;
    public String result;
    public String result_detail;
    public String remark;

    /**
     * The result code is only consulted when StringUtils.checkNotEmpty accepts result_detail.
     * Otherwise the label is always 提交. For example, result_detail "x" with result "t" gives 不同意.
     * An empty result_detail with result "a" still gives 提交. Any code other than a, t, b or add
     * yields an empty string.
     */
    public String getShowResult(){
            if(StringUtils.checkNotEmpty(result_detail)){
                switch (result){
                    //同意
                    case "a":
                        return "同意";
                    //不同意
                    case "t":
                        return "不同意";
                    //重新填写
                    case "b":
                        return "重新填写";
                    case "add":
                        return "提交";
                    default:
                        return "";
                }
                }
        return "提交";
    }




    public String getResult_detail() {
        return result_detail;
    }

    public void setResult_detail(String result_detail) {
        this.result_detail = result_detail;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public String getAssign_date() {
        return assign_date;
    }

    public void setAssign_date(String assign_date) {
        this.assign_date = assign_date;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the reads in the Parcel constructor: operator_name, assign_date,
        // finish_date, result, result_detail, remark.
        dest.writeString(this.operator_name);
        dest.writeString(this.assign_date);
        dest.writeString(this.finish_date);
        dest.writeString(this.result);
        dest.writeString(this.result_detail);

        dest.writeString(this.remark);
    }

    public TaskRecordModel() {
    }

    protected TaskRecordModel(Parcel in) {
        this.operator_name = in.readString();
        this.assign_date = in.readString();
        this.finish_date = in.readString();
        this.result = in.readString();
        this.result_detail = in.readString();

        this.remark = in.readString();
    }

    public static final Parcelable.Creator<TaskRecordModel> CREATOR = new Parcelable.Creator<TaskRecordModel>() {
        @Override
        public TaskRecordModel createFromParcel(Parcel source) {
            return new TaskRecordModel(source);
        }

        @Override
        public TaskRecordModel[] newArray(int size) {
            return new TaskRecordModel[size];
        }
    };
}
