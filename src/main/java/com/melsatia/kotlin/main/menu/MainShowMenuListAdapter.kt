/*
 * Binds each entry of an editable menu list to a row with its icon and name, shows a delete badge
 * and hides the hint. Tapping a row broadcasts the row's position for removal unless it is the
 * last entry left. Long-pressing vibrates, shakes the row and starts an ItemTouchHelper drag. The
 * helper is nullable and mutable, so rows only become draggable once it is set.
 */
package com.melsatia.kotlin.main.menu

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainUserMenuListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.sound.vibrate.VibrateUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainShowMenuListAdapter(
    var _item_helper: ItemTouchHelper?,
    val _context: Context,
    val _list: ArrayList<ListModel?>,
    _layout: Int
) :
    BaseRecyclerNoAutoAdapter<ListModel?>(
        _list, _layout
    ) {
    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: ListModel?,
        _index: Int
    ) {
        // A null entry returns before any view of the row is touched.
        if (_model == null) {
            return
        }
        val _image = _holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_image) as ImageView
        val _name = _holder.itemView?.findViewById<TextView>(R.id._item_main_menu_text) as TextView
        val _hint = _holder.itemView?.findViewById<TextView>(R.id._item_main_menu_hint) as TextView
        val _result = _holder.itemView?.findViewById<ImageView>(R.id._item_main_menu_result) as ImageView
        _result.visibility = View.VISIBLE
        _result.setBackgroundResource(R.mipmap.main_menu_delete)
        ImageUtil.getIns()._load_http_image_none(
            _model.func_url,
            _image
        )
        _name.text = _model.func_name
        _hint.visibility = View.GONE
        _holder.itemView?.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View?) {
                // With one item left the tap only shows a toast asking to keep at least one menu,
                // so this handler cannot empty the list.
                if (getItemCount() == 1) {
                    _hzkj_toast_error(_context, "请至少保留一个菜单")
                } else {
                    // The listener is cleared first, so a second tap on the same row sends no
                    // further delete before rebinding. The position is the one captured at bind
                    // time: tapping the second of three rows sends _position 1.
                    _holder.itemView?.setOnClickListener(null)
                    _context.sendBroadcast(
                        Intent("_get_delete_menu")
                            .putExtra(
                                "_position",
                                _index
                            )
                    )
                }
            }
        })

        _holder.itemView?.setOnLongClickListener(object : View.OnLongClickListener {
            public override fun onLongClick(view: View?): Boolean {
                VibrateUtil.getIns()._get_vibrate(100)
                // CycleInterpolator(4) turns the 20 px translation into four swings between -20
                // and 20 within 500 ms, ending at offset 0, so the row shakes and settles back in
                // place.
                _holder.itemView?.animate()?.translationX(20f)?.setInterpolator(
                    CycleInterpolator(
                        4f
                    )
                )?.setDuration(500)?.start()

                /* 标记为拖拽 */
                _item_helper?.startDrag(_holder)

                // Returning true consumes the long press so the click listener does not also fire.
                return true
            }
        })
    }
}
