/*
 * Binds one organization row and opens the contact picker for that org when the row is tapped. The
 * row shows the org name, or "无" when the name is null. The people count is written into a view
 * that binding hides. A tap forwards the shared selection list, the notice index, the type, the
 * branch id and the org name and id as intent extras. The "全部" row inserted by the fragment
 * therefore opens the picker with an empty org id.
 */
package com.melsatia.kotlin.readtape.advice.org

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.readtape.advice.contact.ReadtapeContactAdviceListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class ReadtapeOrgAdviceListAdpater(
        val _param_branch_id: String,
        //创建数据类型
        val _param_type: String?,
        val _context: Context?,
        //被选中的数据
        val _select_list_model: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        //通告id 被选择过的接收人
        val _advice_index: String,
        _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list, _layout) {


    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        // Binding is skipped when the model, holder, its view or the context is missing.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null)
            return
        //隐藏人数
        val _un_read: TextView = _holder.itemView.findViewById(R.id.org_item_number) as TextView
        // The count view is hidden here and then still filled below, so its text is never visible.
        _un_read.visibility = View.GONE
        //设置组织名称和人数
        _holder.text(R.id.org_item_name, _model.name ?: "无")
        _holder.text(R.id.org_item_number, "${_model.people_number ?: 0} ")
        //点击进入该组织的通讯录
        _holder.itemView.setOnClickListener {
            // The selection list is sent under "_readtape_type_contact_model", the same key the
            // activity's receiver reads when a selection comes back. Null name and id are sent as
            // empty strings.
            AnkoInternals.internalStartActivity(_context, ReadtapeContactAdviceListActivity::class.java, arrayOf(
                    "_readtape_type_contact_model" to _select_list_model,
                    "_advice_index" to _advice_index,
                    "_param_type" to _param_type,
                    "_branch_id" to _param_branch_id,
                    "_org_name" to (_model.name ?: ""),
                    "_org_id" to (_model.id ?: "")))
        }
    }
}
