/*
 * Binds each contact row to the contact's user name and makes a tap delete it: the entry is
 * removed from the list shared with the creating activity, then the
 * "_delete_readtape_type_contact_info" broadcast is sent.
 */
package com.melsatia.kotlin.readtape.handle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeHandleContactListAdapter
constructor(val _context: Activity,
            val _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
            _layout: Int):BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        if (_holder?.itemView != null && _model != null){
            val name = _holder?.itemView?.findViewById<TextView>(R.id._item_readtape_add_user_name)
            name?.text = _model?.user_name

            _holder?.itemView?.setOnClickListener(object : View.OnClickListener{

                override fun onClick(p0: View?) {
                    // The list is the same instance the caller passed in, so the caller sees this
                    // removal. _index is the position captured when this row was bound.
                    _list?.removeAt(_index)
                    _context?.sendBroadcast(Intent("_delete_readtape_type_contact_info"))
                }

            })
        }
    }

}
