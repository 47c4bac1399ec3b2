/*
 * Binds one department row per model, putting the name and the member count into the row's text
 * views. A null name shows a placeholder and a null count shows 0. Tapping a row opens
 * OrgContactListActivity with the department name and id as "_org_name" and "_org_id" extras. That
 * screen reads these extras to set its title and to load the members.
 */
package com.melsatia.kotlin.main.message

import android.content.Context

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class OrgListAdpater(val _context: Context?, _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        _model?.apply model@{
            // Rows without a holder or an item view are left unbound.
            _holder?.takeIf { it.itemView != null }?.apply {
                text(R.id.org_item_name, this@model.name ?: "无")
                // The trailing space is part of the shown text; for example, people_number 12
                // shows as "12 ".
                text(R.id.org_item_number, "${this@model.people_number ?: 0} ")
                itemView?.apply {
                    setOnClickListener {
                        // With a null context the click does nothing; a null name or id is sent as
                        // an empty string, so both extras are always present.
                        _context?.apply {
                            startActivity<OrgContactListActivity>(
                                    "_org_name" to (this@model.name ?: ""),
                                    "_org_id" to (this@model.id ?: "")
                            )
                        }
                    }
                }
            }
        }
    }
}
