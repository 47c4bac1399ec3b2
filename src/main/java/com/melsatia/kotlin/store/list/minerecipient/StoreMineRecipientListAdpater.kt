package com.melsatia.kotlin.store.list.minerecipient

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.store.info.recipientinfo.StoreRecipientInfoActivity
import com.melsatia.kotlin.store.info.recipientinfo.StoreRecipientUpdateInfoActivity
import com.melsatia.kotlin.store.list.mineloan._state_name
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreMineLoanListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * One of my receive orders: its number, its state and the pictures of its goods; a tap opens
 * 领用单详情, or the order to edit while it waits to be submitted.
 */
class StoreMineRecipientListAdpater(val _context: Context,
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
        _recycler.adapter = StoreMineRecipientPicListAdpater(_context, _model.goods_list ?: ArrayList(), R.layout.item_store_mine_loan_pic_layout)
        _holder.itemView.setOnClickListener(View.OnClickListener {
            // 待提交 (state 4) opens the order to edit and submit, any other state its detail
            if (_model.status == "4") _context.startActivity<StoreRecipientUpdateInfoActivity>("_param_result_id" to _model.order_id, "_param_state" to _model.status)
            else _context.startActivity<StoreRecipientInfoActivity>("_param_result_id" to _model.order_id, "_param_state" to (_model.status ?: ""))
        })
    }
}
