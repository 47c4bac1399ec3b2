package com.melsatia.kotlin.store.list.mineloan

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.store.info.loaninfo.StoreLoanInfoActivity
import com.melsatia.kotlin.store.info.loaninfo.StoreLoanUpdateInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * One of my borrow orders: its number, its state and the pictures of its goods; a tap opens
 * 借用单详情, or the order to edit while it waits to be submitted.
 */
class StoreMineLoanListAdpater(val _context: Context,
                               _list: ArrayList<StoreMineLoanListModel.MsgModel.ObjModel.ListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<StoreMineLoanListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    /** True while the rows bound come from a load-more, false after a refresh. */
    private var _item_add = true

    fun set_item_add(_param_item_add: Boolean) {
        _item_add = _param_item_add
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: StoreMineLoanListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        _model ?: return
        _holder ?: return
        _holder.text(R.id._item_store_mine_loan_order, "单号：" + (_model.order_id ?: ""))
        _holder.text(R.id._item_store_mine_loan_state, _state_name(_model.status))
        val _recycler = _holder.itemView.findViewById<RecyclerView>(R.id._item_store_mine_loan_recycler)
        _recycler.layoutManager = LinearLayoutManager(_context, LinearLayoutManager.HORIZONTAL, false)
        _recycler.adapter = StoreMineLoanPicListAdpater(_context, _model.goods_list ?: ArrayList(), R.layout.item_store_mine_loan_pic_layout)
        _holder.itemView.setOnClickListener(View.OnClickListener {
            // 待提交 (state 4) opens the order to edit and submit, any other state its detail
            if (_model.status == "4") _context.startActivity<StoreLoanUpdateInfoActivity>("_param_result_id" to _model.order_id, "_param_state" to _model.status)
            else _context.startActivity<StoreLoanInfoActivity>("_param_result_id" to _model.order_id, "_param_state" to (_model.status ?: ""))
        })
    }
}

/** The words of an order state, as the list tabs name them. */
fun _state_name(_status: String?): String = when (_status) {
    "1" -> "待审核"
    "2" -> "待领取"
    "3" -> "待签字"
    "4" -> "待提交"
    else -> ""
}
