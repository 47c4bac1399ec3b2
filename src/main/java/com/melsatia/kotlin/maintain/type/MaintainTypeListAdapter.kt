/*
 * Adapter for the type list. Each row shows the type's count text, in green with the check icon
 * visible when its id matches the selected type, and in black with the icon hidden otherwise. The
 * selection starts from the model the activity passes in and holds until the first tap. Tapping
 * the selected row clears the selection and redraws the list. Tapping any other row broadcasts
 * that type under _br_name and finishes the activity.
 */
package com.melsatia.kotlin.maintain.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.io.Serializable

import kotlinx.android.synthetic.main.item_department_list_kt.view.*

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MaintainTypeListAdapter(val _br_name: String?, val _context: Activity, val _param_select_model: PurchaseTypeListModel.MsgModel.ObjModel?, _list: ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<PurchaseTypeListModel.MsgModel.ObjModel>(_list, _layout) {

    //选择的类型
    var _select_model: PurchaseTypeListModel.MsgModel.ObjModel? = null
    //判断当前点击的是选中的那个
    private var _select = false

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: PurchaseTypeListModel.MsgModel.ObjModel?, _index: Int) {
        //尚未点击过时，使用传入的选中项
        if (_param_select_model != null && _select_model == null && !_select) {
            _select_model = _param_select_model
        }

        if (_model != null) {
            //根据选中的Item重新创建布局
            val _item: TextView = _holder?.itemView?._department_list_item_name as TextView
            val _switch: ImageView = _holder?.itemView?._department_list_item_switch as ImageView
            //如果选中的是当前这个匹配到的Item
            if (_select_model != null && _select_model!!.id == _model.id) {
                _item.setTextColor(Color.parseColor("#209e70"))
                _switch.visibility = View.VISIBLE
            } else {
                _item.setTextColor(Color.parseColor("#000000"))
                _switch.visibility = View.GONE
            }

            _item.text = _model.count

            //点击Item的事件
            _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_v: View?) {
                    _select = true
                    // A toggle. For example, with type id 3 selected, tapping row 3 clears the
                    // selection and the row turns black; tapping row 5 sends type 5 back and
                    // closes the screen.
                    if (_select_model != null && _select_model!!.id == _model.id) {
                        _select_model = null
                    } else {
                        _select_model = _model
                        //  把选择的Model通过广播传回
                        _context.sendBroadcast(Intent(_br_name).putExtra("_maintain_type_model", _select_model as Serializable))
                        _context.finish()
                    }

                    // Repaints every row, so after a deselect the old row loses its green color
                    // and its icon.
                    notifyDataSetChanged()
                }
            })
        }
    }

}
