/*
 * Binds one attendance punch record to each row: a round head image loaded from the record's
 * picture URL, with a default head drawable as fallback, plus the staff name, the department and
 * the record text. The record text also picks the row's text color by checking it for three marker
 * substrings, so the color depends only on that text. AttencePunchTypeListAdapter uses this
 * adapter as the inner list inside each group row.
 */
package com.melsatia.kotlin.attence.list.punch

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttencePunchListAdapter(val _context: Context?,
                                  _list: ArrayList<AttencePunchCardListModel.MsgModel.ObjModel.ListModel>,
                                  _layout: Int) : BaseRecyclerNoAutoAdapter<AttencePunchCardListModel.MsgModel.ObjModel.ListModel>(_list,_layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttencePunchCardListModel.MsgModel.ObjModel.ListModel?, _index: Int) {


        // A row whose model or holder is null is not bound at all, so a recycled view keeps what
        // it showed before.
        if(_model!=null && _holder!=null && _holder.itemView!=null){

            val _pic = _holder.itemView.findViewById<View>(R.id._item_attence_punch_pic) as ImageView
            ImageUtil.getIns()._load_http_image_circle(_model.pic_url,
                    _pic, R.drawable.default_head)

            val _name = _holder.itemView.findViewById<View>(R.id._item_attence_punch_name) as TextView
            _name.text = _model.staff_name

            val _department = _holder.itemView.findViewById<View>(R.id._item_attence_punch_department) as TextView
            _department.text = _model.dept_name

            val _remark = _holder.itemView.findViewById<View>(R.id._item_attence_punch_remark) as TextView
            _remark.text = _model.record

            // Late, early leave or missing punch records are shown in red
            if(_model.record!=null && (_model.record.contains("迟到") || _model.record.contains("早退") || _model.record.contains("缺卡"))){

                _remark.setTextColor(Color.parseColor("#c50707"))
            }else{

                // Any other text gets the second color, and so does a null record. Both branches
                // set a color because a recycled row would otherwise keep the previous row's
                // color.
                _remark.setTextColor(Color.parseColor("#148f70"))
            }

            return
        }

    }


}
