/*
 * Binds each record row of a RecyclerView list, showing the child's name, the cause, the found and
 * leave dates, and an editable remark. The `_status` given to the constructor decides the mode.
 * With "0", rows can be edited: the cause opens `SicknessTypeListActivity`, date picks and remark
 * edits go to the server through `_update_sickness_info`, and delete goes through
 * `_delete_sickness_info` after a confirmation dialog. A successful date change or delete sends
 * the `_refresh_sickness_none_child_list` broadcast, so the list is reloaded rather than patched
 * in place. With any other status, rows are read-only.
 */
package com.melsatia.kotlin.sickness.list.none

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

import androidx.appcompat.app.AlertDialog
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

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.dialog.DialogUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class SicknessNoneChildListAdpater : BaseRecyclerNoAutoAdapter<SicknessListModel.MsgModel.ObjModel> {

    /**
     * Passed to the date picker, which needs a `FragmentManager` to show its dialog.
     */
    val _manager: FragmentManager

    val _status: String

    /**
     * Nullable, and binding stops early when it is null. It is needed for starting activities,
     * sending broadcasts, toasts and dialogs.
     */
    val _context: Context?

    constructor(_context: Context?,
                _status: String,
                _manager: FragmentManager,
                _list: ArrayList<SicknessListModel.MsgModel.ObjModel>,
                _layout: Int) : super(_list, _layout) {
        this._context = _context
        this._status = _status
        this._manager = _manager
    }

    override fun onBindViewHolder(_holder: SmartViewHolder?,
                                  _model: SicknessListModel.MsgModel.ObjModel?,
                                  _index: Int) {
        // Any of these early returns leaves the recycled row with whatever content and listeners
        // it had from its previous binding.
        if (_holder == null || _holder.itemView == null) {
            return
        }
        if (_model == null) {
            return
        }
        if (_context == null) {
            return
        }
        val _user_name = _holder.itemView.findViewById<View>(R.id._item_sickness_user_name) as TextView
        val _name = _holder.itemView.findViewById<View>(R.id._item_sickness_name) as TextView
        val _name_refresh = _holder.itemView.findViewById<View>(R.id._item_sickness_name_refresh) as ImageView
        val _name_leave = _holder.itemView.findViewById<View>(R.id._item_sickness_name_leave) as ImageView
        val _name_home = _holder.itemView.findViewById<View>(R.id._item_sickness_name_home) as ImageView
        val _type_name = _holder.itemView.findViewById<View>(R.id._item_sickness_type_name) as TextView
        val _start_date = _holder.itemView.findViewById<View>(R.id._item_sickness_start_date) as TextView
        val _end_date = _holder.itemView.findViewById<View>(R.id._item_sickness_end_date) as TextView
        val _input = _holder.itemView.findViewById<View>(R.id._item_sickness_input) as EditText
        val _last_layout = _holder.itemView.findViewById<View>(R.id._item_sickness_last_layout) as LinearLayout
        val _last_content = _holder.itemView.findViewById<View>(R.id._item_sickness_last_content) as TextView
        val _last_use = _holder.itemView.findViewById<View>(R.id._item_sickness_last_use) as TextView
        val _delete = _holder.itemView.findViewById<View>(R.id._item_sickness_name_delete) as ImageView
        (_input.getTag(R.id._item_sickness_input) as? TextWatcher)?.let { _input.removeTextChangedListener(it) }
        _input.setTag(R.id._item_sickness_input, null)
        // This runs while no watcher is attached, so filling in the stored remark does not trigger
        // an update request.
        _input.setText(_model.remark ?: "")
        _user_name.setText(_model.infant_name)
        _name.setText(_model.disease_name ?: "请选择病因")
        _start_date.setText("发现：${_model.discover_date}")
        _end_date.setText("离校：${_model.leave_date}")
        // A status of 1 shows the leave icon, the leave date and the leave label. Any other status
        // shows the home icon and hides the leave date.
        if (_model.status == 1) {
            _name_leave.setVisibility(View.VISIBLE)
            _name_home.setVisibility(View.GONE)
            _end_date.setVisibility(View.VISIBLE)
            _type_name.setText("病假")
        } else {
            _name_leave.setVisibility(View.GONE)
            _name_home.setVisibility(View.VISIBLE)
            _end_date.setVisibility(View.GONE)
            _type_name.setText("添加")
        }
        // Only in this mode are click listeners and the remark watcher installed.
        if (_status == "0") {
            _name_refresh.setVisibility(View.VISIBLE)
            // Records with status 1 cannot be deleted from here. Only other statuses show the
            // delete icon.
            if (_model.status == 1) {
                _delete.setVisibility(View.GONE)
            } else {
                _delete.setVisibility(View.VISIBLE)
            }
            // The previous-remark row shows only when both `pre_dt_id` and `pre_remark` are
            // non-empty. For example, an id with an empty remark stays hidden.
            if (_model.pre_dt_id.isNullOrEmpty()) {
                _last_layout.setVisibility(View.GONE)
            } else {
                if (_model.pre_remark.isNullOrEmpty()) {
                    _last_layout.setVisibility(View.GONE)
                } else {
                    _last_layout.setVisibility(View.VISIBLE)
                    _last_content.setText("上一次：${_model.pre_remark}")
                }
            }
            _input.setEnabled(true)
            // By the time this is clicked, the watcher is attached, so the `setText` also fires
            // `onTextChanged` and sends an update. The list entry is also set directly, but only
            // when the copied text is non-empty.
            _last_use.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    _input.setText(_model.pre_remark ?: "")
                    if (_input.getText().toString().length > 0) {
                        _input.setSelection(_input.getText().toString().length)
                        mList.get(_index).remark = _model.pre_remark ?: ""
                    }
                }
            })
            // Puts the cursor after the existing remark text so typing appends to it.
            if (_input.getText().toString().length > 0) {
                _input.setSelection(_input.getText().toString().length)
            }
            //跳转
            _name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The id and status are passed as string extras `_id` and `_type`. The refresh
                    // icon below opens the same screen with the same extras.
                    _context.startActivity<SicknessTypeListActivity>(
                            "_id" to "${_model.id}",
                            "_type" to "${_model.status}"
                    )
                }
            })
            _name_refresh.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    _context.startActivity<SicknessTypeListActivity>(
                            "_id" to "${_model.id}",
                            "_type" to "${_model.status}"
                    )
                }
            })
            _start_date.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each date pick sends only the record id and the one changed date field as a
                    // JSON string. On success the whole list is refreshed by broadcast; on failure
                    // a toast is shown and the row keeps its old text.
                    DateSelectUtil()._select_hz_material_date(_manager, object : DateSelectUtil.MaterialDateInterface {
                        override fun _get_date_all(_param_date: String?) {
                            val _psri = _presenter_sickness_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean,
                                                              _interface_name: String,
                                                              _message: String?,
                                                              _other: HashMap<String, Any>?) {
                                    if (_result) {
                                        _context.sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                                    } else {
                                        _hzkj_toast_error(_context, "选择发现时间失败")
                                    }
                                }
                            })
                            val _params = mapOf(
                                    "id" to "${_model.id}",
                                    "discover_date" to _param_date
                            )
                            _psri._update_sickness_info(JSONObject(_params).toString())
                        }

                    })
                }

            })
            _end_date.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same flow as the found date, but it writes `leave_date` and uses its own
                    // failure message.
                    DateSelectUtil()._select_hz_material_date(_manager, object : DateSelectUtil.MaterialDateInterface {
                        override fun _get_date_all(_param_date: String?) {
                            val _psri = _presenter_sickness_result(object : ViewBaseResultInterface {
                                override fun _get_base_result(_result: Boolean,
                                                              _interface_name: String,
                                                              _message: String?,
                                                              _other: HashMap<String, Any>?) {
                                    if (_result) {
                                        _context.sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                                    } else {
                                        _hzkj_toast_error(_context, "选择离校时间失败")
                                    }
                                }
                            })
                            val _params = mapOf(
                                    "id" to "${_model.id}",
                                    "leave_date" to _param_date
                            )
                            _psri._update_sickness_info(JSONObject(_params).toString())
                        }

                    })
                }

            })
            //input
            val _watcher = object : TextWatcher {
                override fun afterTextChanged(_param_text: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Each text change sends one update with the full current text. Typing "abc" sends
                // three requests, carrying "a", "ab" and "abc".
                override fun onTextChanged(_param_text: CharSequence, start: Int, before: Int, count: Int) {
                    val _psri = _presenter_sickness_result(object : ViewBaseResultInterface {
                        override fun _get_base_result(_result: Boolean,
                                                      _interface_name: String,
                                                      _message: String?,
                                                      _other: HashMap<String, Any>?) {
                            mList.get(_index).remark = _param_text.toString()
                        }
                    })
                    val _params = mapOf(
                            "id" to "${_model.id}",
                            "remark" to _param_text.toString()
                    )
                    _psri._update_sickness_info(JSONObject(_params).toString())
                }
            }
            // The watcher is attached only after all text is set during binding, so only user
            // edits and the copy button trigger requests.
            _input.addTextChangedListener(_watcher)
            _input.setTag(R.id._item_sickness_input, _watcher)
            //delete
            _delete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The positive button deletes by record id. The negative button has no
                    // listener, so it does nothing beyond what the dialog helper does.
                    val dialog: AlertDialog = DialogUtil.getIns(_context)._get_dialog_two_btn("提示",
                            "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _dialog, _int ->
                        val _psri = _presenter_sickness_result(object : ViewBaseResultInterface {
                            override fun _get_base_result(_result: Boolean,
                                                          _interface_name: String,
                                                          _message: String?,
                                                          _other: HashMap<String, Any>?) {
                                if (_result) {
                                    _hzkj_toast(_context, "删除成功")
                                    _context.sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                                } else {
                                    _hzkj_toast_error(_context, "删除失败")
                                }
                            }

                        })
                        _psri._delete_sickness_info("${_model.id}")
                    }, null)
                    // Both buttons of the returned dialog are recoloured to the same colour.
                    DialogUtil.getIns(_context)
                            ._get_dialog_button_positive(dialog)
                            .setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(_context)
                            ._get_dialog_button_negative(dialog)
                            .setTextColor(Color.parseColor("#148f70"))
                }
            })
        } else {
            // Read-only mode hides every edit control and disables the remark input. No listeners
            // are set in this branch.
            _name_refresh.setVisibility(View.GONE)
            _delete.setVisibility(View.GONE)
            _last_layout.setVisibility(View.GONE)
            _input.setEnabled(false)
        }
        // An empty listener makes the row itself clickable without any action.
        _holder.itemView.setOnClickListener {
        }
    }
}
