/*
 * Fills one item_attend_record row per attendance entry: the head image is loaded from pic_url,
 * with default_head as its fallback, and then the name, the department and the record text are
 * filled in.
 */
package com.melsatia.org.attendance.record

import android.content.Context

import com.melsatia.org.attendance.model.AttendRecordModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder

class AttendRecordAdapter(context: Context, list: ArrayList<AttendRecordModel>) : SuperAdapter<AttendRecordModel>(context, list, R.layout.item_attend_record) {
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: AttendRecordModel) {
        helper.setImageByUrl(R.id.user_head, item.pic_url, R.drawable.default_head);//设置图片地址，以及默认头像
        helper.setText(R.id.name,item.staff_name)//名字
        helper.setText(R.id.dept_name,item.dept_name)//部门，岗位
        // The record string goes into the status view unchanged.
        helper.setText(R.id.status,item.record)
    }
}
