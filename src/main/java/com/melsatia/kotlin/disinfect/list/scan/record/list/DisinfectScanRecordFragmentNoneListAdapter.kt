/*
 * Binds each unfinished disinfection item to a row showing its method name, a cycle label and a
 * divider, and gives the row's result area a two-entry popup menu. Row binding passes the item's
 * cycle_type, cycle_val and disi_way into _load_menu, which builds the menu and handles the
 * choice. The first entry sends a one-record payload through the disinfect-result presenter and,
 * on success, broadcasts two refresh actions. The second entry opens DisinfectManageUploadActivity
 * with the same item fields as extras.
 */
package com.melsatia.kotlin.disinfect.list.scan.record.list

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import com.melsatia.kotlin.disinfect.result.DisinfectManageUploadActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanNoneListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class DisinfectScanRecordFragmentNoneListAdapter(val _context: Activity?, _list: ArrayList<DisinfectScanNoneListModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<DisinfectScanNoneListModel.ObjModel.ListModel>(_list, _layout) {
    private var _select = false
    var _select_model: DisinfectScanNoneListModel.ObjModel.ListModel? = null
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectScanNoneListModel.ObjModel.ListModel?, _index: Int) {
        // Rows whose holder, item view or model is null are left as they are, with no text,
        // divider or click change.
        if (_holder != null && _holder.itemView != null && _model != null) {
            val _item_disinfect_scan_none_type_name = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_none_type_name) as TextView
            val _item_disinfect_scan_none_name = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_none_name) as TextView
            val _item_disinfect_scan_none_result = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_none_result) as LinearLayout
            val _item_disinfect_scan_none_line = _holder.itemView.findViewById<View>(R.id._item_disinfect_scan_none_line)
            _item_disinfect_scan_none_type_name.text = _model.way_name
            // Only "w" adds text around cycle_name; "d", "m" and "t" show it as is, and any other
            // cycle_type sets no name text in this row.
            when (_model.cycle_type) {
                "d" -> {
                    _item_disinfect_scan_none_name.text = _model.cycle_name
                }
                "w" -> {
                    _item_disinfect_scan_none_name.text = "第" + _model.cycle_name + "周"
                }
                "m" -> {
                    _item_disinfect_scan_none_name.text = _model.cycle_name
                }
                "t" -> {
                    _item_disinfect_scan_none_name.text = _model.cycle_name
                }
            }
            // The divider hides only under the final row: with 3 items, index 2 gets GONE and
            // indexes 0 and 1 get VISIBLE, set explicitly so a reused row does not keep GONE.
            if (_index == mList.size - 1)
                _item_disinfect_scan_none_line.visibility = View.GONE
            else
                _item_disinfect_scan_none_line.visibility = View.VISIBLE
            // The menu receives cycle_type as _type, cycle_val as _date and disi_way as text as
            // _way; a new menu list is built on every tap.
            _item_disinfect_scan_none_result.setOnClickListener {
                _load_menu(_model.cycle_type, _model.cycle_val, _model.disi_way.toString(), _model, _context, arrayListOf(MenuListModel("1", "设为已完成"), MenuListModel("2", "现场检查拍照")), _item_disinfect_scan_none_result)
            }
            _holder.itemView.setOnClickListener {

            }
        }
    }

    /**
     * _view is the popup's anchor. Menu ids come from each _menu_id parsed as Int, so a
     * non-numeric id throws NumberFormatException and a null id becomes 0; only ids 1 and 2 lead
     * to an action.
     */
    fun _load_menu(_type: String, _date: String, _way: String, _model: DisinfectScanNoneListModel.ObjModel.ListModel?, _context: Activity?, _menu_list: ArrayList<MenuListModel>, _view: View) {
        val _popup = PopupMenu(_context, _view)
        val _menu = _popup.menu
        for (i in 0 until _menu_list.size) {
            _menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }
        // The listener returns true for every click, matched or not, so every click counts as
        // handled.
        _popup.setOnMenuItemClickListener { p0 ->
            for (i in 0 until _menu_list.size) {
                val _menu_id = _menu_list[i]._menu_id
                // The loop only confirms that the clicked id is in _menu_list; break stops at the
                // first match, so duplicate ids act once.
                if (_menu_id != null && p0.itemId == _menu_id.toInt()) {
                    // 1: mark as finished, 2: open the on-site photo upload
                    when (p0.itemId) {
                        1 -> {
                            // The request body is an array holding one record, with status sent as
                            // the string "0". If _model is null, put with a null value leaves
                            // disi_area out of the object.
                            val _list = JSONArray()
                            val _object = JSONObject()
                            _object.put("branch_id", get_branch_id())
                            _object.put("disi_area", _model?.disi_area)
                            _object.put("disi_way", _way)
                            _object.put("cycle_type", _type)
                            _object.put("cycle_val", _date)
                            _object.put("creator", get_user_id())
                            _object.put("status", "0")
                            _list.put(_object)
                            _presenter_disinfect_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                    if (_result) {
                                        _hzkj_toast(_context, "设置成功")
                                        // Sent only after success; the record-list activity
                                        // registers a receiver under this first action name, which
                                        // reloads its unfinished list.
                                        _context?.sendBroadcast(Intent("_get_br_disinfect_scan_record_list_none"))
                                        _context?.sendBroadcast(Intent("_get_br_disinfect_scan_record_list_more"))
                                    } else {
                                        _hzkj_toast_error(_context, "设置失败，请联系管理员")
                                    }
                                }
                            })._finish_disinfect_info(_list)
                        }
                        2 -> {
                            // All extras are strings: with a null _model, disi_id and disi_area
                            // arrive as the text "null", because toString on a null value gives
                            // that.
                            _context?.startActivity<DisinfectManageUploadActivity>(
                                    "_way_id" to _way,
                                    "_disi_id" to _model?.disi_id.toString(),
                                    "_area_id" to _model?.disi_area.toString(),
                                    "_type" to _type,
                                    "_type_value" to _date,
                                    "_disi_type" to ""
                            )
                        }
                    }
                    break
                }
            }
            true
        }
        _popup.show()
    }


}
