/*
 * Binds each branch row and handles the switch to another branch. The row whose id matches
 * CommonUtil.branchId gets green text and a visible marker. A tap stores the chosen branch both
 * globally and in the cache, then rebinds every row. It then broadcasts three switch intents and
 * closes the host screen. The _click_app flag lets only the first handled tap on this adapter take
 * effect.
 */
package com.melsatia.kotlin.kinder.branch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil

import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class SwitchBranchKinderAdapter(_context: Context?, _list: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<KinderBranchListModel.MsgModel.ObjModel>(_list, _layout) {
    val _context: Context? = _context
    /**
     * Starts true and is set false on the first handled tap. Nothing here resets it, so later taps
     * on this adapter do nothing.
     */
    var _click_app: Boolean = true

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: KinderBranchListModel.MsgModel.ObjModel?, _index: Int) {
        // Rows with no model, or an adapter built without a context, are left unbound.
        if (_model_temp == null)
            return
        if (_context == null)
            return

        val _tv_temp = _holder?.itemView?.findViewById<TextView>(R.id.item_kinder_name) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
        val _switch_temp = _holder?.itemView?.findViewById<ImageView>(R.id.item_kinder_switch) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
        // Example: if CommonUtil.branchId equals this row's id, the name turns green and the
        // marker image shows. Every other row gets black text and a hidden image.
        if (CommonUtil.branchId == _model_temp.id) {
            _tv_temp.setTextColor(Color.parseColor("#209e70"))
            _switch_temp.visibility = View.VISIBLE
        } else {
            _tv_temp.setTextColor(Color.parseColor("#000000"))
            _switch_temp.visibility = View.GONE
        }
        _tv_temp.text = _model_temp.name

        _holder?.itemView?.setOnClickListener {
            if (_click_app) {
                _click_app = false

                // The global id is set before notifyDataSetChanged so that the rebind highlights
                // the newly chosen branch.
                CommonUtil.branchId = _model_temp.id
                _cache_branch(_model_temp.id, _model_temp.name, _model_temp.kindergarten_user_id, _model_temp.user_name, _model_temp.pic_url)

                this.notifyDataSetChanged()

                // The switch notices are sent before the cast-and-finish below, which requires the
                // context to be an Activity.
                _context.sendBroadcast(Intent("_switch_main").putExtra("_switch_status", 0))
                _context.sendBroadcast(Intent("_switch_server").putExtra("_switch_status", 0))
                _context.sendBroadcast(Intent("_switch_msg"))

                (_context as Activity).finish()
            }
        }
    }
}
