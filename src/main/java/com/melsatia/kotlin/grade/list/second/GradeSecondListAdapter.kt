/*
 * Binds each second-level group as a row with its name and an inner RecyclerView that lists the
 * group's entries through GradeSecondChildListAdapter. The rows come from
 * GradeSecondListActivity's filtered _load_list, so the inner entries are already narrowed to the
 * search keyword.
 */
package com.melsatia.kotlin.grade.list.second

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.grade.GradeChildListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class GradeSecondListAdapter(
        val _context: Activity,
            _list : ArrayList<GradeChildListModel.MsgModel.ObjModel>,
        _layout : Int) : BaseRecyclerNoAutoAdapter<GradeChildListModel.MsgModel.ObjModel>(_list,_layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GradeChildListModel.MsgModel.ObjModel?, _index: Int) {
        if(_model!=null)
            if (_holder!=null)
                if (_holder.itemView!=null){
                    //标题
                    val _name = _holder.itemView.findViewById(R.id._item_grade_second_name) as TextView
                    //二级列表
                    val _second_recycleview = _holder.itemView.findViewById(R.id._item_grade_second_recycler) as RecyclerView
                    // Visibility is set in both branches because a recycled row may still carry
                    // the state of the group it showed before.
                    if (_model.child_sec_list == null||_model.child_sec_list.size == 0)///如果为空或者==0 不显示
                        _second_recycleview.visibility = View.GONE
                    else{
                        _second_recycleview.visibility = View.VISIBLE
                        // Nested scrolling is off so the inner list moves with the outer one. A
                        // new layout manager and adapter are set on every bind.
                        _second_recycleview.isNestedScrollingEnabled = false
                        _second_recycleview.layoutManager = LinearLayoutManager(_context)
                        _second_recycleview.adapter = GradeSecondChildListAdapter(_context,_model.child_sec_list,R.layout.item_grade_second_child_list_layout_kt)
                    }
                    _name.text = _model.name
                    //点击
                    _holder.itemView.setOnClickListener{
                    }
                }
    }
}
