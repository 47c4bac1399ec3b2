/*
 * Binds each menu entry the user has not yet added into a cell that shows its icon and name, hides
 * the hint text and shows an add badge. Tapping a cell sends that entry's id to the user-menu
 * presenter with flag "1". On success it shows a toast naming the entry and sends the
 * "_get_main_more_menu_setting_list" broadcast, so the settings screen fetches both lists again.
 * On failure it shows the server message, or a fallback text when that message is null.
 */
package com.melsatia.kotlin.main.more.setting

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_user_menu_result
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMoreSettingNoneListAdapter(
    val _context: Context,
    _list: ArrayList<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel>(_list, _layout) {

    override fun onBindViewHolder(
        _holder: SmartViewHolder?,
        _model: HomeMoreMenuListModel.MsgModel.ObjModel.AppListModel.ChildListModel?,
        _index: Int
    ) {
        // A null model returns before anything is bound, so that row gets no new texts, images or
        // click listener.
        _model ?: return
        val holder_image = _holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_image) as ImageView
        val holder_name = _holder?.itemView?.findViewById<TextView>(R.id._item_main_menu_text) as TextView
        val holder_hint = _holder?.itemView?.findViewById<TextView>(R.id._item_main_menu_hint) as TextView
        val holder_result = _holder?.itemView?.findViewById<ImageView>(R.id._item_main_menu_result) as ImageView

        ImageUtil.getIns()._load_http_image_none(_model.func_url, holder_image)
        holder_name.text = _model.func_name
        holder_hint.visibility = View.GONE
        holder_result.visibility = View.VISIBLE
        // This add badge and the "1" flag below are all that set this adapter apart from the
        // delete adapter.
        holder_result.setBackgroundResource(R.mipmap.main_menu_add)

        _holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A new presenter and callback are built on each tap, and each callback captures
                // this row's model.
                _presenter_main_user_menu_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(
                        _result: Boolean,
                        _interface_name: String,
                        _message: String?,
                        _other: java.util.HashMap<String, Any>?
                    ) {
                        if (_result) {
                            // For an entry named "Album" the toast reads "添加Album功能". The entry
                            // moves into the added grid only after the broadcast makes the
                            // activity fetch and rebind the lists.
                            _hzkj_toast(_context, "添加" + _model.func_name + "功能")
                            _context.sendBroadcast(Intent("_get_main_more_menu_setting_list"))
                        } else _hzkj_toast_error(_context, _message ?: "添加失败")
                    }
                })._update_main_more_menu(_model.id, "1")
            }
        })
    }
}
