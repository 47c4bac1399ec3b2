/*
 * Binds each sickness record into a list row showing the child's name, the cause, the discovery
 * and leave dates, a remark and an optional condition field. When the adapter's _status is "0" the
 * row can be edited. Cause and date changes go through SicknessTypeListActivity or a date picker.
 * Date changes, text edits and deletes are sent through _presenter_sickness_result. Successful
 * date changes and deletes broadcast "_refresh_sickness_list" so a listener can reload the data.
 * Each EditText's tag holds its current TextWatcher, so a recycled row can detach the old watcher
 * before new text is set.
 */
package com.melsatia.kotlin.sickness.list

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSONObject
import com.melsatia.kotlin.sickness.list.type.SicknessTypeListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_sickness_result
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.date.DateSelectUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import androidx.appcompat.app.AlertDialog

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _status picks the row mode: only the exact string "0" enables editing. _manager hosts the date
 * picker dialogs. _list and _layout go to the base adapter, whose mList is indexed by _index
 * below.
 */
class SicknessListAdpater(val _context:Context?, val _status:String, val _manager:FragmentManager,_list:ArrayList<SicknessListModel.MsgModel.ObjModel>,_layout:Int) : BaseRecyclerNoAutoAdapter<SicknessListModel.MsgModel.ObjModel>(_list, _layout){
    override fun onBindViewHolder(_holder:SmartViewHolder?, _model:SicknessListModel.MsgModel.ObjModel?, _index:Int) {
        // Any null holder, view, model or context skips binding entirely, so none of the views or
        // listeners below are touched for that row.
        if(_holder == null || _holder.itemView == null || _model == null || _context == null){ return }
        val user_name_text = _holder.itemView.findViewById<TextView>(R.id._item_sickness_user_name)
        val sickness_name_view = _holder.itemView.findViewById<TextView>(R.id._item_sickness_name)
        val refresh = _holder.itemView.findViewById<ImageView>(R.id._item_sickness_name_refresh)
        val leave = _holder.itemView.findViewById<ImageView>(R.id._item_sickness_name_leave)
        val home = _holder.itemView.findViewById<ImageView>(R.id._item_sickness_name_home)
        val begin_date_title = _holder.itemView.findViewById<TextView>(R.id._item_sickness_type_name)
        val begin_date = _holder.itemView.findViewById<TextView>(R.id._item_sickness_start_date)
        val end_date = _holder.itemView.findViewById<TextView>(R.id._item_sickness_end_date)
        val input_text = _holder.itemView.findViewById<EditText>(R.id._item_sickness_input)
        val step_if_input = _holder.itemView.findViewById<EditText>(R.id._item_sickness_input_remark)
        val step_if_input_line = _holder.itemView.findViewById<View>(R.id._item_sickness_input_remark_line)
        val last_time_layout = _holder.itemView.findViewById<LinearLayout>(R.id._item_sickness_last_layout)
        val last_time_text = _holder.itemView.findViewById<TextView>(R.id._item_sickness_last_content)
        val last_time_use = _holder.itemView.findViewById<TextView>(R.id._item_sickness_last_use)
        val delete_icon = _holder.itemView.findViewById<ImageView>(R.id._item_sickness_name_delete)
        (input_text.tag as? TextWatcher)?.let { input_text.removeTextChangedListener(it) }
        (step_if_input.tag as? TextWatcher)?.let { step_if_input.removeTextChangedListener(it) }
        // Views are recycled, so every visibility is reset here rather than only set in one
        // branch. The old watchers were removed just above, so the setText calls that follow do
        // not send update requests for another row's text.
        step_if_input.visibility = View.GONE
        step_if_input_line.visibility = View.GONE
        // Only is_shanghai records show the condition field, filled from dt_condition or left
        // empty when it is null.
        if(_model.is_shanghai){ step_if_input.visibility = View.VISIBLE;step_if_input_line.visibility = View.VISIBLE;step_if_input.setText(_model.dt_condition?:"") }
        input_text.setText(_model.remark?:"")
        user_name_text.text = _model.infant_name
        // A null disease_name shows a prompt asking the user to pick a cause.
        sickness_name_view.text = _model.disease_name?:"请选择病因"
        // String concatenation turns a null discover_date or leave_date into the text "null".
        begin_date.text = "发现："+_model.discover_date
        end_date.text = "离校："+_model.leave_date
        // Status 1 is treated as sick leave: the leave icon and the leave date are shown. Any
        // other status shows the home icon and hides the leave date, which also makes its date
        // picker unreachable.
        if(_model.status == 1){
            leave.visibility = View.VISIBLE
            home.visibility = View.GONE
            end_date.visibility = View.VISIBLE
            begin_date_title.text = "病假"
        }else{
            leave.visibility = View.GONE
            home.visibility = View.VISIBLE
            end_date.visibility = View.GONE
            begin_date_title.text = "带病入园"
        }
        if(_status == "0"){
            refresh.visibility = View.VISIBLE;delete_icon.visibility = View.VISIBLE
            // The previous-remark row appears only when both pre_dt_id and pre_remark are
            // non-empty.
            if(_model.pre_dt_id.isNullOrEmpty() || _model.pre_remark.isNullOrEmpty()){ last_time_layout.visibility = View.GONE }else{ last_time_layout.visibility = View.VISIBLE;last_time_text.text = "上一次："+_model.pre_remark }
            input_text.isEnabled = true;step_if_input.isEnabled = true
            // By the time this can be clicked, the remark watcher is attached, so setText also
            // sends a remark update. The listener then moves the cursor to the end and writes
            // pre_remark into mList at once, without waiting for the server. For example, a
            // pre_remark of "abc" puts the cursor at 3.
            last_time_use.setOnClickListener { input_text.setText(_model.pre_remark?:"") ;if(input_text.text.toString().count()>0){ input_text.setSelection(input_text.text.toString().count());mList[_index].remark = _model.pre_remark?:"" }}
            if(input_text.text.toString().count() > 0){ input_text.setSelection(input_text.text.toString().count()) }
            if(step_if_input.text.toString().count() > 0){ step_if_input.setSelection(step_if_input.text.toString().count()) }
            // The cause text and the refresh icon open the same type list. They pass the record id
            // and status as strings, and a null id becomes "null".
            sickness_name_view.setOnClickListener {
                // 病因
                AnkoInternals.internalStartActivity(_context, SicknessTypeListActivity::class.java, arrayOf("_id" to "${_model.id}", "_type" to "${_model.status}"))
            }
            refresh.setOnClickListener {
                // 病因
                AnkoInternals.internalStartActivity(_context, SicknessTypeListActivity::class.java, arrayOf("_id" to "${_model.id}", "_type" to "${_model.status}"))
            }
            // The update carries only id and discover_date. On success, mList is not changed here:
            // the new date appears only after the refresh broadcast causes a reload.
            begin_date.setOnClickListener { DateSelectUtil()._select_hz_material_date(_manager,object:DateSelectUtil.MaterialDateInterface{
                override fun _get_date_all(_param_date: String?) {
                    val psri = _presenter_sickness_result(object: ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                            if(_result){
                                _context.sendBroadcast( Intent("_refresh_sickness_list") )
                            }else{
                                _hzkj_toast_error(_context,"选择发现时间失败")
                            }
                        }
                    })
                    psri._update_sickness_info(JSONObject(mapOf("id" to "${_model.id}", "discover_date" to _param_date)).toString())
                }
            }) }
            // This mirrors the discovery-date flow but sends leave_date.
            end_date.setOnClickListener { DateSelectUtil()._select_hz_material_date(_manager,object:DateSelectUtil.MaterialDateInterface{
                override fun _get_date_all(_param_date: String?) {
                    val psri = _presenter_sickness_result(object: ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
                            if(_result){
                                _context.sendBroadcast( Intent("_refresh_sickness_list") )
                            }else{
                                _hzkj_toast_error(_context,"选择离校时间失败")
                            }
                        }
                    })
                    psri._update_sickness_info(JSONObject(mapOf("id" to "${_model.id}", "leave_date" to _param_date)).toString())
                }
            }) }
            // The watcher captures this bind's _index and _model. It sends the whole current text
            // on each change, so typing "abc" sends three requests: "a", "ab" and "abc". Their
            // callbacks may write mList in any order.
            val remark_watcher = object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(_param_text: CharSequence, start: Int, before: Int, count: Int) {
                    // An update is sent on every text change. The callback writes the text into
                    // mList only when _result is true; otherwise it shows a toast.
                    val psri = _presenter_sickness_result(object: ViewBaseResultInterface{override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) { if(_result){ mList[_index].remark = _param_text.toString() }else{ _hzkj_toast_error(_context,"保存备注失败") } }})
                    psri._update_sickness_info(JSONObject(mapOf("id" to "${_model.id}", "remark" to _param_text.toString())).toString())
                }
                override fun afterTextChanged(_param_text: Editable) { }
            }
            // The tag keeps this watcher so the next bind of this view can remove it before
            // calling setText.
            input_text.addTextChangedListener(remark_watcher);input_text.tag = remark_watcher
            val condition_watcher = object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(_param_text: CharSequence, start: Int, before: Int, count: Int) {
                    // Unlike the remark watcher, this writes dt_condition into mList whatever
                    // _result is, and shows no toast on failure.
                    val psri = _presenter_sickness_result(object: ViewBaseResultInterface{override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) { mList[_index].dt_condition = _param_text.toString() }})
                    psri._update_sickness_info(JSONObject(mapOf("id" to "${_model.id}", "dt_condition" to _param_text.toString())).toString())
                }
                override fun afterTextChanged(_param_text: Editable) { }
            }
            step_if_input.addTextChangedListener(condition_watcher);step_if_input.tag = condition_watcher
            // The positive button deletes the record by id. On success it shows a toast and
            // broadcasts a refresh; on failure it shows an error toast. The negative button has no
            // listener of its own.
            delete_icon.setOnClickListener { val dialog: AlertDialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示","确认删除吗？","确定","取消",
                    DialogInterface.OnClickListener { _, _ ->
                        val psri = _presenter_sickness_result(object: ViewBaseResultInterface { override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) { if(_result){ _hzkj_toast(_context,"删除成功");_context.sendBroadcast( Intent("_refresh_sickness_list") ) }else{ _hzkj_toast_error(_context,"删除失败") } } });psri._delete_sickness_info("${_model.id}")
                    },null)
            // Both dialog buttons are recoloured after DialogUtil builds the dialog.
            DialogUtil.getIns(_context)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(_context)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
            }
        }else{
            // In read-only mode no watchers are added and the fields are disabled. No date, cause
            // or delete listeners are set in this branch.
            refresh.visibility = View.GONE;delete_icon.visibility = View.GONE;last_time_layout.visibility = View.GONE
            input_text.isEnabled = false;step_if_input.isEnabled = false
        }
        // An empty listener makes the row clickable, so taps on the row itself do nothing.
        _holder.itemView.setOnClickListener {  }
    }
}
