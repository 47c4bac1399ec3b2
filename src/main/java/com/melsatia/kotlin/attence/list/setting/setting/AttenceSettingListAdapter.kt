/*
 * Binds each attendance setting entry to a row that shows its name and address. A tap on the row's
 * delete icon becomes a _refresh_attence_setting_list broadcast carrying the adapter's _type and
 * the row index. The code here does not change _list itself; AttenceSettingListActivity receives
 * the broadcast, removes the entry and sets a new adapter.
 */
package com.melsatia.kotlin.attence.list.setting.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceSettingListAdapter(val _type: Int, val _context: Context, val _list: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<AttenceSettingListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceSettingListModel.MsgModel.ObjModel?, _index: Int) {
        // A null holder or model leaves the row unbound.
        if (_model != null && _holder != null) {
            var _vh = _holder?.itemView
            if (_vh != null) {
                var _name = _vh!!.findViewById<TextView>(R.id._item_attence_setting_name)
                var _content = _vh!!.findViewById<TextView>(R.id._item_attence_setting_content)
                var _delete = _vh!!.findViewById<ImageView>(R.id._item_attence_setting_delete)
                _name.text = _model.name
                _content.text = _model.address
                _delete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // _index is captured at bind time, so it stays correct only because the
                        // activity rebuilds the adapter after each removal.
                        _context.sendBroadcast(Intent("_refresh_attence_setting_list").putExtra("_type", _type).putExtra("_index", _index))
                    }
                })
            }
        }
    }
}
