/*
 * Lists the reasons and marks the chosen one with a green name and a visible check image. The
 * selection starts from the reason passed in by the activity, copied in on the first bind, and is
 * held in _select_model. Tapping an unmarked row broadcasts that reason under the given action
 * name as a Serializable extra and finishes the activity. Tapping the marked row only clears the
 * mark.
 */
package com.melsatia.kotlin.worktime.thing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable
import java.util.ArrayList

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class WorkTimeThingsListAdapter (val _br_name :String?,val _context :Activity, val _param_select_model : WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel?,
                                 _list: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>, _layout: Int) :
        BaseRecyclerNoAutoAdapter<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>(_list, _layout) {

    /**
     * 记录已经选中的
     */
    var _select_model : WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel? = null

    /**
     * Set by the first tap, so a cleared selection is not filled again from the passed-in reason
     * on later binds.
     */
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel?, _index: Int) {
        /**
         * 一次初始化
         */
        if(_param_select_model != null && _select_model == null && !_select) {
            _select_model = _param_select_model
        }
        _model_temp?.let {
            val _name =  _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name) as TextView
            val _switch = _holder?.itemView?.findViewById<ImageView>(R.id._department_list_item_switch) as ImageView
            /**
             * 选中的颜色
             */
            if(_select_model?.id == _model_temp?.id){
                _name.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            }else{
                _name.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }
            _name.text =  _model_temp?.name
            _holder.itemView?.setOnClickListener(View.OnClickListener {

                _select = true

                // Tapping the marked row clears the selection and redraws every row; the screen
                // stays open.
                if(_select_model?.id == _model_temp?.id){
                    _select_model = null
                }else{
                    _select_model = _model_temp

                    // The extra uses the same key the activity reads from its launching intent.
                    // The cast throws if the model is not Serializable at run time.
                    _context.sendBroadcast(Intent(_br_name).putExtra("_work_time_thing_model",_select_model as Serializable))
                    _context.finish()
                }

                /**
                 * 刷新数据选中颜色
                 */
                notifyDataSetChanged()
            })
        }
    }
}
