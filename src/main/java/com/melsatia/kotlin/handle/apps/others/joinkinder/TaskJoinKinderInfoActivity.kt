package com.melsatia.kotlin.handle.apps.others.joinkinder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.joinkinder.info.JoinKinderInfoFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_info
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Shows one entry application. Depending on tache_temp_code, it offers either the
 * agree/refuse/back bar or the delete/update options menu. It closes itself when the apply screen
 * broadcasts "_finish_task_join_kinder_info".
 */
class TaskJoinKinderInfoActivity: BaseActivity(), ViewJoinKinderInfoInterface, ViewBaseResultInterface {
    private val _activity_title = "入园申请单"
    private var _br_tag          = false

    private var _menu_none = 0
    private var _menu: Menu? = null
    private var _dialog: AlertDialog? = null

    private var _join_kinder_info_fragment: JoinKinderInfoFragment? = null
    private var _join_kinder_info_model: JoinKinderInfoModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        //  注册BroadCast
        BroadCastUtil.getIns(this)._get_broadcast("_finish_task_join_kinder_info",_br_finish)

    }
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    // 初始化activity的view
    private fun _init_view() {
        _init_action(R.layout.activity_task_joinkinder_info_layout_kt)
        val _action_title: TextView = findViewById(R.id._action_title)
        _action_title.text = _activity_title

        _join_kinder_info_fragment = supportFragmentManager.findFragmentById(
                R.id._task_joinkinder_info_fragment) as JoinKinderInfoFragment

        _join_kinder_info_fragment?._set_param_id(intent.getIntExtra("_join_kinder_info_id",0),
                intent.getIntExtra("_join_kinder_inst_id",0))

        val pjki = _presenter_join_kinder_info()
        pjki?._get_join_kinder_info(intent.getIntExtra("_join_kinder_info_id",0))

    }

    override fun _get_join_kinder_info(_result: Boolean, _interface_name: String, _model: JoinKinderInfoModel.MsgModel.ObjModel?, _error: String?) {
        if(_result && _model != null) {
            _join_kinder_info_model = _model
            _init_menu()
        }
    }

    /**
     * This is called from both the info callback and onPrepareOptionsMenu, because either may run
     * first. It does nothing until the model has loaded. _menu is null until the menu is prepared,
     * so the size falls back to 0.
     */
    fun _init_menu() {
        // A _menu_none of 1 suppresses both the bottom bar and the options menu, which
        // onPrepareOptionsMenu has already hidden.
        if(intent.getIntExtra("_menu_none",0) == 1) {
            return
        }
        if(_join_kinder_info_model != null) {
            val _detail_id = _join_kinder_info_model?.tache_temp_code
            // Any stage other than "submit" shows the bottom bar and hides delete/update. At
            // "submit" only the options menu is offered.
            if(_detail_id != "submit") {
                val _menu_layout = findViewById<LinearLayout>(R.id._task_bottom_menu)
                _menu_layout.visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id._task_menu_agree).setOnClickListener {
                    // The apply screen receives _join_kinder_task_id, not the info id.
                    startActivity<TaskJoinKinderApplyActivity>("_param_audit_joinkinder_state" to "a", "_param_audit_joinkinder_id" to intent.getIntExtra("_join_kinder_task_id",0))
                }
                findViewById<RelativeLayout>(R.id._task_menu_refuse).setOnClickListener {

                    startActivity<TaskJoinKinderApplyActivity>("_param_audit_joinkinder_state" to "t", "_param_audit_joinkinder_id" to intent.getIntExtra("_join_kinder_task_id",0))
                }
                findViewById<RelativeLayout>(R.id._task_menu_back).setOnClickListener {
                    val _previous_step = intent?.getStringExtra("_join_kinder_back")
                    // Back is offered only when the caller passed a non-empty _join_kinder_back.
                    // Otherwise the user only gets a toast.
                    if(!_previous_step.isNullOrEmpty()) {
                        startActivity<TaskJoinKinderApplyActivity>("_param_audit_joinkinder_state" to "b", "_param_audit_joinkinder_id" to intent.getIntExtra("_join_kinder_task_id",0))
                    } else {
                        _hzkj_toast("此处理任务没有回退功能")
                    }
                }

                for(i in 0 until (_menu?.size() ?: 0)) {
                    _menu?.getItem(i)?.isVisible = false
                    _menu?.getItem(i)?.isEnabled = false
                }
            } else {
                for(i in 0 until (_menu?.size() ?: 0)) {
                    _menu?.getItem(i)?.isVisible = true
                    _menu?.getItem(i)?.isEnabled = true
                }
            }
        }
    }

    /**
     * Only the delete request reports here, so the messages speak of deletion. A successful delete
     * refreshes the handle list and closes the screen.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if(_result) {
            sendBroadcast(Intent("_get_br_handle_list"))
            _hzkj_toast("删除成功")
            finish()
        } else {
            _hzkj_toast_error("删除失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        menuInflater.inflate(R.menu.chip_info_menu, menu)


        return true
    }

    override fun onPrepareOptionsMenu(_param_menu: Menu?): Boolean {
        _menu = _param_menu
        // Every prepare starts with all items hidden and disabled. _init_menu then turns them back
        // on only at the "submit" stage, and only once the model has loaded.
        for(i in 0 until (_param_menu?.size() ?: 0)) {
            _param_menu?.getItem(i)?.isVisible = false
            _param_menu?.getItem(i)?.isEnabled = false
        }
        _init_menu()
        return super.onPrepareOptionsMenu(_param_menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_delete -> {
                // Deletion runs only from the positive button. The negative button is given no
                // listener.
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示","确认删除吗？","确定","取消",DialogInterface.OnClickListener {
                    DialogInterface, i ->
                    // 删除数据
                    val presenter_joinkinder_result = _presenter_join_kinder_result()
                    presenter_joinkinder_result?._delete_join_kinder_info(intent.getIntExtra("_join_kinder_info_id",0))
                }, null)
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }
            R.id.action_update -> {
                // Update needs the loaded model. Before the model arrives, the tap falls through
                // to the default handling.
                if( _join_kinder_info_model == null) {
                    return super.onOptionsItemSelected(item)
                }

                // 部门模型
                val dm = DepartmentListModel.MsgModel.ObjModel()
                // Missing fields default to 0 or empty text, so the update screen always receives
                // every extra.
                dm.id = _join_kinder_info_model?.org_id ?: 0
                dm.name = _join_kinder_info_model?.org_name ?: ""

                // 入园事由
                val _join_kinder_thing = _join_kinder_info_model?.enter_cause ?: ""
                // 入园时间
                val _join_kinder_time = _join_kinder_info_model?.enter_date ?: ""
                // 人数
                val _join_kinder_person = _join_kinder_info_model?.people_nums ?: 0
                // 说明
                val _join_kinder_remark = _join_kinder_info_model?.people_list ?: ""
                // ID
                startActivity<TaskJoinKinderUpdateActivity>(
                        "_department_model" to dm,
                        "_join_kinder_param_thing" to _join_kinder_thing,
                        "_join_kinder_param_time" to _join_kinder_time,
                        "_join_kinder_param_person" to _join_kinder_person,
                        "_join_kinder_param_remark" to _join_kinder_remark,
                        "_join_kinder_param_id" to (_join_kinder_info_model?.id ?: 0)
                    )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // 刷新入园申请单数据的BroadCast
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            val _pi = _presenter_join_kinder_info()
            // Reloads using the id from this activity's own intent. The broadcast's intent is not
            // read.
            _pi?._get_join_kinder_info(intent.getIntExtra("_join_kinder_info_id",0))
            _join_kinder_info_fragment?._get_refresh_data()

        }
    }

    private val _br_finish = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, _param_intent: Intent?) {
           finish()
        }
    }

    override fun finish() {
        // _br_tag makes sure _br_finish is unregistered only once, even if finish runs more than
        // once.
        if(_br_tag != true) {
            _br_tag = true
            //  删除BroadCast
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag != true) {
            _br_tag = true
            //  删除BroadCast
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
        }
        super.onDestroy()
    }
}
