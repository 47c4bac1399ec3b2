/*
 * Shows the details of one kindergarten entry application and lets the user delete or edit it. On
 * launch the ids in the intent go to the embedded JoinKinderInfoFragment, and the presenter is
 * asked to load the record. Its callback stores the model and decides whether the delete and edit
 * menu items appear. Deleting goes through a confirmation dialog and the presenter, and ends in
 * _get_base_result. A broadcast receiver reloads the record when "_refresh_join_kinder_info"
 * arrives, and it is unregistered once, in either finish or onDestroy.
 */
package com.melsatia.kotlin.joinkinder.info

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
import com.melsatia.kotlin.joinkinder.update.JoinKinderUpdateActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_info
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_result
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface

import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * 入园申请单详情界面
 * */
class JoinKinderInfoActivity : BaseActivity(), ViewJoinKinderInfoInterface, ViewBaseResultInterface {

    /**入园申请单详情fragment*/
    private var _join_kinder_info_fragment: JoinKinderInfoFragment? = null
    /**标题*/
    private val _activity_title = "入园申请单"
    /**底部菜单*/
    private var _menu: Menu? = null
    /**入园申请单model*/
    private var _join_kinder_info_model: JoinKinderInfoModel.MsgModel.ObjModel? = null
    /**对话框*/
    private var _dialog: AlertDialog? = null
    /**广播开关*/
    private var _br_tag: Boolean = true
    /**广播接收器*/
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _param_intent: Intent?) {
            // Here `intent` is the activity's launching intent, not the received _param_intent, so
            // the same record id from launch is reloaded. The fragment also refreshes.
            _presenter_join_kinder_info()._get_join_kinder_info(intent.getIntExtra("_join_kinder_info_id", 0))
            _join_kinder_info_fragment?._get_refresh_data()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // This registration is paired with the single unregister guarded by _br_tag in finish and
        // onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_join_kinder_info", _br)
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    private fun _init_view() {
        _init_action(R.layout.activity_joinkinder_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        // The fragment must exist in this layout; if it is missing, the cast to a non-null type
        // throws.
        _join_kinder_info_fragment = (supportFragmentManager.findFragmentById(R.id._joinkinder_info_fragment)) as JoinKinderInfoFragment
        // Missing extras default to 0 for both ids.
        _join_kinder_info_fragment?._set_param_id(intent.getIntExtra("_join_kinder_info_id", 0), intent.getIntExtra("_join_kinder_inst_id", 0))

        // The result arrives asynchronously in _get_join_kinder_info.
        _presenter_join_kinder_info()._get_join_kinder_info(intent.getIntExtra("_join_kinder_info_id", 0))
    }

    override fun _get_join_kinder_info(_result: Boolean, _interface_name: String, _model: JoinKinderInfoModel.MsgModel.ObjModel?, _error: String?) {
        // A failed load or a null model is ignored, so the menu stays hidden.
        if (_result){
            _model?.let {
                //保存入园申请单model
                _join_kinder_info_model = _model
                //初始化菜单
                _init_menu()
            }
        }
    }

    /**
     * 创建底部菜单*/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only inflates the items; whether they are visible is decided in onPrepareOptionsMenu.
        menuInflater.inflate(R.menu.chip_info_menu, menu)
        return true

    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu reference is kept so that _init_menu can change the items later, once the data
        // loads.
        _menu = menu
        // Every item starts hidden and disabled, so nothing is actionable before the model has
        // loaded.
        for (i in 0 until (menu?.size()?:0)){
            menu?.getItem(i)?.isVisible = false
            menu?.getItem(i)?.isEnabled = false
        }
        // If the model loaded before the menu existed, _init_menu left nothing to change because
        // _menu was null. Calling it again here applies the visibility.
        _init_menu()
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * 初始化底部菜单*/
    private fun _init_menu(){
        // With no model yet, the items keep the hidden state set in onPrepareOptionsMenu.
        if (_join_kinder_info_model == null) {
            return
        }
        //        1.当状态为 未发起时显示菜单，之后的状态按审批人决定是否显示
        when(_join_kinder_info_model?.tache_temp_code){
            "submit" -> {
                /**未发起*/
                for (i in 0 until (_menu?.size()?:0)){
                    // Only the "submit" stage shows every item unconditionally.
                    _menu?.getItem(i)?.isVisible = true
                    _menu?.getItem(i)?.isEnabled = true
                }
            }
            else -> {
                /**之后的状态*/
                //2.有审批人的情况下隐藏菜单
                if (_join_kinder_info_model?.last_handler?.isNullOrEmpty()?:true){
                    /**当前节点没有审批人的情况下*/
                    //显示菜单
                    for (i in 0 until (_menu?.size()?:0)){
                        // A null last_handler counts as empty through `?: true`. For example,
                        // last_handler "" shows the items, while any non-empty name hides them.
                        _menu?.getItem(i)?.isVisible = true
                        _menu?.getItem(i)?.isEnabled = true
                    }
                }else{
                    /**当前节点有审批人，隐藏菜单*/
                    //隐藏菜单
                    for (i in 0 until (_menu?.size()?:0)){
                        _menu?.getItem(i)?.isVisible = false
                        _menu?.getItem(i)?.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * 菜单选中回调*/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_delete -> {
                //删除
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn("提示", "确认删除吗？", "确定", "取消", DialogInterface.OnClickListener { dialog, which ->
                    //确认删除
                    _presenter_join_kinder_result()._delete_join_kinder_info(intent.getIntExtra("_join_kinder_info_id", 0))
                }, null)
                // Both dialog buttons are tinted with the same color.
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))
            }
            R.id.action_update -> {
                //修改
                _join_kinder_info_model?.let {
                    // Runs only once the model has loaded. Null fields fall back to "" or 0, and
                    // org_id and org_name are wrapped in a department model for the update screen.
                    startActivity<JoinKinderUpdateActivity>(
                            "_department_model" to DepartmentListModel.MsgModel.ObjModel().apply {
                                this.id = _join_kinder_info_model?.org_id ?: 0
                                this.name = _join_kinder_info_model?.org_name ?: ""
                            },
                            "_join_kinder_param_thing" to (_join_kinder_info_model?.enter_cause ?: ""),
                            "_join_kinder_param_time" to (_join_kinder_info_model?.enter_date ?: ""),
                            "_join_kinder_param_person" to (_join_kinder_info_model?.people_nums ?: 0),
                            "_join_kinder_param_remark" to (_join_kinder_info_model?.people_list ?: ""),
                            "_join_kinder_param_id" to (_join_kinder_info_model?.id ?: 0)
                    )
                }
            }
        }
        // Returns super's result for both handled items as well.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 回调
     * 删除入园申请单回调*/
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result){
            // Tells listeners on "_refresh_join_kinder_list" to reload, since this record is gone.
            // This uses sendBroadcast rather than BroadCastUtil.
            sendBroadcast(Intent("_refresh_join_kinder_list"))
            _hzkj_toast("删除成功")
            // Closing here goes through the overridden finish, which unregisters the receiver.
            finish()
        }else{
            _hzkj_toast_error("删除失败")
        }
    }

    /**
     * 关闭activity*/
    override fun finish() {
        // _br_tag makes the unregister happen exactly once, whether finish, onDestroy or both run.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // This covers the activity being destroyed without finish having been called.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
