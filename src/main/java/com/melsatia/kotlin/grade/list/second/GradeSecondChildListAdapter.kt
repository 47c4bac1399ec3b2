/*
 * Binds the second-level entries inside each group of GradeSecondListActivity, with one row per
 * entry showing its sec_name. A tap opens GradeFileListActivity and passes the entry's fields as
 * intent extras, turning the two operate flags into booleans.
 */
package com.melsatia.kotlin.grade.list.second

import android.app.Activity
import android.widget.TextView
import com.melsatia.kotlin.grade.list.file.GradeFileListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GradeSecondChildListAdapter(
            val _context: Activity,
            _list : ArrayList<GradeChildListModel.MsgModel.ObjModel.ChildSecListModel>,
            _layout : Int) : BaseRecyclerNoAutoAdapter<GradeChildListModel.MsgModel.ObjModel.ChildSecListModel>(_list,_layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: GradeChildListModel.MsgModel.ObjModel.ChildSecListModel?, _index: Int) {
        // Rows whose model, holder or itemView is null are left unbound and get no click listener.
        if(_model_temp!=null)
            if (_holder!=null)
                if (_holder.itemView!=null){
                    //标题
                    val _sec_name = _holder.itemView.findViewById(R.id._item_grade_second_child_name) as TextView
                    _sec_name.text = _model_temp.sec_name

                    //点击
                    _holder.itemView.setOnClickListener{
                        _context.startActivity<GradeFileListActivity>(
                                "_select_type" to _model_temp.classified
                                ,"_select_class" to (_model_temp.class_operate == "Y")//是否获取班级
                                ,"_select_child" to (_model_temp.infant_operate == "Y")//是否获取学生
                                ,"_code" to _model_temp.code//code
                                ,"_activity_title" to _model_temp.sec_name//标题
                                ,"_sec_id" to _model_temp.sec_id//二级id
                                ,"_review_mode" to _model_temp.review_mode
                        )
                    }
                }
    }
}
