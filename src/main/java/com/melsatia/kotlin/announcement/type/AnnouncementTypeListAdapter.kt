/*
 * Binds announcement type rows and marks the row whose id matches the current selection. Tapping a
 * different row sends that model as a broadcast on _br_name and finishes the activity. Tapping the
 * marked row clears the mark. The selection lives in _select_model, which is seeded on first bind
 * from the constructor's model. The _select flag stops that seeding once the user has tapped.
 */
package com.melsatia.kotlin.announcement.type

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.io.Serializable
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AnnouncementTypeListAdapter(val _br_name: String?,val _context:Activity,val _param_select_model: AnnouncementTypeListModel.MsgModel.ObjModel?,_list:ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel>,_layout:Int):
    BaseRecyclerNoAutoAdapter<AnnouncementTypeListModel.MsgModel.ObjModel>(_list, _layout) {
    var _select_model: AnnouncementTypeListModel.MsgModel.ObjModel? = null
    private var _select = false
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model_temp: AnnouncementTypeListModel.MsgModel.ObjModel?, _index: Int) {
        // Seeding runs only before any tap. Without the _select check, clearing the selection by
        // tapping the marked row would be undone on the next bind, because _select_model would be
        // null again.
        if( _param_select_model != null && _select_model == null && ! _select){
            _select_model = _param_select_model
        }
        //填充内容
        if(_model_temp != null){
            val _department_list_item_name = _holder?.itemView?.findViewById<TextView>(R.id._department_list_item_name) as TextView
            val _department_list_item_switch = _holder?.itemView?.findViewById<ImageView>(R.id._department_list_item_switch) as ImageView
            //如果ID相同
            if(_select_model != null && _select_model?.id == _model_temp.id){
                _department_list_item_name.setTextColor(Color.parseColor("#209e70"))
                _department_list_item_switch.visibility = View.VISIBLE
            }else{
                _department_list_item_name.setTextColor(Color.parseColor("#000000"))
                _department_list_item_switch.visibility = View.GONE
            }
            _department_list_item_name.text = _model_temp.name
            // Each bind installs a new listener that captures this row's model, replacing the one
            // set for the view's previous row.
            _holder?.itemView?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    _select = true
                    // There are two tap outcomes. A row other than the selected one is selected,
                    // broadcast and the activity closes. The already selected row is deselected
                    // and the list stays open.
                    if(_select_model == null || _select_model?.id != _model_temp.id){
                        _select_model = _model_temp
                        //选取了后发送
                        _context.sendBroadcast(Intent(_br_name).putExtra("_announcement_type_model", _select_model as Serializable))
                        _context.finish()
                    }else{
                        _select_model = null
                    }
                    // Redraws every row so the old highlight is removed along with the new one
                    // being applied.
                    notifyDataSetChanged()
                }

            })
        }
    }

}
