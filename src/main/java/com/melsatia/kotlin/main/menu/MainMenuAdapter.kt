/*
 * Binds one group's menu entries as a toggle grid: entries whose status is true show a delete
 * badge, and the others show an add badge. A tap sends _update_main_new_user_menu for the entry's
 * id through the shared presenter. Only when the result callback reports success is status flipped
 * locally and the whole grid redrawn, which runs binding again and swaps the badge and the click
 * action. A failed call leaves status unchanged and shows the server's message.
 */
package com.melsatia.kotlin.main.menu

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_main_user_menu_result
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class MainMenuAdapter(val _context: Context, _list: ArrayList<MainNewMenuListModel.MsgModel.ObjModel.AcListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<MainNewMenuListModel.MsgModel.ObjModel.AcListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MainNewMenuListModel.MsgModel.ObjModel.AcListModel?, _index: Int) {
        if (_model != null) {
            val _image: ImageView = _holder?.itemView?.findViewById(R.id._item_main_menu_image) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            val _text: TextView = _holder.itemView?.findViewById(R.id._item_main_menu_text) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val _hint: TextView = _holder.itemView?.findViewById(R.id._item_main_menu_hint) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
            val _result: ImageView = _holder.itemView?.findViewById(R.id._item_main_menu_result) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
            // Icon and label are set the same way in both states; only the badge and the click
            // behaviour depend on status.
            ImageUtil.getIns()._load_http_image_none(_model.func_url,_image)
            _text.text = _model.func_name
            if (_model.status) {
                _result.visibility = View.VISIBLE
                _result.setBackgroundResource(R.mipmap.main_menu_delete)
                _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(_view: View) {
                        // The change is sent to the server first: "0" is the value sent for
                        // removal, and "1" is sent for adding in the branch below.
                        _presenter_main_user_menu_result(object : ViewBaseResultInterface {
                            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                if (_result) {
                                    _hzkj_toast(_context, "删除${_model.func_name}功能")
                                    // Status changes only after the server confirms, so a failed
                                    // request keeps the delete badge and the same click action.
                                    _model.status = false
                                    // Redraws every row of this inner grid, and the rebind gives
                                    // this row the add badge and the add action.
                                    notifyDataSetChanged()
                                } else {
                                    // Uses a fixed text when the server sends no message.
                                    _hzkj_toast_error(_context, _message ?: "删除失败")
                                }
                            }
                        })._update_main_new_user_menu(_model.id, "0")
                    }
                })
            } else if (!_model.status) {
                // Mirrors the branch above: a tap adds the entry with "1", and on success sets
                // status to true so the next bind shows the delete badge.
                _result.visibility = View.VISIBLE
                _result.setBackgroundResource(R.mipmap.main_menu_add)
                _holder.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(_view: View) {
                        _presenter_main_user_menu_result(object : ViewBaseResultInterface {
                            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                if (_result) {
                                    _hzkj_toast(_context, "添加${_model.func_name}功能")
                                    _model.status = true
                                    notifyDataSetChanged()
                                } else {
                                    _hzkj_toast_error(_context, _message ?: "添加失败")
                                }
                            }
                        })._update_main_new_user_menu(_model.id, "1")
                    }
                })
            }
        }
    }
}
