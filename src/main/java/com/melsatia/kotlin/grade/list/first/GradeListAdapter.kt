/*
 * Binds each top-level grade entry to a grid cell that shows its name and opens
 * GradeSecondListActivity for that entry when tapped. The item list and layout id go straight to
 * BaseRecyclerNoAutoAdapter, so only the binding is done here.
 */
package com.melsatia.kotlin.grade.list.first

import android.app.Activity
import android.widget.TextView
import com.melsatia.kotlin.grade.list.second.GradeSecondListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GradeListAdapter(
            val _context: Activity,
            _list : ArrayList<GradeListModel.MsgModel.ObjModel>,
            _layout : Int) : BaseRecyclerNoAutoAdapter<GradeListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GradeListModel.MsgModel.ObjModel?, _index: Int) {
        // A null model, holder or itemView leaves the cell unbound and without a click listener.
        if(_model!=null) if (_holder != null)
            if (_holder.itemView != null) {
                val _name = _holder.itemView.findViewById(R.id._item_grade_list_name) as TextView
                _name.text = _model.name

                //点击
                _holder.itemView.setOnClickListener {
                    // These keys are the ones GradeSecondListActivity reads: a null id is sent as
                    // "0" and a null name falls back to a fixed title.
                    _context.startActivity<GradeSecondListActivity>(
                            "_id" to (_model.id?:"0")//id
                            ,"_activity_title" to (_model.name?:"教学工作")//标题
                    )
                }
            }
    }
}
