/*
 * Shows the details of one overtime application and offers delete and edit actions for it. The
 * record id and instance id come from the launching intent's "_work_info_id" and "_work_inst_id"
 * extras, defaulting to 0. _init_view hands them to the embedded WorkTimeInfoFragment and asks the
 * info presenter to load the record; the reply arrives in _get_work_time_info. That reply stores
 * the model and sets options-menu visibility from its status, and onPrepareOptionsMenu reapplies
 * the same rule whenever the menu is rebuilt, so the two may run in either order. Delete goes
 * through a confirm dialog to the result presenter and is answered in _get_base_result, while edit
 * copies the stored model's fields into extras for WorkTimeUpdateActivity.
 */
package com.melsatia.kotlin.worktime.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.worktime.update.WorkTimeUpdateActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_worktime_info
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * 加班申请 详情
 */
class WorkTimeInfoActivity : BaseActivity(), ViewWorkTimeInfoInterface, ViewBaseResultInterface {

    /**
     * Looked up in the inflated layout by _init_view; the broadcast receiver also uses it to
     * trigger the fragment's own refresh.
     */
    private var _work_time_info_fragment: WorkTimeInfoFragment? = null
    private val _activity_title = "加班申请单"
    /**
     * Menu kept from onPrepareOptionsMenu so that a later load reply can update item visibility;
     * it is null before the menu is first prepared.
     */
    private var _menu: Menu? = null
    /**
     * Last successfully loaded record; it stays null until the first successful reply, which keeps
     * the menu hidden and the edit action inert.
     */
    private var _work_info_model: WorkTimeInfoModel.MsgModel.ObjModel? = null
    /**
     * Delete confirm dialog, kept so its buttons can be restyled after it is built.
     */
    private var _dialog: AlertDialog? = null
    /**
     * True while the receiver is registered; whichever of finish() or onDestroy() runs first
     * clears it, so the receiver is unregistered only once.
     */
    private var _br_tag = true

    override fun _get_user_permission() {
    }

    /**
     * No runtime permissions are requested for this screen.
     */
    override fun _set_user_permission(): Array<String>? {
        return arrayOf()
    }

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            // Reloads using ids from the activity's launching intent, not from the broadcast's
            // intent, so the same record is fetched again.
            _presenter_worktime_info()._get_work_time_info(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0))
            _work_time_info_fragment?._get_refresh_data()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Paired with the unregister in finish() or onDestroy(); a "_refresh_work_info" broadcast reloads both
        // this screen and the fragment.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_work_info", _br)
    }


    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_worktime_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // Ids are set on the fragment before the presenter call below, so the fragment knows which
        // record it shows.
        _work_time_info_fragment = supportFragmentManager.findFragmentById(R.id._worktime_info_fragment) as WorkTimeInfoFragment
        _work_time_info_fragment?._set_param_id(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0))
        _presenter_worktime_info()._get_work_time_info(intent.getIntExtra("_work_info_id", 0), intent.getIntExtra("_work_inst_id", 0))
    }

    override fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) {
        // Failed or empty replies are ignored, leaving the previous model and menu state
        // unchanged.
        if (_result && _model != null) {
            _work_info_model = _model
            _init_menu()
        }
    }

    private fun _init_menu() {
        // Returns early while no model is loaded. All items are shown or hidden together; a status
        // other than the four listed leaves the menu as it is, which after onPrepareOptionsMenu
        // means hidden.
        when (_work_info_model?.extra_work_status ?: return) {
            "no" -> {
                // With status "no", items are offered only while a_checker is null or empty; for
                // example, a_checker "x" hides every item.
                if (_work_info_model?.a_checker.isNullOrEmpty()) {
                    // _menu may still be null when the load reply arrives before the menu is
                    // prepared; the size then counts as 0, the loop does nothing, and
                    // onPrepareOptionsMenu applies the rule later.
                    val i = _menu?.size() ?: 0
                    for (x in 0 until i) {
                        _menu?.getItem(x)?.isVisible = true
                        _menu?.getItem(x)?.isEnabled = true
                    }
                } else {
                    val i = _menu?.size() ?: 0
                    for (x in 0 until i) {
                        _menu?.getItem(x)?.isVisible = false
                        _menu?.getItem(x)?.isEnabled = false
                    }
                }
            }
            "t", "ok" -> {
                // Statuses "t" and "ok" always hide every item.
                val i = _menu?.size() ?: 0
                for (x in 0 until i) {
                    _menu?.getItem(x)?.isVisible = false
                    _menu?.getItem(x)?.isEnabled = false
                }
            }
            "b" -> {
                // Status "b" shows every item.
                val i = _menu?.size() ?: 0
                for (x in 0 until i) {
                    _menu?.getItem(x)?.isVisible = true
                    _menu?.getItem(x)?.isEnabled = true
                }
            }
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // On success, a "_refresh_work_list" broadcast goes out through sendBroadcast before the
        // screen closes; on failure the screen stays open with an error toast. Delete is the only
        // request this screen sends to the result presenter, so both messages speak of deletion.
        if (_result) {
            sendBroadcast(Intent("_refresh_work_list"))
            _hzkj_toast(this, "删除成功")
            finish()
        } else {
            _hzkj_toast_error(this, "删除失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        _menu = menu
        // Every item is hidden first, so nothing shows until _init_menu finds a loaded model with
        // a matching status.
        val i = menu?.size() ?: 0
        for (x in 0 until i) {
            menu?.getItem(x)?.isVisible = false
            menu?.getItem(x)?.isEnabled = false
        }
        _init_menu()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            // The record is deleted only from the positive button, using the id from the launching
            // intent; the negative button has no listener.
            _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { _, _ ->
                _presenter_worktime_result()._delete_work_time_info(intent.getIntExtra("_work_info_id", 0))
            }, null)
            // The buttons are recoloured after the dialog is built, because they are fetched from
            // the existing dialog.
            DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
        } else if (item.itemId == R.id.action_update) {
            // Without a loaded model there is nothing to prefill, so the tap falls through.
            if (_work_info_model == null) return super.onOptionsItemSelected(item)
            // Department and cause are rebuilt as list-model objects from the stored ids and
            // names, defaulting to 0 and empty text.
            val model = DepartmentListModel.MsgModel.ObjModel()
            model.id = _work_info_model?.org_id ?: 0
            model.name = _work_info_model?.org_name ?: ""
            val model1 = WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel()
            model1.id = _work_info_model?.leave_cause_id ?: 0
            model1.name = _work_info_model?.leave_cause_name ?: ""
            var begin_date = ""
            var end_date = ""
            var time_day = ""
            var time_hour = ""
            var time_minute = ""
            var remark = ""
            var work_info_id = 0
            if (!_work_info_model?.begin_date.isNullOrEmpty()) begin_date = _work_info_model?.begin_date ?: ""
            if (!_work_info_model?.end_date.isNullOrEmpty()) end_date = _work_info_model?.end_date ?: ""
            // Durations drop ".0"; for example, apply_hour "3.0" becomes "3", and null or empty
            // values stay as empty strings.
            if (!_work_info_model?.apply_day.isNullOrEmpty()) time_day = _work_info_model?.apply_day?.replace(".0", "") ?: ""
            if (!_work_info_model?.apply_hour.isNullOrEmpty()) time_hour = _work_info_model?.apply_hour?.replace(".0", "") ?: ""
            if (!_work_info_model?.apply_minute.isNullOrEmpty()) time_minute = _work_info_model?.apply_minute?.replace(".0", "") ?: ""
            if (!_work_info_model?.apply_reason.isNullOrEmpty()) remark = _work_info_model?.apply_reason ?: ""
            // This id comes from the loaded model, not from the intent extra.
            work_info_id = _work_info_model?.id ?: 0
            startActivity<WorkTimeUpdateActivity>(
                    "_department_model" to model,
                    "_work_time_thing_model" to model1,
                    "_work_time_info_begin_date" to begin_date,
                    "_work_time_info_end_date" to end_date,
                    "_work_time_info_time_day" to time_day,
                    "_work_time_info_time_hour" to time_hour,
                    "_work_time_info_time_minute" to time_minute,
                    "_work_time_info_remark" to remark,
                    "_work_time_info_id" to work_info_id
            )
        }
        // Both handled actions still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }


}
