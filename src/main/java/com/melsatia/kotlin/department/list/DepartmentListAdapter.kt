/*
 * Binds department rows, highlights the selected one and reports a pick. The selection starts from
 * the department passed in by the activity and is matched to rows by id. Tapping the selected row
 * clears the selection, while tapping any other row broadcasts that department under _br_name and
 * finishes the activity.
 */
package com.melsatia.kotlin.department.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder
import java.io.Serializable
import java.util.ArrayList

class DepartmentListAdapter(val _br_name : String?,
                            val _context : Activity,
                            val _param_select_model : DepartmentListModel.MsgModel.ObjModel?,
                            _list: ArrayList<DepartmentListModel.MsgModel.ObjModel> ,
                            _layout: Int) : BaseRecyclerNoAutoAdapter<DepartmentListModel.MsgModel.ObjModel>(_list, _layout) {

    /**
     * Current selection, compared with each row by id rather than by reference.
     */
    var _select_model : DepartmentListModel.MsgModel.ObjModel? = null
    /**
     * Set on the first tap, so a cleared selection is not refilled from _param_select_model on
     * later binds.
     */
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: DepartmentListModel.MsgModel.ObjModel?,_index: Int) {
        // Rows with no view or no model are skipped and get no click listener.
        if(_holder?.itemView == null || _model_temp == null){                                                            // 如果数据不存在 则返回
            return                                                                                                         // 返回
        }
        // Example: with preselected id 5, the first bind copies it here and row 5 is highlighted;
        // tapping row 5 sets _select and clears the selection, and later binds leave it null.
        if(_param_select_model != null && _select_model == null && !_select){
            _select_model = _param_select_model
        }
        (_holder?.itemView?.findViewById(R.id._department_list_item_name) as TextView).apply {                        // 设置部门列表名称控件
            // Both branches set the color and the icon, because recycled views would otherwise
            // keep the previous row's highlight.
            if(_select_model != null && _select_model?.id == _model_temp?.id){
                setTextColor(Color.parseColor("#209e70"))
                (_holder?.itemView?.findViewById(R.id._department_list_item_switch) as ImageView).visibility = View.VISIBLE
            }else{
                setTextColor(Color.parseColor("#000000"))                                                                          // 设置名称颜色
                (_holder?.itemView?.findViewById(R.id._department_list_item_switch) as ImageView).visibility = View.GONE
            }
            text = _model_temp?.name                                                                                   // 设置名称文字
        }
        _holder?.itemView?.setOnClickListener {                                                                    // 点击选中当前项控件
            _select = true
            if(_select_model != null && _select_model?.id == _model_temp?.id){
                _select_model = null
            }else{
                _select_model = _model_temp
                // The extra key matches the one DepartmentListActivity reads in _init_bundle.
                _context.sendBroadcast(Intent(_br_name).putExtra("_department_model", _select_model as Serializable))  // 发送广播
                _context.finish()                                                                                       // activity销毁
            }
            // Redraws every row so that an old highlight is cleared.
            notifyDataSetChanged()
        }
    }

}
