/*
 * Binds each organisation row to a name and a hidden member count. A tap on a row opens the
 * contact list screen for that organisation, passing the picked members, organisation name, branch
 * id and organisation id as extras.
 */
package com.melsatia.kotlin.readtape.type.org

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.readtape.type.contact.ReadtapeTypeContactListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * Class ReadtapeOrgListAdpater 阅读二级适配器
 * */
class ReadtapeOrgListAdpater(

        /** Param BranchId 学校编号*/
        val _param_branch_id:String,

        /** Context 视图内容 */
        val _context: Context?,

        /** Select List Model 已选择成员列表*/
        val _select_list_model:ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,

        /** List 清单 */
        _list:ArrayList<MainChatOrgListModel.MsgModel.ObjModel>,

        /** Layout 布局界面 */
        _layout:Int

) :BaseRecyclerNoAutoAdapter<MainChatOrgListModel.MsgModel.ObjModel>(_list,_layout)
{



    override fun onBindViewHolder(_holder: SmartViewHolder?, model: MainChatOrgListModel.MsgModel.ObjModel?, _index: Int) {
        // Any missing piece returns early and leaves the row unbound.
        if(model == null || _holder == null || _context == null || _holder.itemView == null){
            return
        }

        val number_tv= _holder.itemView.findViewById<TextView>(R.id.org_item_number)
        number_tv.visibility= View.GONE

        //机构名
        _holder.text(R.id.org_item_name, model.name ?: "无")

        //机构人数
        _holder.text(R.id.org_item_number,"${model.people_number ?: 0} ")

        //进入机构选择人
        _holder.itemView.setOnClickListener {
            // A null name or id is sent as an empty string; the fragment's "全部" row already has id
            // "", so tapping it opens with an empty organisation id.
            _context.startActivity<ReadtapeTypeContactListActivity>(
                    "_readtape_type_contact_model" to _select_list_model,
                    "_org_name" to (model.name ?: ""),
                    "_branch_id" to _param_branch_id,
                    "_org_id" to (model.id ?: ""))
        }
    }
}
