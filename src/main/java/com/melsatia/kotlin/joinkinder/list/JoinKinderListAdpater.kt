/*
 * Binds each application ListModel to a row. The row shows one status label chosen by the status
 * code, the creator name and the creation time, and a tap opens JoinKinderInfoActivity. The
 * fragment creates this adapter with its first non-empty result. It later passes refreshed or
 * load-more lists through the base adapter's refresh and loadmore.
 */
package com.melsatia.kotlin.joinkinder.list

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.joinkinder.info.JoinKinderInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class JoinKinderListAdpater(val _context : Context?,
                            _list : ArrayList<ListModel>,
                            _layout : Int
) : BaseRecyclerNoAutoAdapter<ListModel>(_list,_layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: ListModel?, _index: Int) {
        // A null model returns before any binding, leaving the recycled row with its previous
        // content.
        _model ?: return
        val state_no: TextView? = _holder?.itemView?.findViewById(R.id._item_joinkinder_state_no)
                as? TextView
        val state_xj : TextView? = _holder?.itemView?.findViewById(R.id._item_joinkinder_state_xj)
                as? TextView
        val state_over : TextView? = _holder?.itemView?.findViewById(R.id._item_joinkinder_state_over)
                as? TextView
        val state_pass : TextView? = _holder?.itemView?.findViewById(R.id._item_joinkinder_state_pass)
                as? TextView
        val state_back : TextView? = _holder?.itemView?.findViewById(R.id._item_joinkinder_state_back)
                as? TextView

        // Rows are recycled, so every label is hidden first; otherwise a label left visible for an
        // earlier item would stay on screen.
        state_no?.visibility = View.GONE
        state_xj?.visibility = View.GONE
        state_over?.visibility = View.GONE
        state_pass?.visibility = View.GONE
        state_back?.visibility = View.GONE
        // Only "i", "t", "b" and "f" make a label visible; any other status, including null,
        // leaves all five labels hidden.
        when(_model.status){
            "i" -> {
                state_no?.visibility = View.VISIBLE
            }
            "t" -> {
                state_over?.visibility = View.VISIBLE
            }
            "b" -> {
                state_back?.visibility = View.VISIBLE
            }
            "f" -> {
                state_pass?.visibility = View.VISIBLE
            }
        }
        // A null creator_name is concatenated as the text "null".
        _holder?.text(R.id._item_joinkinder_name,
                _model.creator_name+"的入园申请")
        // Keeps characters 0 to 15 of create_time; a null time leaves an empty value after the
        // label.
        _holder?.text(R.id._item_joinkinder_time_start,
                "申请时间：${_model.create_time?.substring(0,16) ?: ""}")

        var time_end : TextView? = _holder?.itemView?.findViewById(R.id._item_joinkinder_time_end) as? TextView
        // The end-time field is hidden for every row, whatever the model holds.
        time_end?.visibility = View.GONE

        _holder?.itemView?.setOnClickListener {
            // With a null _context the tap does nothing; otherwise the model's id and inst_id go
            // to the detail screen as extras under these two keys.
            _context?.let {
                AnkoInternals.internalStartActivity(it, JoinKinderInfoActivity::class.java,
                        arrayOf<Pair<String, Any?>>(
                                "_join_kinder_info_id" to _model.id,
                                "_join_kinder_inst_id" to _model.inst_id
                        ))
            }
        }
    }

}
