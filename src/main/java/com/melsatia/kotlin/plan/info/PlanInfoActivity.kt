/*
 * Shows one work plan's details and lets the user toggle its completion, delete it or open it for
 * editing. onCreate reads the plan source and id from the launching intent, asks the plan-info
 * presenter for the plan and registers a receiver for "_hz_plan_info". _get_plan_info fills the
 * views and wires the status button from the returned model, and every later reload passes through
 * the same callback. Update and delete replies arrive in _get_base_result. A successful update
 * broadcasts "_hz_plan_info", which reloads and redraws the plan, while a successful delete closes
 * the screen.
 */
package com.melsatia.kotlin.plan.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.plan.update.PlanUpdateActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global._presenter_plan_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.data.entity.ekinder.plan.PlanInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.plan.ViewPlanInfoInterface

import java.io.Serializable
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_plan_info_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

class PlanInfoActivity : BaseActivity(), ViewBaseResultInterface, ViewPlanInfoInterface {
    private val _activity_title = "详情"

    /**
     * Read once in onCreate and reused unchanged by every reload the receiver triggers.
     */
    private var _plan_source: String? = null
    private var _plan_id: String? = null

    private var _dialog: AlertDialog? = null

    /**
     * True while the receiver is registered, so it is unregistered only once.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _plan_source = intent.getStringExtra("_plan_info_source")
        _plan_id = intent.getStringExtra("_plan_info_id")
        _init_view()
        _presenter_plan_info(this)._get_plan_info(_plan_source, _plan_id)
        // _br is a property initialised during construction, so it already exists here even though
        // it is declared lower down.
        BroadCastUtil.getIns(this)._get_broadcast("_hz_plan_info", _br)
    }

    override fun _get_user_permission() {

    }

    /**
     * An empty array, so this screen names no permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * Stays null until a load succeeds with a non-null model, and both menu actions check it
     * first.
     */
    private var _plan_info_model: PlanInfoModel.MsgModel.ObjModel? = null

    private fun _init_view() {
        _init_action(R.layout.activity_plan_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
    }

    override fun _get_plan_info(_result: Boolean, _interface_name: String, _model: PlanInfoModel.MsgModel.ObjModel?, _error: String?) {
        if (_result) {
            // A successful reply with a null model returns here, leaving the previous model and
            // views as they were.
            _plan_info_model = _model ?: return
            _plan_info_content.text = _plan_info_model?.content
            _plan_info_time.text = "时间：" + _plan_info_model?.begin_date + "   安排人：" + _plan_info_model?.creator_name
            if (intent.getBooleanExtra("_show_type", false)) {
                _plan_info_type.visibility = View.VISIBLE
                // A value other than "N" or "Y" keeps the badge visible with its existing text and
                // background.
                when (_plan_info_model?.oneself_plan) {
                    "N" -> {
                        _plan_info_type?.visibility = View.VISIBLE
                        _plan_info_type?.text = "他人安排"
                        _plan_info_type?.setBackgroundResource(R.drawable.circle_orange_plan_list_background)
                    }
                    "Y" -> {
                        _plan_info_type?.visibility = View.VISIBLE
                        _plan_info_type?.text = "个人计划"
                        _plan_info_type?.setBackgroundResource(R.drawable.circle_blue_plan_list_background)
                    }
                }
            } else _plan_info_type.visibility = View.GONE
            // A status other than "Pu" or "Cf" changes nothing, so any click listener set by an
            // earlier load stays in place.
            when (_plan_info_model?.status) {
                "Pu" -> {
                    _plan_info_state?.text = "计划状态：未完成"
                    _plan_info_state?.setTextColor(Color.parseColor("#a3a3a3"))
                    _plan_info_state_btn?.text = "点击完成"
                    _plan_info_state_btn?.setBackgroundColor(Color.parseColor("#19b28c"))
                    _plan_info_state_btn?.setTextColor(Color.parseColor("#ffffff"))
                    // The listener reads _plan_info_model when clicked, so it uses the latest
                    // loaded model and asks for status "Cf". A missing branch id falls back to
                    // "0".
                    _plan_info_state_btn?.setOnClickListener {
                        _presenter_schedule_result(this)._update_schedule_info(_plan_info_model?.id ?: "", "Cf", _plan_info_model?.content
                                ?: "", _plan_info_model?.begin_date ?: "", _plan_info_model?.reminder_date
                                ?: "", _plan_info_model?.reminder ?: "", "P", get_branch_id()
                                ?: "0", "")
                    }
                }
                "Cf" -> {
                    _plan_info_state?.text = "计划状态：已完成"
                    _plan_info_state?.setTextColor(Color.parseColor("#07a86d"))
                    _plan_info_state_btn?.text = "取消完成"
                    _plan_info_state_btn?.setBackgroundColor(Color.parseColor("#dbdbdb"))
                    _plan_info_state_btn?.setTextColor(Color.parseColor("#6b6b6b"))
                    _plan_info_state_btn?.setOnClickListener {
                        // Mirrors the "Pu" branch but requests "Pu", so each press flips the
                        // status shown.
                        _presenter_schedule_result(this)._update_schedule_info(_plan_info_model?.id ?: "", "Pu", _plan_info_model?.content
                                ?: "", _plan_info_model?.begin_date ?: "", _plan_info_model?.reminder_date
                                ?: "", _plan_info_model?.reminder ?: "", "P", get_branch_id()
                                ?: "0", "")
                    }
                }
            }
        } else {
            _hzkj_toast_error(this, "当前工作计划已经被删除")
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // Only the update call uses this name, and every other name is handled as the delete
        // reply.
        if (_interface_name == "/api/updateScheduleAjax") {
            if (_result) {
                // This reaches _br, which reloads the plan so the status and button redraw. The
                // second broadcast is for a plan list.
                sendBroadcast(Intent("_hz_plan_info"))
                sendBroadcast(Intent("_get_br_plan_list"))
            } else {
                _hzkj_toast_error(this, _message ?: "更改失败")
            }
        } else {
            if (_result) {
                sendBroadcast(Intent("_get_br_plan_list"))
                _hzkj_toast(this, _message ?: "删除成功")
                // The plan is gone, so the screen closes after the list is told to refresh.
                finish()
            } else {
                _hzkj_toast_error(this, _message ?: "删除失败")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_info_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // With no plan loaded, the item is consumed and no dialog opens.
                _plan_info_model ?: return true
                // Only the positive button has a listener, and it deletes by the id from the
                // launching intent. The reply comes back in _get_base_result.
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { dialogInterface, i ->
                    _presenter_schedule_result(this)._delete_schedule_info(intent.getStringExtra("_plan_info_id") ?: "")
                }, null)
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }
            R.id.action_update -> {
                if (_plan_info_model == null) {
                    _hzkj_toast_error(this, "该工作计划已经被删除")
                    return true
                }
                // The edit screen gets the currently loaded model as a Serializable extra.
                startActivity<PlanUpdateActivity>("_plan_info_model" to (_plan_info_model as Serializable))
            }
        }
        // Handled items still end here, so the method returns whatever the superclass returns.
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // The receiver is unregistered here and, if still registered, in onDestroy(), so it is
        // released however this activity ends.
        if (_br_tag) {
            // The flag is cleared first, so the later check in onDestroy skips a second
            // unregister.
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

    // Reloads the plan whenever its details change elsewhere
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        // Reuses the stored source and id, and the reply redraws the screen through
        // _get_plan_info.
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_plan_info(this@PlanInfoActivity)._get_plan_info(_plan_source, _plan_id)
        }
    }
}
