/*
 * Binds each branch row of a RecyclerView and marks the row whose id equals the shared
 * CommonUtil.branchId. Tapping a row makes it the current branch in CommonUtil and through
 * _set_branch_id, rebinds the rows, sends four switch broadcasts and finishes the hosting screen.
 * The context passed in must be an Activity, because the click handler casts it to one.
 */
package com.melsatia.org.switchkinder.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.org.dh.R
import com.melsatia.org.switchkinder.model.KinderModel2
import com.melsatia.org.util.CommonUtil
import hzkj.hzkj_data_library.base.global._set_branch_id
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class KinderList2Adapter(private val _context: Context?, _list: ArrayList<KinderModel2.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<KinderModel2.MsgModel.ObjModel>(_list, _layout) {

    fun get_context(): Context? {
        return _context
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?, model: KinderModel2.MsgModel.ObjModel?, _index: Int) {
        // Rows with a null model or null adapter context are skipped, so a recycled view keeps
        // whatever it showed before.
        if (model != null && _context != null) {
            Log.e("modelmodel", "" + model.id)
            // A row layout missing either view throws TypeCastException instead of binding part of
            // the row.
            val view = _holder?.itemView?.findViewById<TextView>(R.id.item_kinder_name)
                    ?: throw kotlin.TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val view1 = _holder.itemView?.findViewById<ImageView>(R.id.item_kinder_switch)
                    ?: throw kotlin.TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            // Only the matching row gets the highlight colour and the visible switch icon; every
            // other row is reset, which undoes state left by recycling.
            if (CommonUtil.branchId == model.id) {
                view.setTextColor(Color.parseColor("#209e70"))
                view1.visibility = View.VISIBLE
            } else {
                view.setTextColor(Color.parseColor("#000000"))
                view1.visibility = View.GONE
            }
            view.text = model.name
            _holder.itemView?.setOnClickListener {
                CommonUtil.branchId = model.id
                _set_branch_id(CommonUtil.branchId)
                hzkj_log("branchId:" + CommonUtil.branchId)
                // Rebinds every row so the highlight moves to the tapped branch before the screen
                // closes.
                notifyDataSetChanged()
                // Tell the main screens that the branch changed, then close the list
                get_context()!!.sendBroadcast(Intent("_switch_main").putExtra("_switch_status", 0))
                get_context()!!.sendBroadcast(Intent("_switch_server").putExtra("_switch_status", 0))
                get_context()!!.sendBroadcast(Intent("_switch_msg"))
                get_context()!!.sendBroadcast(Intent("_switch_mine"))
                (get_context() as Activity).finish()
            }
        }
    }

}
