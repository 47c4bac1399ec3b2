/*
 * Binds the rows of a purchase request's detail list. Position 0 is a header built from the
 * request model passed to the constructor. Every other position is one handling step taken from
 * the list model at that index. Both layouts live in each row view, and binding shows one and
 * hides the other. The header also fills a nested list with the request's items through
 * `PurchaseInfoHeadAdpater`.
 */
package com.melsatia.kotlin.purchase.app.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * `_purchase_model` feeds only the header row. `_list` and `_layout` go straight to the base
 * adapter, which supplies the per-position model.
 */
class  PurchaseInfoAdpater (  val _purchase_model :PurchaseInfoModel.MsgModel.ObjModel?, val _context : Context?, _list : ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel> , _layout : Int ) : BaseRecyclerNoAutoAdapter<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>(_list,_layout){
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PurchaseHandleListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // A row with a null model or no context is left unbound. The header also needs a non-null
        // list entry at index 0, although none of that entry's fields are shown.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null) {
            return
        }

        var _rel_2 = _holder.itemView.findViewById(R.id._item_purchase_info_item_rel) as RelativeLayout
        var _rel_1 = _holder.itemView.findViewById(R.id._item_purchase_info_head_rel) as RelativeLayout
        // Position 0 always draws the header, whatever the list entry there holds.
        when(_index){
            0 ->{
                _rel_1?.visibility = View.VISIBLE
                _rel_2?.visibility = View.GONE
                _holder?.text(R.id._item_purchase_info_head_user_name, _purchase_model?.creator_name)
                _holder?.text(R.id._item_purchase_info_head_dept_name,_purchase_model?.org_name)
                _holder?.text(R.id._item_purchase_info_head_project_name,_purchase_model?.app_project)
                _holder?.text(R.id._item_purchase_info_head_remark,_purchase_model?.app_desc)
                _holder?.text(R.id._item_purchase_info_head_money_source,_purchase_model?.amt_src)
                // A null budget_amt is shown as an empty amount.
                _holder?.text(R.id._item_purchase_info_head_money,_purchase_model?.budget_amt?.toString() ?: "")
                var _state = _holder?.itemView?.findViewById(R.id._item_purchase_info_head_state) as ImageView
                // Only the codes "i", "t", "f" and "b" set an icon. A null or any other status
                // leaves whatever image the recycled view already showed.
                when(_purchase_model?.status){
                    null-> { }
                    "i"->{
                        _state?.setImageResource(R.drawable.leave_no_img)
                    }
                    "t"->{
                        _state?.setImageResource(R.drawable.leave_over_img)
                    }
                    "f"->{
                        _state?.setImageResource(R.drawable.leave_pass_img)
                    }
                    "b"->{
                        _state?.setImageResource(R.drawable.leave_back_img)
                    }
                }
                val _head_recycler = _holder?.itemView?.findViewById(R.id._item_purchase_info_head_recycler) as RecyclerView
                _head_recycler?.layoutManager = LinearLayoutManager(_context)
                // A new adapter and layout manager are created on every bind of the header. A null
                // `items` gives an empty nested list.
                var _adapter = PurchaseInfoHeadAdpater(_context,_purchase_model?.items?: arrayListOf<PurchaseInfoModel.MsgModel.ObjModel.ItemsModel>(), R.layout.fragment_purchase_list_head_item_kt)
                _head_recycler?.setFocusableInTouchMode(false)
                // Touch focus is turned off and focus is requested here, before the adapter is
                // attached.
                _head_recycler?.requestFocus()
                _head_recycler?.adapter = _adapter
            }
            else-> {
                _rel_1?.visibility = View.GONE
                _rel_2?.visibility = View.VISIBLE
                // Both a real null and the literal text "null" count as not yet handled.
                var _user_name = when(_model.operator_name){
                    null  ->   "未处理"
                    "null"-> "未处理"
                    else-> _model.operator_name
                }
                // Dates keep their first 16 characters, so any non-null value other than "null"
                // must be at least that long. The end time follows the same rule.
                var _time_start = when(_model.assign_date){
                    null->""
                    "null"->""
                    else->_model.assign_date?.substring(0,16)
                }
                var _time_end = when(_model.finish_date){
                    null->""
                    "null"->""
                    else->_model.finish_date?.substring(0,16)
                }
                _holder?.text(R.id._item_purchase_info_user_name,_user_name)
                // The arrival time is appended only when `result_detail` is non-empty. Otherwise
                // the label stays bare even if `assign_date` is set.
                when(_model.result_detail){
                    null,""->  _holder?.text(R.id._item_purchase_info_time_start,"到达时间:")
                    else->_holder?.text(R.id._item_purchase_info_time_start,"到达时间:  $_time_start")
                }

                _holder?.text(R.id._item_purchase_info_time_end,"处理时间:  $_time_end")
                // Result codes "a", "t", "b" and "add" each get their own text. Null and any
                // unknown code share the same fallback text.
                when(_model.result){
                    null->{
                        _holder?.text(R.id._item_purchase_info_result,"处理结论:  无")
                    }
                    "a"->{
                        _holder?.text(R.id._item_purchase_info_result,"处理结论:  同意")
                    }
                    "t"->{
                        _holder?.text(R.id._item_purchase_info_result,"处理结论:  不同意")
                    }
                    "b"->{
                        _holder?.text(R.id._item_purchase_info_result,"处理结论:  重新填写")
                    }
                    "add"->{
                        _holder?.text(R.id._item_purchase_info_result,"处理结论:  提交")
                    }

                    else->{
                        _holder?.text(R.id._item_purchase_info_result,"处理结论:  无")
                    }

                }

                // A null or literal "null" remark shows the fallback text. An empty remark prints
                // as nothing after the label.
                _holder?.text(R.id._item_purchase_info_remark,"处理说明:  ${when(_model.result_detail){
                    null, "null"-> "无"
                    else-> _model.result_detail
                }}")



            }
        }







    }

}
