/*
 * Binds one garden-stand entry per row: its id, its name, the first word of create_date with a
 * picture count, and a horizontal strip of its pictures. Each bind builds a new horizontal
 * LinearLayoutManager and a GardenStandListPicAdpater over that entry's picList. Tapping the row
 * opens GardenStandInfoActivity with the entry's id. Only the last row hides its divider.
 */
package com.melsatia.kotlin.gardenstand.list

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.gardenstand.info.GardenStandInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 *  园情速递列表adapter
 *  @param _context：上下文对象
 *  @param _list：list列表对象
 *  @param _layout：adapter对应的item
 */
class GardenStandListAdpater(val _context: Context?, val _list: ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GardenStandListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    /**
     * Holds only the pic adapter of the row bound most recently, because each bind replaces it.
     */
    private var _adapter: GardenStandListPicAdpater? = null
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GardenStandListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        if (_model != null && _holder != null && _holder.itemView != null) {
            //判断最后一个
            val _view = _holder.itemView.findViewById<View>(R.id._gardenstand_list_driver)
            // With 5 entries, index 4 gets GONE and indexes 0 to 3 get VISIBLE. Both branches set
            // the visibility because rows are recycled.
            if (_index == _list.size - 1) {
                _view?.visibility = View.GONE
            } else {
                _view?.visibility = View.VISIBLE
            }
            //id
            _holder.text(R.id._gardenstand_list_id, _model.id.toString())
            //name
            _holder.text(R.id._gardenstand_list_name, _model.name)
            //date
            val _date = _model.create_date?.split(" ")?.reversed()?.dropWhile{ it.isEmpty() }?.reversed()
            // create_date is split on single spaces, and trailing empty pieces are removed by
            // reversing, dropping and reversing back. For "A B " this gives [A, B], and only A is
            // shown before the count.
            if (_date != null && _date.isNotEmpty()) {
                _holder.text(R.id._gardenstand_list_date, "${_date[0]}  ${_model.picList.size}张")
            }else{
                // A null create_date, or one that is empty or made only of spaces, leaves just the
                // picture count.
                _holder.text(R.id._gardenstand_list_date, "${_model.picList.size}张")
            }
            //pic list
            val linearLayoutManager = LinearLayoutManager(_context)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            val adpaterRecyclerView = _holder.itemView.findViewById<View>(R.id._gardenstand_list_pic_list) as RecyclerView
            adpaterRecyclerView.layoutManager = linearLayoutManager
            // Without a context, neither the pic adapter nor the click listener is set, so a
            // recycled row keeps whatever it already had.
            if(_context != null){
                _adapter = GardenStandListPicAdpater(_context, _model.picList, R.layout.fragment_gardenstand_list_pic_layout)
                //adpater
                adpaterRecyclerView.adapter = _adapter
                //监听
                _holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        //需要处理的事件
                        _context.startActivity<GardenStandInfoActivity>("_garden_stand_info_id" to _model.id)
                    }
                })
            }
        }
    }

}
