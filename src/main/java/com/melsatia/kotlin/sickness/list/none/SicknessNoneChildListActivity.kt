/*
 * Shows one day's sickness-tracking list. It serves a single class or, when started with _type
 * "branch", the branch view, and lets the user pick an earlier date, add tracked entries, and mark
 * the day finished or reopen it. onCreate reads the date from the intent, registers a receiver for
 * "_refresh_sickness_none_child_list", builds the view and requests the list. Outside branch mode,
 * each status reply sets the bottom buttons and then re-requests the list, so the adapter is built
 * with the latest _status. The receiver is unregistered by whichever of finish or onDestroy runs
 * first.
 */
package com.melsatia.kotlin.sickness.list.none

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.sickness.list.child.SicknessChildListActivity
import com.melsatia.kotlin.sickness.list.classs.SicknessClassListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_sickness_list
import hzkj.hzkj_data_library.base.global._presenter_sickness_result
import hzkj.hzkj_data_library.base.global._presenter_sickness_status_info
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessListModel
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessStatusInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessListInterface
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessStatusInfoInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil

import java.util.Date

import kotlinx.android.synthetic.main.activity_sickness_list_layout_kt.*

import org.jetbrains.anko.startActivity

//疾病追踪列表
class SicknessNoneChildListActivity : BaseNotAutoActivity(), ViewSicknessListInterface
        , View.OnClickListener, ViewSicknessStatusInfoInterface {

    private val _activity_title = "疾病追踪"
    // Date text sent with every status and list request; starts from the "_date" extra or empty,
    // and changes only through the date picker.
    private var _date = ""
    // Read from the "_select" extra, false when absent.
    private var _select = false
    // Stays true while _br is registered; the first of finish or onDestroy clears it so the
    // unregister call runs once.
    private var _br_tag = true
    // Always "0" in branch mode, otherwise the text form of the server status; handed to each new
    // list adapter.
    private var _status = ""
    // Text form of the day's status record id, sent with both the finish and the reopen calls.
    private var _status_id = ""
    // Rows from the last successful list load; the finish check walks this list.
    private var _list = ArrayList<SicknessListModel.MsgModel.ObjModel>()

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    // Any matching broadcast re-runs the status request, whose callback reloads the list too.
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _get_sickness_status()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The elvis fallback keeps _date non-null when the extra is missing.
        _date = intent.getStringExtra("_date") ?: ""
        _select = intent.getBooleanExtra("_select", false)

        //注册广播
        BroadCastUtil.getIns(this)
                ._get_broadcast("_refresh_sickness_none_child_list", _br)

        // View setup runs before the first list request; outside branch mode it also starts a
        // status request that ends in its own list request.
        _init_view()
        _get_class_all_list()
    }

    private fun _init_view() {
        // Given the layout resource before any of its views are touched below.
        _init_action(R.layout.activity_sickness_list_layout_kt)

        //标题栏
        this._action_title.text = _date

        //头部
        _sickness_list_date.text = _date
        // Only the header spacer is shown; the full header stays hidden on this screen.
        _sickness_list_head_space.visibility = View.VISIBLE
        _sickness_list_head.visibility = View.GONE

        //中部
        _sickness_list_recycler.layoutManager = LinearLayoutManager(this@SicknessNoneChildListActivity)

        //底部
        if ("branch" == intent.getStringExtra("_type")) {
            _sickness_list_bottom.visibility = View.VISIBLE
            _sickness_list_finish.visibility = View.GONE
            _sickness_list_update.visibility = View.GONE
            _sickness_list_add.visibility = View.VISIBLE
            _sickness_list_none.visibility = View.GONE
            _status = "0"
        } else {
            // Class mode shows the unfinished-count button and asks for the day's status, which
            // sets the other bottom buttons.
            _sickness_list_none.visibility = View.VISIBLE
            _get_sickness_status()
        }
    }

    private fun _get_sickness_status() {
        _presenter_sickness_status_info(this)
                ._get_sickness_status_info(
                        intent.getStringExtra("_class_id"), _date)
    }

    // On failure the buttons keep their previous state, but the list is still reloaded.
    override fun _get_sickness_status_info(_result: Boolean, _interface_name: String, _model: SicknessStatusInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result) {
            _sickness_list_bottom.visibility = View.VISIBLE
            // String templates turn a null model into "null" for both fields.
            _status = "${_model?.status}"
            _status_id = "${_model?.id}"

            _sickness_list_none.text = "未完成(${_model?.un_deal_count})"

            // A status of 0, or a missing one, counts as unfinished and shows add and finish; any
            // other value shows only the reopen button.
            if ((_model?.status ?: 0) == 0) {    //未完成状态
                _sickness_list_add.visibility = View.VISIBLE
                _sickness_list_finish.visibility = View.VISIBLE
                _sickness_list_update.visibility = View.GONE
            } else {                              //已完成状态
                _sickness_list_add.visibility = View.GONE
                _sickness_list_finish.visibility = View.GONE
                _sickness_list_update.visibility = View.VISIBLE
            }
        }

        // Reloading after the status is set lets the new adapter receive the current _status.
        _get_class_all_list()
    }

    override fun onClick(_view: View?) {
        if (_view == _sickness_list_date_icon
                || _view == _sickness_list_date) {       //选择时间
            DateSelectUtil()._select_hz_material_date(supportFragmentManager
                    , object : DateSelectUtil.MaterialDateInterface {
                override fun _get_date_all(_param_date: String?) {
                    // compareTo is positive only when the current time is later than the parsed
                    // picked date, so later dates are rejected with a toast.
                    if (Date().compareTo(DateFormatUtil()._get_date_2(_param_date)) > 0) {   //只能小于当前日期
                        _date = _param_date ?: ""
                        _sickness_list_date.text = _date

                        // Both requests run; the status callback then requests the list a second
                        // time.
                        _get_sickness_status()
                        _get_class_all_list()
                    } else {
                        _hzkj_toast_error(this@SicknessNoneChildListActivity, "选择的日期不能大于今天")
                    }
                }
            })
        } else if (_view == _sickness_list_none) {                //未完成，跳转到未完成列表
            // Opens this class's unfinished list, passing class id and name through.
            startActivity<SicknessNoneListActivity>(
                    "_class_id" to intent.getStringExtra("_class_id")
                    , "_class_name" to intent.getStringExtra("_class_name"))
        } else if (_view == _sickness_list_add) {                 //追踪一个

            // Branch users go to the class list with only the date; others go to the child list
            // with date, class name and class id.
            if ("branch" == intent.getStringExtra("_type")) {   //园长
                startActivity<SicknessClassListActivity>("_date" to _date)
            } else {                                              //教师
                startActivity<SicknessChildListActivity>(
                        "_date" to _date
                        , "_class_name" to intent.getStringExtra("_class_name")
                        , "_class_id" to intent.getStringExtra("_class_id"))
            }
        } else if (_view == _sickness_list_finish) {        //完成追踪
            // The first row with disease_id 0 or a null or empty remark stops the loop, and its
            // message is shown instead of calling the server. An empty _list passes straight
            // through.
            var err_msg = ""
            for (_obj in _list) {   //检查
                if (_obj.disease_id == 0) {
                    err_msg = "请选择${_obj.infant_name}的疾病类型"
                    break
                } else if ((_obj.remark ?: "").isEmpty()) {
                    err_msg = "请输入${_obj.infant_name}的追踪内容"
                    break
                }
            }

            if (err_msg.isNotEmpty()) {
                _hzkj_toast_error(this, err_msg)
            } else {
                // Sends "1" to finish the record. On success, the first broadcast reaches _br and
                // refreshes this screen, and the second uses the other refresh action.
                _presenter_sickness_result(object : ViewBaseResultInterface {
                    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                        if (_result) {
                            sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                            sendBroadcast(Intent("_refresh_sickness_list"))
                            _hzkj_toast(this@SicknessNoneChildListActivity, "操作成功")
                        } else {
                            _hzkj_toast_error(this@SicknessNoneChildListActivity, "完成追踪失败，请联系管理")
                        }
                    }
                })._finish_sickness_info(_status_id, "1")
            }
        } else if (_view == _sickness_list_update) {        //继续追踪
            // Sends "0" for the same record to reopen it, with the same broadcasts and toasts as
            // finishing.
            _presenter_sickness_result(object : ViewBaseResultInterface {
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    if (_result) {
                        sendBroadcast(Intent("_refresh_sickness_none_child_list"))
                        sendBroadcast(Intent("_refresh_sickness_list"))
                        _hzkj_toast(this@SicknessNoneChildListActivity, "操作成功")
                    } else {
                        _hzkj_toast_error(this@SicknessNoneChildListActivity, "完成追踪失败，请联系管理")
                    }
                }
            })._finish_sickness_info(_status_id, "0")
        }
    }

    private fun _get_class_all_list() {
        // The list is keyed by _type, class id and the current _date.
        _presenter_sickness_list(this)
                ._get_sickness_list(
                        intent.getStringExtra("_type")
                        , intent.getStringExtra("_class_id")
                        , _date)
    }

    override fun _get_sickness_list(_result: Boolean, _interface_name: String, _model: ArrayList<SicknessListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            // The old list is emptied and then replaced by _model, the same instance given to the
            // adapter, so the finish check reads the rows the adapter holds.
            _list.clear()
            _list = _model
            // A fresh adapter is built on each successful load, with the current _status.
            _sickness_list_recycler.adapter = SicknessNoneChildListAdpater(this, _status, supportFragmentManager
                    , _model, R.layout.item_sickness_list_layout_kt)
            _sickness_list_recycler.visibility = View.VISIBLE
            _sickness_list_recycler_error.visibility = View.GONE
        } else {
            // On failure the error view replaces the list, and _list keeps its previous rows.
            _sickness_list_recycler.visibility = View.GONE
            _sickness_list_recycler_error.visibility = View.VISIBLE
        }
    }

    // Unregisters here when finish comes first; _br_tag stops onDestroy from doing it again.
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction without a finish call, using the same guard.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }

        super.onDestroy()
    }
}
