/*
 * Binds the maintenance detail list, where position 0 is a header and every later position is one
 * handling record. Each row layout holds both a header block and a record block, and
 * onBindViewHolder shows one and hides the other by index. The header block reads only the request
 * model passed to the constructor, not the row's own item, and fills a nested list of request
 * items through MaintainInfoHeadAdpater. Record rows read the ListModel at their position,
 * treating null or the literal text "null" as absent.
 */
package com.melsatia.kotlin.maintain.info

import android.content.Context
import android.text.TextUtils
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

//维修详情-适配器
class MaintainInfoAdpater :
    BaseRecyclerNoAutoAdapter<PurchaseHandleListModel.MsgModel.ObjModel.ListModel> {

    //数据变量--采购信息
    val _maintain_model: PurchaseInfoModel.MsgModel.ObjModel?

    //数据变量--界面
    val _context: Context?

/**************************************************************************************************/


    //初始化方法
    constructor(_maintain_model: PurchaseInfoModel.MsgModel.ObjModel?, _context: Context?, _list: ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : super(_list, _layout) {
        // The request model is fixed at construction, so a different request needs a new adapter,
        // which the fragment creates on each refresh.
        this._maintain_model = _maintain_model
        this._context = _context
    }


/**************************************************************************************************/

//数据绑定
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PurchaseHandleListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Returns before touching any view when there is no context, because row 0 needs it to
        // build the nested list's layout manager and adapter.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null)
            return
        //找到所有内部控件
        val _maintain_rel_item: RelativeLayout = _holder.itemView.findViewById(R.id._item_maintain_info_item_rel)
        // Both blocks are looked up on every bind because a recycled view may have shown the other
        // block the last time it was bound.
        val _maintain_rel_head: RelativeLayout = _holder.itemView.findViewById(R.id._item_maintain_info_head_rel)
        //判断是否为头部还是其他内容 , 第0项为头部数据
        if (_index == 0) {
            _maintain_rel_head.visibility = View.VISIBLE
            _maintain_rel_item.visibility = View.GONE
            //项目拟稿人
            _holder.text(R.id._item_maintain_info_head_user_name, _maintain_model?.creator_name)
            //申请时间
            _holder.text(R.id._item_maintain_info_head_time, (_maintain_model?.create_time?.substring(0, 16) ?: ""))
            //申请部门(项目所属)
            _holder.text(R.id._item_maintain_info_head_dept_name, _maintain_model?.org_name)
            //项目名称
            _holder.text(R.id._item_maintain_info_head_project_name, _maintain_model?.app_project)
            //采购明细
            _holder.text(R.id._item_maintain_info_head_remark, _maintain_model?.app_desc)
            //资金来源
            _holder.text(R.id._item_maintain_info_head_money_source, _maintain_model?.amt_src)
            //维修维护金额
            _holder.text(R.id._item_maintain_info_head_money, _maintain_model?.budget_amt?.toString() ?: "")
            //处理状态
            val _maintain_state: ImageView = _holder.itemView.findViewById(R.id._item_maintain_info_head_state)
            // Maps the request status code to an image: i pending, t rejected, f approved and b
            // sent back for rewriting. Any other code, including null, leaves whatever image the
            // recycled view already had.
            if (_maintain_model?.status.equals("i")) {//待处理
                _maintain_state.setImageResource(R.drawable.leave_no_img)
            } else if (_maintain_model?.status.equals("t")) {//不同意
                _maintain_state.setImageResource(R.drawable.leave_over_img)
            } else if (_maintain_model?.status.equals("f")) {//同意
                _maintain_state.setImageResource(R.drawable.leave_pass_img)
            } else if (_maintain_model?.status.equals("b")) {//重新填写
                _maintain_state.setImageResource(R.drawable.leave_back_img)
            }
            //维修项目明细
            val _recycler: RecyclerView = _holder.itemView.findViewById(R.id._item_maintain_info_head_recycler)
            // The nested list gets a fresh layout manager and adapter on each bind of row 0, so it
            // always shows the current request items.
            _recycler.layoutManager = LinearLayoutManager(_context)
            _recycler.isFocusableInTouchMode = false
            _recycler.requestFocus()
            // A missing items list becomes an empty list, so the nested list shows no rows.
            _recycler.adapter = MaintainInfoHeadAdpater(_context, _maintain_model?.items ?: arrayListOf(), R.layout.fragment_maintain_list_head_item_kt)

        } else {
            _maintain_rel_head.visibility = View.GONE
            _maintain_rel_item.visibility = View.VISIBLE
            //项目处理人
            val _operate_name: String = if (_model?.operator_name != null && "null" != _model.operator_name) _model.operator_name else "未处理"
            //到达时间
            val _maintain_start_time: String = if (_model?.assign_date != null && "null" != _model.assign_date) _model.assign_date.substring(0, 16) else ""
            //处理时间
            val _maintain_end_time: String = if (_model?.finish_date != null && "null" != _model.finish_date) _model.finish_date.substring(0, 16) else ""
            //项目处理人
            _holder.text(R.id._item_maintain_info_user_name, _operate_name)
            //到达时间 : 无处理说明时不显示时间
            if (TextUtils.isEmpty(_model?.result_detail))
                // With no handling note the label stays bare even if an arrival time exists.
                // Otherwise the time is the first 16 characters of assign_date, or empty when
                // assign_date is null or "null".
                _holder.text(R.id._item_maintain_info_time_start, "到达时间:")
            else
                _holder.text(R.id._item_maintain_info_time_start, "到达时间:  $_maintain_start_time")
            //处理时间
            _holder.text(R.id._item_maintain_info_time_end, "处理时间:  $_maintain_end_time")
            //处理结果
            val _result_text: String = when {
                "a".equals(_model?.result) -> "同意"
                "b".equals(_model?.result) -> "重新填写"
                "t".equals(_model?.result) -> "不同意"
                "add".equals(_model?.result) -> "提交"
                else -> "无"
            }
            // Result codes are a, b, t and add, and they differ from the header's status codes.
            // For example, result "add" shows 提交, and null or any unknown code shows 无.
            _holder.text(R.id._item_maintain_info_result, "处理结论:  $_result_text")
            //处理说明
            val _result_remark: String = if (_model?.result_detail != null && "null" != _model.result_detail) _model.result_detail else "无"
            _holder.text(R.id._item_maintain_info_remark, "处理说明:  $_result_remark")
        }
    }
}
