/*
 * Binds each disinfection record to a list row and wires its actions. A row shows the record's
 * name, creation time and optional type, plus either an evaluation icon or, when there is no
 * evaluation, a tappable prompt that opens an evaluation dialog. The row's "more" icon opens a
 * popup menu whose entries start the upload screen or delete the record. Evaluation and deletion
 * results come back through `_presenter_disinfect_result` callbacks. On success, they send a
 * broadcast whose action ends in `_type`, so the list for that type can reload.
 */
package com.melsatia.kotlin.disinfect.list.manage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import com.melsatia.kotlin.disinfect.result.DisinfectManageUploadActivity
import com.melsatia.kotlin.util.dialog.DisinfectEvalDialog
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectManageListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import qqkj.qqkj_library.view.recyle.SmartViewHolder

import org.jetbrains.anko.startActivity

class DisinfectManageFragmentChildListAdapter(
        val _type : String,
        val _date : String,
        val _way : String,
        val _context: Activity?,
        _list : ArrayList<DisinfectManageListModel.ObjModel.DisiRecordArrModel>,
        _layout : Int
) : BaseRecyclerNoAutoAdapter<DisinfectManageListModel.ObjModel.DisiRecordArrModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: DisinfectManageListModel.ObjModel.DisiRecordArrModel?, _index: Int) {
        // Rows with a missing holder, item view or model are left unbound.
        if(_holder == null || _holder.itemView == null || _model == null) return

        val tvName = _holder.itemView.findViewById<View>(R.id._item_disinfect_manage_child_name) as TextView
        val tvTime = _holder.itemView.findViewById<View>(R.id._item_disinfect_manage_child_time) as TextView
        val ivMore = _holder.itemView.findViewById<View>(R.id._item_disinfect_manage_child_more) as ImageView
        val tvType = _holder.itemView.findViewById<View>(R.id._item_disinfect_manage_child_type) as TextView
        val ivState = _holder.itemView.findViewById<View>(R.id._item_disinfect_manage_child_state) as ImageView
        val tvState = _holder.itemView.findViewById<View>(R.id._item_disinfect_manage_child_state_add) as TextView

        // Holders are recycled, so both state views are hidden first. The `when` below then shows
        // at most one of them, and none of the previous row's state carries over.
        ivState.visibility = View.GONE
        tvState.visibility = View.GONE
        tvName.text = _model.name
        tvTime.text = _model.create_date
        // A null or empty type hides the type label instead of showing a blank one.
        if(_model.disi_type == null || "" == _model.disi_type){
            tvType.visibility = View.GONE
        }else{
            tvType.text = _model.disi_type
            tvType.visibility = View.VISIBLE
        }

        // Only "1", "2" and "3" map to an icon. Any other value, including null, is treated as not
        // evaluated and shows the prompt.
        when(_model.eval){
            "1" -> {
                ivState.visibility = View.VISIBLE
                ivState.setBackgroundResource(R.mipmap.disinfect_manage_item_perfect_icon)
            }
            "2" -> {
                ivState.visibility = View.VISIBLE
                ivState.setBackgroundResource(R.mipmap.disinfect_manage_item_good_icon)
            }
            "3" -> {
                ivState.visibility = View.VISIBLE
                ivState.setBackgroundResource(R.mipmap.disinfect_manage_item_bad_icon)
            }
            else -> {
                // Not yet evaluated: offer the evaluation dialog
                tvState.visibility = View.VISIBLE
                // The listener is replaced on every bind, so it always captures the model
                // currently bound to this row.
                tvState.setOnClickListener {
                    DisinfectEvalDialog._get_instace(_context, null)._set_param(object : DisinfectEvalDialog.DialogButtonClick {
                        // The dialog's text is saved together with the record id. For example,
                        // with `_type` "1", a successful save broadcasts
                        // "_get_br_disinfect_manage_list_1".
                        override fun _click_sure(_view: View, _param_text: String) {
                            _presenter_disinfect_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                    if(_result){
                                        // 成功
                                        _hzkj_toast(_context, "评价成功")
                                        _context?.sendBroadcast(Intent("_get_br_disinfect_manage_list_$_type"))
                                    }else{
                                        _hzkj_toast_error(_context, "评价失败，请联系管理员")
                                    }
                                }
                            })._save_disinfect_record_eval(_model.id, _param_text)
                        }

                        // Cancelling the dialog sends nothing.
                        override fun _click_cancel(_view: View) {
                        }
                    }, "评价一下“${_model.name}”的消杀工作吧")
                }
            }
        }

        ivMore.setOnClickListener {
            // Menu ids "1" and "2" must match the numeric cases handled in `_load_menu`.
            _load_menu(_type, _date, _way, _model, _context, arrayListOf(MenuListModel("1", "管理"), MenuListModel("2", "删除")), ivMore)
        }

        _holder.itemView.setOnClickListener {

        }
    }

    /**
     * Builds and shows a popup anchored to `_view`. It takes the record and screen parameters
     * explicitly rather than reading the adapter's fields.
     */
    fun _load_menu(_type : String, _date : String, _way : String, _model : DisinfectManageListModel.ObjModel.DisiRecordArrModel?, _context: Activity?, _menu_list : ArrayList<MenuListModel>, _view : View){
        val item = PopupMenu(_context, _view)
        val menu = item.menu
        for( i in 0 until _menu_list.size ){
            // Each item's id is its `_menu_id` parsed as an Int, or 0 when null. Its order is its
            // position in the list.
            menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }
        item.setOnMenuItemClickListener {
            // The clicked id is matched against the list first. Only an id that belongs to one of
            // the given entries triggers an action, and `break` stops after the first match, so a
            // duplicate id acts once.
            for( j in 0 until _menu_list.size ){
                if(it.itemId != _menu_list[j]._menu_id?.toInt()){
                    continue
                }
                when(it.itemId){
                    1 -> {
                        // A null record type is passed as an empty string. The id and area may
                        // still be null.
                        _context?.startActivity<DisinfectManageUploadActivity>("_way_id" to _way, "_disi_id" to _model?.id, "_area_id" to _model?.disi_area, "_type" to _type, "_type_value" to _date, "_disi_type" to (_model?.disi_type ?: ""))
                    }
                    2 -> {
                        _presenter_disinfect_result(object : ViewBaseResultInterface {
                            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                                if(_result){
                                    // 成功
                                    _hzkj_toast(_context, "删除成功")
                                    _context?.sendBroadcast(Intent("_get_br_disinfect_manage_list_$_type"))
                                }else{
                                    _hzkj_toast_error(_context, "删除失败，请联系管理员")
                                }
                            }
                        })._delete_disinfect_record_info(_model?.id ?: "0")
                    }
                }
                break
            }
            // Returning true tells `PopupMenu` that the click was handled.
            true
        }
        item.show()
    }
}
