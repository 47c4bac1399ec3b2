/*
 * Binds one LeaveModel per row of the leave list. It shows the cause as the title, a single state
 * badge derived from leave_status and the checker fields, and start and end times formatted as
 * "yyyy-MM-dd HH:mm". Tapping a row opens LeaveDetailActivity with the model under the
 * "leaveModel" extra, the key that activity reads.
 */
package com.melsatia.org.leave

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.melsatia.org.dh.R
import com.melsatia.org.leave.model.LeaveModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils

class LeaveListAdapter(context: Context, list: ArrayList<LeaveModel>) : SuperAdapter<LeaveModel>(context, list, R.layout.item_leave_list) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, info: LeaveModel) {
        holder.setText(R.id.title, "事由: " + info.leave_cause_name)
        // All five badges are hidden first, so at most one is visible, whatever the row showed
        // before.
        holder.setViewVisible(R.id.state_no, View.GONE)
        holder.setViewVisible(R.id.state_xj, View.GONE)
        holder.setViewVisible(R.id.state_over, View.GONE)
        holder.setViewVisible(R.id.state_pass, View.GONE)
        holder.setViewVisible(R.id.state_back, View.GONE)
        // For "no", the state_xj badge is shown only when a_checker is non-zero, a_check_date and
        // curr_tache_code are non-empty, and the code contains "xj". Every other "no" combination
        // shows state_no. A status outside no/t/ok/b shows no badge.
        if ("no" == info.leave_status) {
            if (info.a_checker == 0 && !StringUtils.checkNotEmpty(info.a_check_date)) {
                holder.setViewVisible(R.id.state_no, View.VISIBLE)
            } else {
                if (info.a_checker != 0 && StringUtils.checkNotEmpty(info.a_check_date) && StringUtils.checkNotEmpty(info.curr_tache_code)
                        && !info.curr_tache_code.contains("xj")) {
                    holder.setViewVisible(R.id.state_no, View.VISIBLE)
                } else {
                    if (info.a_checker != 0 && StringUtils.checkNotEmpty(info.a_check_date) && StringUtils.checkNotEmpty(info.curr_tache_code)
                            && info.curr_tache_code.contains("xj")) {
                        holder.setViewVisible(R.id.state_xj, View.VISIBLE)
                    } else {
                        holder.setViewVisible(R.id.state_no, View.VISIBLE)

                    }
                }

            }
        } else if ("t" == info.leave_status) {
            holder.setViewVisible(R.id.state_over, View.VISIBLE)
        } else if ("ok" == info.leave_status) {
            holder.setViewVisible(R.id.state_pass, View.VISIBLE)
        } else if ("b" == info.leave_status) {
            holder.setViewVisible(R.id.state_back, View.VISIBLE)
        }
        holder.setText(R.id.time1, "开始时间: " + StringUtils.getFormatDate(info.begin_date, "yyyy-MM-dd HH:mm"))
        holder.setText(R.id.time2, "结束时间: " + StringUtils.getFormatDate(info.end_date, "yyyy-MM-dd HH:mm"))
        holder.itemView.setOnClickListener {
            val intent = Intent(context, LeaveDetailActivity::class.java)
            // The Parcelable cast selects the putExtra overload that LeaveDetailActivity reads
            // back with getParcelableExtra.
            intent.putExtra("leaveModel", info as Parcelable)
            context.startActivity(intent)
        }
    }
}
