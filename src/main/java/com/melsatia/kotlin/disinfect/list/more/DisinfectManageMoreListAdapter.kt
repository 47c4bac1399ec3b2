/*
 * Binds one row per disinfection record, showing its time and name. When the record has
 * attachments, a four-column grid of thumbnails is shown, built by the child adapter. When it has
 * none, a no-picture hint is shown instead.
 */
package com.melsatia.kotlin.disinfect.list.more

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageMoreListModel
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import java.util.ArrayList
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectManageMoreListAdapter(
        val _context: Activity?,
        val _list: ArrayList<DisinfectManageMoreListModel.ObjModel>,
        _layout: Int
) : BaseRecyclerNoAutoAdapter<DisinfectManageMoreListModel.ObjModel>(_list, _layout) {
    /**
     * Rows are bound only when both the holder's view and the model are present; otherwise the row
     * keeps whatever it showed before.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectManageMoreListModel.ObjModel?, _index: Int) {
        if (_holder?.itemView != null) {
            if (_model != null) {
                _holder.itemView.run {
                    val _time = findViewById<View>(R.id._item_disinfect_manage_more_time) as TextView
                    val _name = findViewById<View>(R.id._item_disinfect_manage_more_name) as TextView
                    val _null_pic_hit = findViewById<View>(R.id._item_disinfect_manage_more_none_pic_layout) as LinearLayout
                    val _pic_recycler = findViewById<View>(R.id._item_disinfect_manage_more_pic_recycler) as RecyclerView
                    // The creation date is shown as received, without any formatting.
                    _time.text = _model.create_date
                    _name.text = _model.name
                    // A null attachment list and an empty one both take the no-picture branch.
                    if (_model.disi_attach_arr != null && _model.disi_attach_arr.size > 0) {
                        _null_pic_hit.visibility = View.GONE
                        _pic_recycler.visibility = View.VISIBLE
                        // A new four-column grid manager is set on every bind, because item views
                        // are reused across records.
                        _pic_recycler.layoutManager = GridLayoutManager(_context, 4)
                        // recycled item views keep their decoration, so it is added only once
                        if (_pic_recycler.itemDecorationCount == 0) {
                            _pic_recycler.addItemDecoration(GridSpacingItemDecoration(4, 15, false))
                        }
                        // Each record gets its own child adapter, so a tapped preview pages only
                        // through that record's images.
                        _pic_recycler.adapter = DisinfectManageMoreChildListAdapter(
                                _context,
                                _model.disi_attach_arr,
                                R.layout.item_disinfect_manage_more_child_list_layout_kt
                        )
                    } else {
                        // The hint and the grid are switched as a pair, so a recycled row never
                        // shows both at once.
                        _null_pic_hit.visibility = View.VISIBLE
                        _pic_recycler.visibility = View.GONE
                    }
                    // This empty listener makes the record row clickable, but a click does
                    // nothing.
                    this.setOnClickListener {
                    }
                }
            }
        }
    }
}
