/*
 * Binds process-instance rows, showing the title, applicant and creation time and hiding the
 * button and cause views. A click routes on context_type to a matching detail screen, and an
 * unrecognised type does nothing. The "fc", "ms" and "Leave" screens get only context_id, as a
 * string. The "Fix", "Enter", "Purch" and "ExWork" screens get context_id, the instance id and
 * "_menu_none" set to 1.
 */
package com.melsatia.org.task.fragment

import android.content.Context
import android.content.Intent
import android.view.View

import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.org.dh.R
import com.melsatia.org.task.model.TaskInstModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils

import org.jetbrains.anko.startActivity

class TaskInstAdapter(context: Context, list: ArrayList<TaskInstModel>) :
        SuperAdapter<TaskInstModel>(context, list, R.layout.item_task_list) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, info: TaskInstModel) {
        holder.setText(androidx.media.R.id.title, info.inst_name)
        holder.setText(R.id.name, "申请人: ${info.creator_name}")
        // The button and the cause text are hidden for every row of this adapter.
        holder.setViewVisible(R.id.btn, View.GONE)
        holder.setViewVisible(R.id.cause_name, View.GONE)
        // create_date is formatted with the pattern "yyyy-MM-dd HH:mm".
        holder.setText(androidx.media.R.id.time,
                "创建时间: ${StringUtils.getFormatDate(info.create_date, "yyyy-MM-dd HH:mm")}")

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The match is exact and case-sensitive, so "leave" would not open the leave
                // screen.
                when (info.context_type) {
                    "fc" -> {
                        // Anko's startActivity builds the intent from these pairs, so the id
                        // arrives as a String extra, not an Int.
                        getContext().startActivity<PunchCardInfoWebActivity>(
                                "_punchcard_id" to "${info.context_id}"
                        )
                    }
                    "ms" -> {
                        getContext().startActivity<SwitchWorkInfoWebActivity>(
                                "_switchwork_id" to "${info.context_id}"
                        )
                    }
                    "Fix" -> {
                        //维修
                        val intent = Intent(getContext(), TaskMaintainInfoActivity::class.java)
                        intent.putExtra("_maintain_info_id", info.context_id)
                        intent.putExtra("_maintain_inst_id", info.id)
                        // The same "_menu_none" value of 1 is sent to all four activities launched
                        // with an explicit Intent.
                        intent.putExtra("_menu_none", 1)
                        getContext().startActivity(intent)
                    }
                    "Enter" -> {
                        val intent = Intent(getContext(), TaskJoinKinderInfoActivity::class.java)
                        intent.putExtra("_join_kinder_info_id", info.context_id)
                        intent.putExtra("_join_kinder_inst_id", info.id)
                        intent.putExtra("_menu_none", 1)
                        getContext().startActivity(intent)
                    }
                    "Leave" -> {
                        //请假
                        getContext().startActivity<LeaveAppInfoWebActivity>(
                                "_leave_app_id" to info.context_id.toString()
                        )
                    }
                    "Purch" -> {
                        //采购
                        val intent = Intent(getContext(), TaskPurchaseInfoActivity::class.java)
                        intent.putExtra("_purchase_info_id", info.context_id)
                        intent.putExtra("_purchase_inst_id", info.id)
                        intent.putExtra("_menu_none", 1)
                        getContext().startActivity(intent)
                    }
                    "ExWork" -> {
                        //加班
                        val intent = Intent(getContext(), TaskWorkTimeInfoActivity::class.java)
                        intent.putExtra("_work_info_id", info.context_id)
                        intent.putExtra("_work_inst_id", info.id)
                        intent.putExtra("_menu_none", 1)
                        getContext().startActivity(intent)
                    }
                }
            }
        })
    }
}
