/*
 * Binds each disinfection-way group of an area into a row with its way_name, a nested list of its
 * disi_list entries and an add button. The add button sends a one-element JSON array that
 * describes a new record, built from the group's area, way and cycle fields plus the current
 * branch and user ids, through _presenter_disinfect_result. On success it marks the group is_have
 * and sends the broadcast that makes DisinfectScanAreaListActivity reload the whole list.
 */
package com.melsatia.kotlin.disinfect.list.scan.area

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectScanAreaListAdapter(
    val _context: Activity,
    val _list: ArrayList<DisinfectScanAreaListModel.ObjModel>, _layout: Int
) :
    BaseRecyclerNoAutoAdapter<DisinfectScanAreaListModel.ObjModel>(_list, _layout) {

    /*渲染View*/
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectScanAreaListModel.ObjModel?, _index: Int) {
        // With a null holder or model, the recycled row keeps whatever it showed before.
        if (_holder == null || _holder.itemView == null || _model == null) {
            return
        }
        val _item_disinfect_scan_area_type =
            _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_type) as TextView
        val _item_disinfect_scan_area_recycler =
            _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_recycler) as RecyclerView
        val _item_disinfect_scan_area_add =
            _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_area_add) as LinearLayout
        //大分类
        _item_disinfect_scan_area_type.text = _model.way_name
        // The nested list is shown only for a non-null, non-empty disi_list, and it gets a fresh
        // layout manager and child adapter on every bind.
        if (_model.disi_list != null && _model.disi_list.size > 0) {
            _item_disinfect_scan_area_recycler.visibility = View.VISIBLE
            _item_disinfect_scan_area_recycler.layoutManager = LinearLayoutManager(_context)
            _item_disinfect_scan_area_recycler.adapter = DisinfectScanAreaChildListAdapter(
                _context, _model.disi_list, R.layout.item_disinfect_scan_area_child_list_layout_kt
            )
        } else {
            // Hiding is needed because a recycled row may still show an earlier group's nested
            // list.
            _item_disinfect_scan_area_recycler.visibility = View.GONE
        }


        // The listener is set again on each bind, so a click always submits the group currently
        // bound to this row.
        _item_disinfect_scan_area_add.setOnClickListener {
            //主动添加
                val _temp_array = JSONArray()
                val _temp_obj = JSONObject()
                _temp_obj.put("branch_id", get_branch_id())
                _temp_obj.put("disi_area", _model.disi_area)
                _temp_obj.put("disi_way", _model.disi_way)
                // The model's cycle field is sent under the key "cycle_type".
                _temp_obj.put("cycle_type", _model.cycle)
                _temp_obj.put("cycle_val", _model.cycle_val)

                _temp_obj.put("creator", get_user_id())
                // Status is sent as the string "0", not as a number.
                _temp_obj.put("status", "0")
                // The array always holds exactly this one object.
                _temp_array.put(_temp_obj)

                _presenter_disinfect_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(
                        _result: Boolean,
                        _interface_name: String,
                        _message: String?,
                        _other: HashMap<String, Any>?
                    ) {
                        if (_result) {
                            _hzkj_toast(_context, "添加成功")
                            // The flag is set on the captured model object, but the broadcast
                            // reload that follows replaces the activity's adapter with fresh data.
                            _model.is_have = true
                            // This action string must match the one the activity registers, or the
                            // list will not refresh after an add.
                            _context.sendBroadcast(Intent("_get_br_disinfect_scan_area_list"))
                        } else {
                            // The failure toast is fixed text, and the server's _message is not
                            // shown.
                            _hzkj_toast_error(_context, "添加失败，请联系管理员")
                        }
                    }
                })._finish_disinfect_info(_temp_array)
            }

        // The row itself takes clicks and does nothing with them; only the add button submits.
        _holder.itemView.setOnClickListener { }
    }

}
