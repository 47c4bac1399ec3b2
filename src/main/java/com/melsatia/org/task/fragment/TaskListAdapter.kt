/*
 * Binds each TaskModel into a row of the item_task_list layout, showing its title, creator, cause
 * and a formatted time, and wires two click targets per row. A tap on the row branches on
 * context_type and opens the matching detail screen. Each screen gets the context id, the task id
 * and back_tache, with null turned into an empty string. A tap on the btn view goes through agree,
 * which opens TaskApplyActivity only for tasks whose status is "a" and whose leave_status is "no".
 */
package com.melsatia.org.task.fragment

import android.content.Context
import android.content.Intent
import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardTaskInfoWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkTaskInfoWebActivity
import com.melsatia.org.dh.R
import com.melsatia.org.task.TaskApplyActivity
import com.melsatia.org.task.model.TaskModel
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils
import org.jetbrains.anko.startActivity

class TaskListAdapter(context: Context, list: ArrayList<TaskModel>) : SuperAdapter<TaskModel>(context, list, R.layout.item_task_list) {

    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, info: TaskModel) {

        //  标题名称
        holder.setText(R.id.title, info.task_title)

        //  发起人名称
        holder.setText(R.id.name, "创建人: ${info.assigner_name}")
        // 事由名称
        holder.setText(R.id.cause_name, "事由: ${info.leave_cause_name}")

        // Both branches format the same assign_date with the pattern yyyy-MM-dd HH:mm, so
        // 2024-03-05 09:07 would show as "2024-03-05 09:07". Only the label differs: status "a"
        // means the task was assigned, and any other status, null included, is labelled as a
        // creation time.
        if ("a" == info.status) {
            // 任务分配
            holder.setText(R.id.time, "分配时间: ${StringUtils.getFormatDate(info.assign_date, "yyyy-MM-dd HH:mm")}")
        } else {
            // 任务创建
            holder.setText(R.id.time, "创建时间: ${StringUtils.getFormatDate(info.assign_date, "yyyy-MM-dd HH:mm")}")
        }

        // The button always calls agree, but agree does nothing unless its status checks pass, so
        // a tap on a task that is not open can have no visible effect.
        holder.setOnClickListener(R.id.btn) {
            agree(info)
        }

        holder.itemView.setOnClickListener {
            // The match is case-sensitive and compares exact strings. A context_type that matches
            // none of the cases reaches the empty else branch, so tapping that row does nothing.
            when (info.context_type) {
                "Leave" -> {
                    // The Anko startActivity branches turn the numeric ids into strings with
                    // toString. Mapping a null back_tache to "" means every receiving screen
                    // always gets a non-null string extra.
                    context.startActivity<LeaveAppTaskInfoWebActivity>("_leave_app_id" to info.context_id.toString()
                            , "_leave_app_task_id" to info.id.toString()
                            , "_leave_app_back_tache" to (info.back_tache ?: ""))
                }

                "fc" -> {
                    context.startActivity<PunchCardTaskInfoWebActivity>("_punchcard_id" to info.context_id.toString()
                            , "_punchcard_task_id" to info.id.toString()
                            , "_punchcard_back_tache" to (info.back_tache ?: ""))
                }

                "ms" -> {
                    context.startActivity<SwitchWorkTaskInfoWebActivity>("_switchwork_id" to info.context_id.toString()
                            , "_switchwork_task_id" to info.id.toString()
                            , "_switchwork_back_tache" to (info.back_tache ?: ""))
                }

                "Purch" -> {
                    // From here on the Intents are built by hand. Unlike the Anko branches, they
                    // put context_id, inst_id and id in with their own types rather than as
                    // strings, so the receiving screens must read them with the matching getter.
                    // Each also sends _menu_none as 0.
                    val intent = Intent(context, TaskPurchaseInfoActivity::class.java)
                    intent.putExtra("_purchase_info_id", info.context_id)
                    intent.putExtra("_purchase_inst_id", info.inst_id)
                    intent.putExtra("_purchase_task_id", info.id)
                    intent.putExtra("_purchase_back", info.back_tache ?: "")
                    intent.putExtra("_menu_none", 0)
                    context.startActivity(intent)
                }

                "ExWork" -> {
                    val intent = Intent(context, TaskWorkTimeInfoActivity::class.java)
                    intent.putExtra("_work_info_id", info.context_id)
                    intent.putExtra("_work_inst_id", info.inst_id)
                    intent.putExtra("_work_task_id", info.id)
                    intent.putExtra("_work_back", info.back_tache ?: "")
                    intent.putExtra("_menu_none", 0)
                    // Only a tache_temp_code exactly equal to "submit" hides the day display. Any
                    // other value, null included, sets _work_show_day to true.
                    if ("submit" == info.tache_temp_code) {
                        intent.putExtra("_work_show_day", false)
                    } else {
                        intent.putExtra("_work_show_day", true)
                    }
                    context.startActivity(intent)
                }

                "Fix" -> {
                    val intent = Intent(context, TaskMaintainInfoActivity::class.java)
                    intent.putExtra("_maintain_info_id", info.context_id)
                    intent.putExtra("_maintain_inst_id", info.inst_id)
                    intent.putExtra("_maintain_task_id", info.id)
                    intent.putExtra("_maintain_back", info.back_tache
                            ?: "")
                    intent.putExtra("_menu_none", 0)
                    context.startActivity(intent)
                }

                "Enter" -> {
                    val intent = Intent(context, TaskJoinKinderInfoActivity::class.java)
                    intent.putExtra("_join_kinder_info_id", info.context_id)
                    intent.putExtra("_join_kinder_inst_id", info.inst_id)
                    intent.putExtra("_join_kinder_task_id", info.id)
                    intent.putExtra("_join_kinder_back", info.back_tache
                            ?: "")
                    intent.putExtra("_menu_none", 0)
                    context.startActivity(intent)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Both checks must hold, for example status "a" together with leave_status "no". Otherwise the
     * method returns without opening anything.
     */
    fun agree(taskModel: TaskModel) {
        if (taskModel.status.equals("a") && taskModel.leave_status.equals("no")) {
            val tempType: String = StringUtils.getString(taskModel.tache_temp_code, "")!!
            // A tache_temp_code such as "xj_submit" contains "xj" and gives true, while "submit"
            // gives false.
            val isXiaJia = tempType.contains("xj")
            // applyType is always "a" and actual_len is always 0. The whole TaskModel travels as
            // an extra, so TaskApplyActivity receives the full task rather than only its ids.
            context.startActivity<TaskApplyActivity>("applyType" to "a"
                    , "actual_len" to 0
                    , "isXiaJia" to isXiaJia        //  销假操作
                    , "taskModel" to taskModel)
        }
    }
}
