/*
 * Binds each sickness type as a named row and turns a tap into a choice for the record identified
 * by _id. The row with id 999999 opens SicknessAddDialog for a custom name, sends that text with
 * _id through the add presenter, and builds a model from the disease it returns. Any other row
 * sends a JSON body of id and disease_id through the result presenter. On success both paths send
 * the same four broadcasts (refresh two lists, close the type list screen, deliver the chosen
 * model under "_get_sickness_type_model") and then finish the host activity. On failure they show
 * an error toast and leave the screen open.
 */
package com.melsatia.kotlin.sickness.list.type

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.melsatia.kotlin.util.dialog.SicknessAddDialog
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_sickness_result
import hzkj.hzkj_data_library.base.global._presenter_sickness_type_add_info
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeAddInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessTypeAddInfoInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import qqkj.qqkj_library.view.recyle.SmartViewHolder
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class SicknessTypeChildListAdapter(val _context: Activity,
                                   val _id: String,
                                   _list: ArrayList<SicknessTypeListModel.MsgModel.ObjModel>,
                                   _layout: Int) : BaseRecyclerNoAutoAdapter<SicknessTypeListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: SicknessTypeListModel.MsgModel.ObjModel?, _index: Int) {
        // A null model leaves the row unbound.
        if (_model == null) {
            return
        }
        val nameView = _holder?.itemView?.findViewById<View>(R.id._department_list_item_name) as TextView
        val switchView = _holder!!.itemView.findViewById<View>(R.id._department_list_item_switch) as ImageView

        nameView.text = _model.name

        _holder.itemView.setOnClickListener {
            // 999999 matches the sentinel row that SicknessTypeListActivity inserts at index 0.
            if (_model.id == 999999) {
                SicknessAddDialog._get_instace(_context, null)
                        ._set_param(object : SicknessAddDialog.DialogButtonClick {
                            // Runs only when the dialog is confirmed. _param_text is the typed
                            // disease name.
                            override fun _click_sure(_view: View, _param_text: String) {
                                _presenter_sickness_type_add_info(object : ViewSicknessTypeAddInfoInterface {
                                    override fun _get_sickness_type_add_info(_result: Boolean, _interface_name: String, _result_model: SicknessTypeAddInfoModel.MsgModel.ObjModel.DiseaseModel?, _error: String?) {
                                        if (_result) {
                                            // All broadcasts are sent before finish(), so
                                            // listeners still get them while this activity is
                                            // closing.
                                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_refresh_sickness_list"))
                                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_finish_sickness_type_list"))

                                            // This shadows the bound row's _model. Missing fields
                                            // in the result fall back to defaults. For example, a
                                            // null result gives id 0, type 0 and name "".
                                            val _model = SicknessTypeListModel.MsgModel.ObjModel()
                                            _model.id = _result_model?.id ?: 0
                                            _model.type = _result_model?.type ?: 0
                                            _model.name = _result_model?.name ?: ""

                                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_get_sickness_type_model").putExtra("_model", _model))
                                            this@SicknessTypeChildListAdapter._context.finish()
                                        } else {
                                            // Prefers the server's error text and falls back to
                                            // the fixed message only when that text is null.
                                            _hzkj_toast_error(this@SicknessTypeChildListAdapter._context, _error
                                                    ?: "添加失败，请联系管理员")
                                        }
                                    }
                                })._get_sickness_type_add_info(this@SicknessTypeChildListAdapter._id, _param_text)
                            }

                            // Cancel sends no request and broadcasts nothing.
                            override fun _click_cancel(_view: View) {

                            }
                        }, "添加自定义疾病")
            } else {
                _presenter_sickness_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        if (_result) {
                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_refresh_sickness_list"))
                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                            this@SicknessTypeChildListAdapter._context.sendBroadcast(Intent("_finish_sickness_type_list"))
                            // The bound row model is sent unchanged. The cast selects the
                            // Serializable overload of putExtra.
                            _context.sendBroadcast(Intent("_get_sickness_type_model").putExtra("_model", _model as Serializable))
                            _context.finish()
                        } else {
                            // Unlike the custom path, this ignores the server message and always
                            // shows a fixed text.
                            _hzkj_toast_error(_context, "选择失败")
                        }
                    }
                })._update_sickness_info(JSONObject(mapOf("id" to _id, "disease_id" to _model.id.toString())).toString())
            }
        }
    }
}
