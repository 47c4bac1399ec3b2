/*
 * Binds one row of the early ranking: the rank number, the date and the staff name, with a badge
 * background chosen by position. The rank comes from the adapter position, not from the model. The
 * order of the list passed in is therefore the ranking shown.
 */
package com.melsatia.kotlin.attence.list.rank

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceRankListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class AttenceRankEarlyListAdapter(val _context: Context?,
                                  _list: ArrayList<AttenceRankListModel.MsgModel.ObjModel>,
                                  _layout: Int) : BaseRecyclerNoAutoAdapter<AttenceRankListModel.MsgModel.ObjModel>(_list,_layout){

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: AttenceRankListModel.MsgModel.ObjModel?, _index: Int) {

        if(_model!=null && _holder!=null && _holder.itemView!=null){

            val _date = _holder.itemView.findViewById<View>(R.id._item_rank_date) as TextView

            val _number = _holder.itemView.findViewById<View>(R.id._item_rank_number) as TextView

            val _name = _holder.itemView.findViewById<View>(R.id._item_rank_name) as TextView

            // Positions start at zero, so index 0 shows 1 and index 9 shows 10.
            _number.text = (_index+1).toString()

            // The top three ranks get a highlighted badge
            if(_index+1<=3){
                // Indexes 0 to 2 get the green badge, and index 3 shows 4 on grey. Both branches
                // set a background so a recycled row never keeps an old highlight.
                _number.setBackgroundResource(R.drawable.circle_green_attence_rank_list_background)
            }else{
                _number.setBackgroundResource(R.drawable.circle_grey_attence_rank_list_background)
            }

            _date.text = _model.io_date
            _name.text = _model.staff_name

            return
        }

    }


}
