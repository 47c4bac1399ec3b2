/*
 * Binds each already-handled approval item to a list row and, on tap, opens the detail screen that
 * matches the item's context_type. onBindViewHolder fills four TextViews from the model and
 * installs a click listener that captures that position's model. The listener's when block maps
 * each known type string to one activity and the intent extras that activity reads. Some branches
 * send context_id as a String, while others send it unconverted, together with an instance id and
 * a _menu_none flag of 1. The two storage order types build a web URL instead. The list and row
 * layout are passed up to BaseRecyclerNoAutoAdapter.
 */
package com.melsatia.kotlin.handle.apps.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseInfoWebActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkInfoWebActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context is nullable; it is both part of the binding null guard and the object that starts every
 * detail activity, and _list is the same list handed to the base adapter.
 */
class HandleAppAlreadyListAdpater(val _context: Context?,
                                  val _list: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>,
                                  _layout:Int) : BaseRecyclerNoAutoAdapter<HandleListModel.MsgModel.ObjModel.ListModel>(_list,_layout) {

    /**
     * Binding is skipped entirely when the model, holder, context or itemView is null, so in that
     * case a recycled row keeps its previous text and listener.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?,
                                  _model: HandleListModel.MsgModel.ObjModel.ListModel?,
                                  _index: Int) {
        if(_model != null){
            if(_holder != null){
                if(_context != null){
                    if(_holder.itemView != null){
                        // The casts rely on the row layout given by the fragment having these four
                        // ids as TextViews; a missing id makes findViewById return null and the
                        // non-safe cast throws.
                        val _title = _holder.itemView.findViewById<View>(R.id._item_handle_title) as TextView
                        val _cause = _holder.itemView.findViewById<View>(R.id._item_handle_cause) as TextView
                        val _time = _holder.itemView.findViewById<View>(R.id._item_handle_time) as TextView
                        val _creator = _holder.itemView.findViewById<View>(R.id._item_handle_creator) as TextView
                        // A null inst_name shows the fixed placeholder text rather than the word
                        // null.
                        _title.text =
                            if(_model.inst_name != null) _model.inst_name else "暂无"
                        _creator.text =
                                "申请人: ${_model.creator_name}"
                        // create_date is first passed to _get_date_3, and that result is then
                        // passed to _get_time_2, each on its own DateFormatUtil instance.
                        _time.text =
                                "创建时间: ${DateFormatUtil()._get_time_2(
                                    DateFormatUtil()._get_date_3(_model.create_date))}"
                        // A new listener is set on every bind so that, as rows are recycled, a tap
                        // opens the item now bound to the row and not one bound earlier.
                        _holder.itemView.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(_view: View?) {
                                // A null context_type, or any string not listed below, makes the
                                // tap do nothing; string matching in when is exact and
                                // case-sensitive, so "Leave" and "leave" are different.
                                if(_model.context_type != null){
                                    when(_model.context_type){
                                        //请假申请
                                        "Leave" -> {
                                            //跳转到请假申请详情
                                            _context.startActivity<LeaveAppInfoWebActivity>(
                                                "_leave_app_id" to
                                                        _model.context_id.toString()
                                            )
                                        }
                                        //通用申请
                                        "apply" -> {
                                            // The generic process detail receives only the
                                            // stringified context id under _process_id.
                                            _context.startActivity<ProcessInfoWebActivity>(
                                                "_process_id" to
                                                        _model.context_id.toString()
                                            )
                                        }
                                        //补卡申请
                                        "fc" -> {
                                            _context.startActivity<PunchCardInfoWebActivity>(
                                                "_punchcard_id" to
                                                        _model.context_id.toString()
                                            )
                                        }
                                        //换班申请
                                        "ms" -> {
                                            _context.startActivity<SwitchWorkInfoWebActivity>(
                                                "_switchwork_id" to
                                                        _model.context_id.toString()
                                            )
                                        }
                                        //维修审核
                                        "Fix" -> {
                                            // For the maintain, join and task purchase screens,
                                            // context_id is sent without toString, so the extra's
                                            // type follows context_id's declared type rather than
                                            // String; the item's id goes in the instance extra and
                                            // _menu_none is 1.
                                            _context.startActivity<TaskMaintainInfoActivity>(
                                                "_maintain_info_id" to
                                                        _model.context_id,
                                                "_maintain_inst_id" to _model.id,
                                                "_menu_none" to 1
                                            )
                                        }
                                        //入园申请
                                        "Enter" -> {
                                            _context.startActivity<TaskJoinKinderInfoActivity>(
                                                "_join_kinder_info_id" to
                                                        _model.context_id,
                                                "_join_kinder_inst_id" to _model.id,
                                                "_menu_none" to 1
                                            )
                                        }
                                        //购物申请
                                        "Purch" -> {
                                            _context.startActivity<TaskPurchaseInfoActivity>(
                                                "_purchase_info_id" to
                                                        _model.context_id,
                                                "_purchase_inst_id" to _model.id,
                                                "_menu_none" to 1
                                            )
                                        }
                                        //采购申请
                                        "BuyApp" -> {
                                            // BuyApp opens a different purchase screen from Purch:
                                            // a web detail keyed only by the stringified context
                                            // id.
                                            _context.startActivity<PurchaseInfoWebActivity>(
                                                "_purchase_id" to
                                                        _model.context_id.toString()
                                            )
                                        }
                                        //特殊工时
                                        "ExWork" -> {
                                            // Unlike Fix, Enter and Purch, the instance extra here
                                            // is the model's inst_id, not its id.
                                            _context.startActivity<TaskWorkTimeInfoActivity>(
                                                "_work_info_id" to
                                                        _model.context_id,
                                                "_work_inst_id" to _model.inst_id,
                                                "_menu_none" to 1
                                            )
                                        }
                                        //领用单
                                        "pickOrder" -> {
                                            // The detail page URL is built from _get_kinder_url,
                                            // the branch and user ids read from _app_context, the
                                            // order id (context_id) and the current task id (the
                                            // item's id).
                                            _context.startActivity<StoreHandlerWebActivity>(
                                                "_web_url" to "${_get_kinder_url()}" +
                                                        "/app/storage/lookPickOrderInfoView?branch_id=" +
                                                        "${_app_context?.get_branch_id()}&user_id=${_app_context?.get_user_id()}" +
                                                        "&order_id=${_model.context_id}&curr_task_id=" +
                                                        "${_model.id}",
                                                "_web_title" to "领用单详情"
                                            )
                                        }
                                        //借用单
                                        "lendOrder" -> {
                                            // Same query shape as the pick order branch; only the
                                            // path and the page title differ.
                                            _context.startActivity<StoreHandlerWebActivity>(
                                                "_web_url" to "${_get_kinder_url()}" +
                                                        "/app/storage/lookLendOrderInfoView?branch_id=" +
                                                        "${_app_context?.get_branch_id()}&user_id=${_app_context?.get_user_id()}" +
                                                        "&order_id=${_model.context_id}&curr_task_id=" +
                                                        "${_model.id}",
                                                "_web_title" to "借用单详情"
                                            )
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
    }
}
