/*
 * Binds each row of a task list and routes taps on a row to a detail screen chosen by the task's
 * context type. On bind, it fills the title, creator and time text views from the row's model. It
 * then sets a click listener that switches on context_type. The two storage types build a web URL
 * that carries the branch, user, order and task ids. The other types pass the ids as intent
 * extras, either converted to strings or as raw values together with inst_id and a zero
 * "_menu_none" flag.
 */
package com.melsatia.kotlin.handle.apps.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessTaskInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardTaskInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseTaskInfoWebActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkTaskInfoWebActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.user._branch_id
import hzkj.hzkj_data_library.base.user._user_id
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class HandleAppNoneListAdpater(val _context: Context?, val _list: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<HandleListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: HandleListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Binding is skipped as a whole when the model, holder, context or item view is null, so
        // no text is set and no listener is attached for that call.
        if (_model != null && _holder != null && _context != null && _holder!!.itemView != null) {
            val _title: TextView = _holder.itemView.findViewById<View>(R.id._item_handle_title) as TextView
            val _cause: TextView = _holder.itemView.findViewById<View>(R.id._item_handle_cause) as TextView
            val _time: TextView = _holder.itemView.findViewById<View>(R.id._item_handle_time) as TextView
            val _creator: TextView = _holder.itemView.findViewById<View>(R.id._item_handle_creator) as TextView

            // A null task_title falls back to a fixed placeholder text.
            _title.text = _model!!.task_title ?: "暂无"
            _creator.text = "创建人: ${_model!!.assigner_name}"

            // Both branches format the same assign_date and differ only in the label. A null
            // status does not equal "a", so it takes the second label. The date string is parsed
            // by _get_date_3 and reformatted by _get_time_2.
            if ("a".equals(_model!!.status)) {
                _time.text = "分配时间: ${DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_3(_model!!.assign_date))}"
            } else {
                _time.text = "创建时间: ${DateFormatUtil()._get_time_2(DateFormatUtil()._get_date_3(_model!!.assign_date))}"
            }

            // The listener captures the model bound in this call, and each rebind replaces it with
            // a listener for the new row.
            _holder.itemView.setOnClickListener {
                // A context_type that matches no branch, including null, makes the click do
                // nothing.
                when (_model!!.context_type) {
                    "pickOrder" -> {
                        // The query takes branch_id and user_id from the global app context,
                        // order_id from context_id and curr_task_id from the row id. For example,
                        // context_id 15 and id 88 give "...&order_id=15&curr_task_id=88".
                        val _url = "${_get_kinder_url()}/app/storage/checkPickOrderView?branch_id=${_app_context?._branch_id}&user_id=${_app_context?._user_id}&order_id=${_model!!.context_id}&curr_task_id=${_model!!.id}"
                        // The lendOrder branch below differs from this one only in the URL path
                        // and the screen title.
                        _context.startActivity<StoreHandlerWebActivity>("_web_url" to _url, "_web_title" to "领用单审核")
                    }
                    "lendOrder" -> {
                        val _url = "${_get_kinder_url()}/app/storage/checkLendOrderView?branch_id=${_app_context?._branch_id}&user_id=${_app_context?._user_id}&order_id=${_model!!.context_id}&curr_task_id=${_model!!.id}"
                        _context.startActivity<StoreHandlerWebActivity>("_web_url" to _url, "_web_title" to "借用单审核")
                    }
                    "Leave" -> {
                        val _id = _model!!.context_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        // The string templates make every extra a String, so a null context_id or
                        // id arrives as the text "null". back_tache falls back to an empty string
                        // first so it never does.
                        _context.startActivity<LeaveAppTaskInfoWebActivity>("_leave_app_id" to "$_id", "_leave_app_task_id" to "$_task_id", "_leave_app_back_tache" to "$_back_tache")
                    }
                    "apply" -> {
                        val _id = _model!!.context_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        _context.startActivity<ProcessTaskInfoWebActivity>("_process_id" to "$_id", "_process_task_id" to "$_task_id", "_process_back_tache" to "$_back_tache")
                    }
                    "Purch" -> {
                        val _id = _model!!.context_id
                        val _inst_id = _model!!.inst_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        // Unlike the template-based branches, Purch, Enter, Fix and ExWork pass
                        // context_id, inst_id and id with their model types unchanged. The
                        // receiving activity must read them with matching types, and each of them
                        // also gets "_menu_none" set to 0.
                        _context.startActivity<TaskPurchaseInfoActivity>("_purchase_info_id" to _id, "_purchase_inst_id" to _inst_id, "_purchase_task_id" to _task_id, "_purchase_back" to _back_tache, "_menu_none" to 0)
                    }
                    "Enter" -> {
                        val _id = _model!!.context_id
                        val _inst_id = _model!!.inst_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        _context.startActivity<TaskJoinKinderInfoActivity>("_join_kinder_info_id" to _id, "_join_kinder_inst_id" to _inst_id, "_join_kinder_task_id" to _task_id, "_join_kinder_back" to _back_tache, "_menu_none" to 0)
                    }
                    "Fix" -> {
                        val _id = _model!!.context_id
                        val _inst_id = _model!!.inst_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        _context.startActivity<TaskMaintainInfoActivity>("_maintain_info_id" to _id, "_maintain_inst_id" to _inst_id, "_maintain_task_id" to _task_id, "_maintain_back" to _back_tache, "_menu_none" to 0)
                    }
                    "fc" -> {
                        val _id = _model!!.context_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        // The fc and ms branches follow the same all-string pattern as Leave and
                        // apply, with their own extra key names.
                        _context.startActivity<PunchCardTaskInfoWebActivity>("_punchcard_id" to "$_id", "_punchcard_task_id" to "$_task_id", "_punchcard_back_tache" to "$_back_tache")
                    }
                    "ms" -> {
                        val _id = _model!!.context_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        _context.startActivity<SwitchWorkTaskInfoWebActivity>("_switchwork_id" to "$_id", "_switchwork_task_id" to "$_task_id", "_switchwork_back_tache" to "$_back_tache")
                    }
                    "ExWork" -> {
                        val _id = _model!!.context_id
                        val _inst_id = _model!!.inst_id
                        val _task_id = _model!!.id
                        // A null tache_temp_code does not equal "submit", so the flag is true.
                        val _back_tache = _model!!.back_tache ?: ""
                        // Day view is shown for every step except the submitter's
                        _context.startActivity<TaskWorkTimeInfoActivity>("_work_info_id" to _id, "_work_inst_id" to _inst_id, "_work_task_id" to _task_id, "_work_back" to _back_tache, "_menu_none" to 0, "_work_show_day" to !("submit".equals(_model!!.tache_temp_code)))
                    }
                    "BuyApp" -> {
                        val _id = _model!!.context_id
                        val _task_id = _model!!.id
                        val _back_tache = _model!!.back_tache ?: ""
                        _context.startActivity<PurchaseTaskInfoWebActivity>("_purchase_id" to "$_id", "_purchase_task_id" to "$_task_id", "_purchase_back_tache" to "$_back_tache")
                    }
                }
            }
        }
    }
}
