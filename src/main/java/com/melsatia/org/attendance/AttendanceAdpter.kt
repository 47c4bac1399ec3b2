/*
 * Binds each AttendanceModel to one row of item_attendance and picks one of two layouts per item:
 * show_type 0 rows describe a scheduled punch point, and other rows describe a recorded punch in a
 * history-style list. Within a row, lin_other holds the live punch control, and lin_default holds
 * a past result with its status buttons, location label and fill/update actions. Actions leave the
 * adapter as a toast, an activity start, or a broadcast that carries the item as a Parcelable
 * under addStaffIoAjax, updateStaffIoAjax or addStaffIoAjaxNew. The last row of the list is
 * treated specially in both layouts and never draws its separator line.
 */
package com.melsatia.org.attendance

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.melsatia.kotlin.base.hzkj_toast
import com.melsatia.org.attendance.model.AttendanceModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.listener.CcOnClickListener
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils

/**
 * The row layout is fixed to item_attendance, so every branch below only shows or hides views in
 * it, and each branch sets lin_default and lin_other explicitly rather than relying on what an
 * earlier item left behind.
 */
class AttendanceAdpter(context: Context, items: List<AttendanceModel>) : SuperAdapter<AttendanceModel>(context, items, R.layout.item_attendance) {
    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: AttendanceModel) {
        var title: String = ""
        // show_type 0 selects the scheduled-punch layout; any other value falls to the record
        // layout in the else branch.
        if (item.show_type == 0) {
            // io_date_type carries the punch result code (zc, cd, zt and qk are matched below); an
            // empty value means there is no result, and that hides both panels further down.
            val hasIoType = StringUtils.checkNotEmpty(item.io_date_type)
            // is_lock equal to "yes" swaps in the highlighted icon and the live punch panel
            // instead of the result panel.
            val isActive = item.is_lock.equals("yes")
            // time_point_type "up" picks the morning icon pair; any other value gets the night
            // pair.
            val isMorning = item.time_point_type.equals("up")
            val isMiss = item.io_date_type.equals("qk")
            val isOut = item.io_date_type.equals("zc")
            helper.setText(R.id.commuter_time, item.name.toString())
            if (isMorning) {
                helper.setImageResource(R.id.img, if (isActive) R.drawable.attendance_mor2 else R.drawable.attendance_mor1)
            } else {
                helper.setImageResource(R.id.img, if (isActive) R.drawable.attendance_night2 else R.drawable.attendance_night1)
            }

            if (isActive) {
                helper.setViewVisible(R.id.lin_default, View.GONE)
                helper.setViewVisible(R.id.lin_other, View.VISIBLE)
                // currType 0 switches the title, icon, text and background to the disabled look,
                // and the tap only shows a toast. Example: with currType 1 and currPosition "A",
                // the text is getCurrTypeName() + ": A"; with currType 0 it is getCurrTypeName()
                // alone.
                helper.setText(R.id.attend_time_title, if (item.currType == 0) "超出范围" else "点击打卡")
                helper.setText(R.id.attend_time, item.currTime)
                helper.setImageResource(R.id.img2, if (item.currType == 0) R.drawable.attend_unselect else R.drawable.attend_select)
                helper.setText(R.id.attend_text, if (item.currType == 0) item.getCurrTypeName() else item.getCurrTypeName() + ": " + item.currPosition)

                if (item.currType == 0) {
                    helper.setBackgroundResource(R.id.attent_lin, R.drawable.attendance_time_bg_no)
                    // The disabled panel still gets a listener, so a tap explains through a toast
                    // why no punch happens.
                    helper.setOnCcClickListener(R.id.attent_lin, object : CcOnClickListener() {
                        override fun onclick(v: View) {
                            context.hzkj_toast.get_toast_short("抱歉，您不在考勤范围内，无法打卡！")
                        }
                    })
                } else {
                    helper.setBackgroundResource(R.id.attent_lin, R.drawable.attendance_time_bg)
                    helper.setOnCcClickListener(R.id.attent_lin, object : CcOnClickListener() {
                        override fun onclick(v: View) {
                            // The punch request is not made here. The item is broadcast under the
                            // action addStaffIoAjax with the extra attendanceModel, so whatever is
                            // registered for that action does the work.
                            context.sendBroadcast(Intent("addStaffIoAjax").putExtra("attendanceModel", item as Parcelable))
                        }
                    })
                }
            } else {
                helper.setViewVisible(R.id.lin_other, View.GONE)
                helper.setViewVisible(R.id.lin_default, View.VISIBLE)

                // Without a result code neither panel is shown, which leaves only the icon and the
                // name in the row.
                if (!hasIoType) {
                    helper.setViewVisible(R.id.lin_default, View.GONE)
                    helper.setViewVisible(R.id.lin_other, View.GONE)
                } else {
                    helper.setViewVisible(R.id.lin_default, View.VISIBLE)
                    helper.setViewVisible(R.id.lin_other, View.GONE)
                    // zc shows btn_zc; every other code shows btn_other with the label from the
                    // when below, so an unknown code gets the same label as qk.
                    if (isOut) {
                        helper.setViewVisible(R.id.btn_zc, View.VISIBLE)
                        helper.setViewVisible(R.id.btn_other, View.GONE)
                    } else {
                        helper.setViewVisible(R.id.btn_other, View.VISIBLE)
                        helper.setViewVisible(R.id.btn_zc, View.GONE)
                        title = when (item.io_date_type) {
                            "cd" -> "迟到"
                            "zt" -> "早退"
                            else -> "缺卡"
                        }

                        helper.setButtonText(R.id.btn_other, title)
                    }

                    // With no punch time, the date text is cleared, and lin_btn stays visible only
                    // for qk; for other codes it is hidden.
                    if (!StringUtils.checkNotEmpty(item.io_date)) {
                        helper.setText(R.id.io_date, "")
                        if (isMiss) {
                            helper.setViewVisible(R.id.io_date, View.GONE)
                            helper.setViewVisible(R.id.lin_btn, View.VISIBLE)
                        } else {
                            helper.setViewVisible(R.id.lin_btn, View.GONE)
                        }
                    } else {
                        helper.setText(R.id.io_date, "打卡时间:" + item.io_date)
                        helper.setViewVisible(R.id.lin_btn, View.VISIBLE)
                        helper.setViewVisible(R.id.io_date, View.VISIBLE)
                    }
                    // For the location label, qk or an empty type hides both labels. wifi shows
                    // wifi_name and site shows position_name, each filled with type_name. Any
                    // other type hides both.
                    if (isMiss) {
                        helper.setViewVisible(R.id.wifi_name, View.GONE)
                        helper.setViewVisible(R.id.position_name, View.GONE)

                    } else if (!StringUtils.checkNotEmpty(item.type)) {
                        helper.setViewVisible(R.id.position_name, View.GONE)
                        helper.setViewVisible(R.id.wifi_name, View.GONE)

                    } else if (item.type.equals("wifi")) {
                        helper.setViewVisible(R.id.wifi_name, View.VISIBLE)
                        helper.setViewVisible(R.id.position_name, View.GONE)
                        helper.setText(R.id.wifi_name, item.type_name)

                    } else if (item.type.equals("site")) {
                        helper.setViewVisible(R.id.position_name, View.VISIBLE)
                        helper.setViewVisible(R.id.wifi_name, View.GONE)
                        helper.setText(R.id.position_name, item.type_name)

                    } else {
                        helper.setViewVisible(R.id.position_name, View.GONE)
                        helper.setViewVisible(R.id.wifi_name, View.GONE)

                    }

                    // The fill and update buttons appear only when is_fill_clock or is_update
                    // equals "yes"; their listeners are attached either way.
                    helper.setViewVisible(R.id.btn_fill, if (item.is_fill_clock.equals("yes")) View.VISIBLE else View.GONE)
                    helper.setViewVisible(R.id.btn_update, if (item.is_update.equals("yes")) View.VISIBLE else View.GONE)

                    helper.setOnClickListener(R.id.btn_fill, object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Filling opens AttendanceUpdateActivity with only commuter_time and
                            // sa_id. Updating, by contrast, broadcasts updateStaffIoAjax with the
                            // whole item.
                            val intent = Intent(context, AttendanceUpdateActivity::class.java).putExtra("commuter_time", item.commuter_time).putExtra("sa_id", item.sa_id)
                            context.startActivity(intent)
                        }
                    })
                    helper.setOnCcClickListener(R.id.btn_update, object : CcOnClickListener() {
                        override fun onclick(v: View) {
                            context.sendBroadcast(Intent("updateStaffIoAjax").putExtra("attendanceModel", item as Parcelable))
                        }
                    })
                }


            }


        } else {
            // In the record layout the last row differs from the rest: it gets attendance_show2
            // and the live punch panel, while earlier rows show a past punch with its time in the
            // commuter_time slot.
            val isLast = layoutPosition == mData.size - 1
            helper.setImageResource(R.id.img, if (isLast) R.drawable.attendance_show2 else R.drawable.attendance_show1)
            helper.setText(R.id.commuter_time, "")

            if (layoutPosition == mData.size - 1) {
                helper.setViewVisible(R.id.lin_default, View.GONE)
                helper.setViewVisible(R.id.lin_other, View.VISIBLE)
                helper.setText(R.id.attend_time_title, if (item.currType == 0) "超出范围" else "点击打卡")
                helper.setText(R.id.attend_time, item.currTime)
                helper.setImageResource(R.id.img2, if (item.currType == 0) R.drawable.attend_unselect else R.drawable.attend_select)
                helper.setText(R.id.attend_text, if (item.currType == 0) item.getCurrTypeName() else item.getCurrTypeName() + ": " + item.currPosition)
                if (item.currType == 0) {
                    helper.setBackgroundResource(R.id.attent_lin, R.drawable.attendance_time_bg_no)
                    helper.setOnCcClickListener(R.id.attent_lin, object : CcOnClickListener() {
                        override fun onclick(v: View) {
                            context.hzkj_toast.get_toast_short("抱歉，您不在考勤范围内，无法打卡！")
                        }
                    })

                } else {
                    helper.setBackgroundResource(R.id.attent_lin, R.drawable.attendance_time_bg)
                    helper.setOnCcClickListener(R.id.attent_lin, object : CcOnClickListener() {
                        override fun onclick(v: View) {
                            // This live panel broadcasts addStaffIoAjaxNew, not the addStaffIoAjax
                            // used by the show_type 0 panel, so only a receiver registered for the
                            // new action handles it.
                            context.sendBroadcast(Intent("addStaffIoAjaxNew").putExtra("attendanceModel", item as Parcelable))
                        }
                    })
                }
            } else {
                helper.setViewVisible(R.id.lin_other, View.GONE)
                helper.setViewVisible(R.id.lin_default, View.VISIBLE)
                // Past-record rows never show io_date or lin_btn; the time goes into commuter_time
                // instead and is blank when io_date is empty.
                helper.setViewVisible(R.id.io_date, View.GONE)
                helper.setViewVisible(R.id.lin_btn, View.GONE)

                if (!StringUtils.checkNotEmpty(item.io_date)) {
                    helper.setText(R.id.commuter_time, "")
                } else {
                    helper.setText(R.id.commuter_time, item.io_date.toString())
                }
                if (!StringUtils.checkNotEmpty(item.type)) {
                    helper.setViewVisible(R.id.position_name, View.GONE)
                    helper.setViewVisible(R.id.wifi_name, View.GONE)
                } else if (item.type.equals("wifi")) {
                    helper.setViewVisible(R.id.wifi_name, View.VISIBLE)
                    helper.setViewVisible(R.id.position_name, View.GONE)
                    helper.setText(R.id.wifi_name, item.type_name)
                } else if (item.type.equals("site")) {
                    helper.setViewVisible(R.id.position_name, View.VISIBLE)
                    helper.setViewVisible(R.id.wifi_name, View.GONE)
                    helper.setText(R.id.position_name, item.type_name)

                } else {
                    helper.setViewVisible(R.id.position_name, View.GONE)
                    helper.setViewVisible(R.id.wifi_name, View.GONE)
                }
            }
        }
        // This runs for both layouts and hides the separator only under the last row. Example:
        // with 3 items, position 2 hides it and positions 0 and 1 show it.
        if (layoutPosition == mData.size - 1) {
            helper.setViewVisible(R.id.line, View.GONE)
        } else {
            helper.setViewVisible(R.id.line, View.VISIBLE)
        }

    }
}
