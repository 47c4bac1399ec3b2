/*
 * Shows one day's sickness-tracking list, either for a single class or, when the intent's "_type"
 * is "branch", for all classes together. For a class, data loads in a chain: holiday info decides
 * whether the day is a working day, then status info sets the bottom buttons and the tracking
 * status and id, and finally the list request fills the recycler. A broadcast named
 * "_refresh_sickness_list" restarts that chain, and this screen sends it itself after finishing or
 * reopening tracking. The loaded list is kept so the finish button can check every entry before it
 * submits.
 */
package com.melsatia.kotlin.sickness.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.sickness.list.child.SicknessChildListActivity
import com.melsatia.kotlin.sickness.list.classs.SicknessClassListActivity
import com.melsatia.kotlin.sickness.list.none.SicknessNoneListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_sickness_holiday_info
import hzkj.hzkj_data_library.base.global._presenter_sickness_list
import hzkj.hzkj_data_library.base.global._presenter_sickness_result
import hzkj.hzkj_data_library.base.global._presenter_sickness_status_info
import hzkj.hzkj_data_library.base.global.get_device_px_height
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessHolidayInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessStatusInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessHolidayInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessStatusInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil

import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_sickness_list_layout_kt.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class SicknessListActivity : BaseNotAutoActivity(), ViewSicknessHolidayInfoInterface,
    ViewSicknessListInterface, View.OnClickListener, ViewSicknessStatusInfoInterface {

    /**
     * Read from the intent in onCreate; no other code in this class reads it.
     */
    private var _select = false

    private val _activity_title = "疾病追踪"

    /**
     * The day being shown, passed to every request and to the screens opened from here; the date
     * picker replaces it.
     */
    private var _date = ""
    /**
     * Stays true while the receiver is registered, so finish() and onDestroy() unregister it only
     * once between them.
     */
    private var _br_tag = true
    /**
     * Tracking status handed to each new list adapter; it is set to "0" for branch mode and taken
     * from the status response otherwise.
     */
    private var _status = ""
    /**
     * Id that the finish and reopen requests send; it is empty until a status response succeeds.
     */
    private var _status_id = ""
    /**
     * The rows last delivered by the list presenter, checked by the finish button before it
     * submits.
     */
    private var _list = ArrayList<SicknessListModel.MsgModel.ObjModel>()


    /**
     * Any matching broadcast, including the one this screen sends after a successful finish or
     * reopen, reloads the data for the current _date.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent) {
            _get_sickness_holiday()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _date = intent.getStringExtra("_date") ?: ""
        _select = intent.getBooleanExtra("_select", false)
        // Registering before _init_view means a refresh broadcast can arrive while the first load
        // is still running.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_sickness_list", _br)
        _init_view()
    }


    private fun _init_view() {
        _init_action(R.layout.activity_sickness_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _sickness_list_date.text = _date
        _sickness_list_head_space.visibility = View.GONE
        _sickness_list_head.visibility = View.VISIBLE
        _sickness_list_recycler.layoutManager = LinearLayoutManager(this)
        // Branch mode skips the holiday and status checks: it shows only the add button and loads
        // the list at once with status "0".
        if ("branch" == intent.getStringExtra("_type")) {
            _sickness_list_bottom.visibility = View.VISIBLE
            _sickness_list_finish.visibility = View.GONE
            _sickness_list_update.visibility = View.GONE
            _sickness_list_add.visibility = View.VISIBLE
            _sickness_list_none.visibility = View.GONE
            _status = "0"
            _get_class_all_list()
        } else {
            _sickness_list_none.visibility = View.VISIBLE
            _get_sickness_holiday()
        }
    }

    /**
     * Shared entry point for the receiver and the date picker, so a reload follows the same branch
     * or class path as the first load.
     */
    private fun _get_sickness_holiday() {
        if ("branch" == intent.getStringExtra("_type")) {
            _get_class_all_list()
        } else {
            _presenter_sickness_holiday_info(this)._get_sickness_holiday_info(
                intent.getStringExtra("_class_id"),
                _date
            )
        }
    }


    override fun _get_sickness_holiday_info(
        _result: Boolean, _interface_name: String,
        _model: SicknessHolidayInfoModel.MsgModel.ObjModel?, _error: String?
    ) {
        if (_result) {
            // The count comes from the nullable model, so a successful response without a model
            // shows the text "null" in the label.
            _sickness_list_none.text = "未完成(${_model?.un_deal_count})"
            // A working day (is_work_date == 1) continues the chain with the status request;
            // anything else still loads the list but shows the error view, hides the bottom
            // buttons and shows a toast.
            if (_model != null && _model.is_work_date == 1) {
                _get_sickness_status()
            } else {
                // The list callback sets recycler and error visibility again when its response
                // arrives, so the visibility set here can be replaced.
                _get_class_all_list()
                _sickness_list_recycler.visibility = View.GONE
                _sickness_list_recycler_error.visibility = View.VISIBLE
                _sickness_list_bottom.visibility = View.GONE
                _hzkj_toast(this, "当前为非工作日")
            }
        } else {
            _sickness_list_recycler.visibility = View.GONE
            _sickness_list_recycler_error.visibility = View.VISIBLE
            _get_class_all_list()
        }
    }


    private fun _get_sickness_status() {
        _presenter_sickness_status_info(this)._get_sickness_status_info(
            intent.getStringExtra("_class_id"),
            _date
        )
    }

    override fun _get_sickness_status_info(
        _result: Boolean, _interface_name: String,
        _model: SicknessStatusInfoModel.MsgModel.ObjModel?, _error: String?
    ) {
        if (_result) {
            _sickness_list_bottom.visibility = View.VISIBLE
            // When the model is null, Kotlin's toString on null makes both _status and _status_id
            // the text "null".
            _status = _model?.status.toString()
            _status_id = _model?.id.toString()
            // Status 0, or a missing status, counts as open tracking: add and finish are shown.
            // Any other value shows only the update button, which reopens tracking.
            if ((_model?.status ?: 0) == 0) {
                _sickness_list_add.visibility = View.VISIBLE
                _sickness_list_finish.visibility = View.VISIBLE
                _sickness_list_update.visibility = View.GONE
            } else {
                _sickness_list_add.visibility = View.GONE
                _sickness_list_finish.visibility = View.GONE
                _sickness_list_update.visibility = View.VISIBLE
            }
        }
        // Runs whether or not the status request succeeded, so the list always loads, with
        // whatever _status now holds.
        _get_class_all_list()
    }

    override fun onClick(_view: View?) {
        if (_view == _sickness_list_date_icon || _view == _sickness_list_date) {
            DateSelectUtil()._select_hz_material_date(
                supportFragmentManager,
                object : DateSelectUtil.MaterialDateInterface {
                    override fun _get_date_all(_param_date: String?) {
                        // Date.compareTo is positive only when now is later than the parsed date,
                        // so only a date before the current moment is accepted; otherwise an error
                        // toast is shown and _date does not change.
                        if (Date().compareTo(DateFormatUtil()._get_date_2(_param_date)) > 0) {
                            _date = _param_date ?: ""
                            _sickness_list_date.text = _date
                            _get_sickness_holiday()
                        } else {
                            _hzkj_toast_error(this@SicknessListActivity, "选择的日期不能大于今天")
                        }
                    }
                })
        } else if (_view == _sickness_list_none) {
            startActivity<SicknessNoneListActivity>(
                "_class_id" to intent.getStringExtra("_class_id"),
                "_class_name" to intent.getStringExtra("_class_name")
            )
        } else if (_view == _sickness_list_add) {
            if ("branch" == intent.getStringExtra("_type")) {
                startActivity<SicknessClassListActivity>("_date" to _date)
            } else {
                startActivity<SicknessChildListActivity>(
                    "_date" to _date,
                    "_class_name" to intent.getStringExtra("_class_name"),
                    "_class_id" to intent.getStringExtra("_class_id")
                )
            }
        } else if (_view == _sickness_list_finish) {
            // Finds the first row with no disease chosen (disease_id 0) or with a null or empty
            // remark; a missing disease is checked first. An empty list passes, and the request is
            // sent.
            var _position = 0
            var _tip = ""
            for ((index, item) in _list.withIndex()) {
                if (item.disease_id == 0) {
                    _position = index
                    _tip = "请选择${item.infant_name}的疾病类型"
                    break
                } else {
                    if (item.remark == null || item.remark!!.isEmpty()) {
                        _position = index
                        _tip = "请输入${item.infant_name}的追踪内容"
                        break
                    }
                }
            }
            if (_tip.isNotEmpty()) {
                _hzkj_toast_error(this, _tip)
                // Waits 350 ms off the main thread, then scrolls on the UI thread.
                doAsync {
                    Thread.sleep(350)
                    uiThread {
                        // scroll to the first incomplete item, estimated from the screen height
                        val _params_size = 0.0725f * get_device_px_height()
                        // Scroll offset = row index × 23.4% of screen height + 7.25% for the
                        // header. For example, with a 2000 px screen and the fourth row (index 3):
                        // 468 × 3 + 145 = 1549 px.
                        val _item_size = 0.234f * get_device_px_height()
                        _sickness_list_scroll.scrollTo(0, (_item_size * _position + _params_size).toInt())
                    }
                }
                return
            }
            // Sends "1" with the current status id to mark tracking finished. On success the
            // broadcast reloads this screen through _br.
            _presenter_sickness_result(object : ViewBaseResultInterface {
                override fun _get_base_result(
                    _result: Boolean, _interface_name: String,
                    _message: String?, _other: HashMap<String, Any>?
                ) {
                    if (_result) {
                        sendBroadcast(Intent("_refresh_sickness_list"))
                        _hzkj_toast(this@SicknessListActivity, "操作成功")
                    } else {
                        _hzkj_toast_error(this@SicknessListActivity, "完成追踪失败，请联系管理")
                    }
                }
            })._finish_sickness_info(_status_id, "1")
        } else if (_view == _sickness_list_update) {
            // Same request as finish but with "0", which moves tracking back to the open state; it
            // runs without checking the rows.
            _presenter_sickness_result(object : ViewBaseResultInterface {
                override fun _get_base_result(
                    _result: Boolean, _interface_name: String,
                    _message: String?, _other: HashMap<String, Any>?
                ) {
                    if (_result) {
                        sendBroadcast(Intent("_refresh_sickness_list"))
                        _hzkj_toast(this@SicknessListActivity, "操作成功")
                    } else {
                        _hzkj_toast_error(this@SicknessListActivity, "完成追踪失败，请联系管理")
                    }
                }
            })._finish_sickness_info(_status_id, "0")
        }
    }


    /**
     * Gets its type, class id and date from the intent and _date, so the same call works in both
     * branch and class mode.
     */
    private fun _get_class_all_list() {
        _presenter_sickness_list(this)._get_sickness_list(
            intent.getStringExtra("_type"),
            intent.getStringExtra("_class_id"),
            _date
        )
    }

    override fun _get_sickness_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<SicknessListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // clear() empties the previous list object, which is the one the previous adapter was
        // given, before _list points to the new model. On failure _list still takes the new model,
        // but no adapter is set.
        _list.clear()
        _list = _model
        if (_result) {
            // Creates a new adapter for every response, so it picks up the _status value current
            // at that moment.
            _sickness_list_recycler.adapter = SicknessListAdpater(
                this,
                _status,
                supportFragmentManager,
                _model,
                R.layout.item_sickness_list_layout_kt
            )
            _sickness_list_recycler.visibility = View.VISIBLE
            _sickness_list_recycler_error.visibility = View.GONE
        } else {
            _sickness_list_recycler.visibility = View.GONE
            _sickness_list_recycler_error.visibility = View.VISIBLE
        }
    }

    /**
     * Asks for no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    /**
     * The receiver is released here or in onDestroy(), whichever runs first, so it is also
     * unregistered when the activity is destroyed without finish().
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    /**
     * Does the same guarded unregistration as finish(), so the receiver is released when the
     * activity is destroyed without finish() being called.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
