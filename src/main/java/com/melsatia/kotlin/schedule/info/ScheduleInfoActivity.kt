/*
 * Shows one schedule entry, fetched by the source and id passed in the launching intent, and lets
 * the user toggle its completion status, delete it, or open it for editing. onCreate sends two
 * requests: one reply decides whether the user may change the entry, and the other fills the views
 * and wires the status button. Results of both update and delete arrive in _get_base_result, which
 * tells them apart by interface name. A successful update sends a broadcast under
 * "_hz_schedule_info", the action name _br is registered for, whose handler re-requests the entry.
 * _br_tag makes sure _br is unregistered at most once, whether finish or onDestroy runs first.
 */
package com.melsatia.kotlin.schedule.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.schedule.update.ScheduleUpdateActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_schedule_if_kinder_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_info
import hzkj.hzkj_data_library.base.global._presenter_schedule_result
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleIfKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleInfoInterface

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_schedule_info_layout_kt.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Acts as the view for three presenters, each answering through one of the implemented interfaces.
 */
class ScheduleInfoActivity:BaseActivity(), ViewBaseResultInterface,
    ViewScheduleInfoInterface,ViewScheduleIfKinderInfoInterface{

    private val _activity_title = "详情"
    /**
     * Holds the last entry successfully loaded; it stays null until the first non-null reply, and
     * the menu actions refuse to act while it is null.
     */
    private var _schedule_info_model:ScheduleInfoModel.MsgModel.ObjModel ? = null
    /**
     * Starts false and becomes true only when the permission reply succeeds with obj true. The
     * click handlers read it at click time, so a permission reply that arrives after the entry has
     * loaded still takes effect.
     */
    private var _schedule_permission = false
    private var _schedule_id:String ?= null
    private var _schedule_source:String ?= null

    private var _dialog: AlertDialog ?= null

    /**
     * True while _br is registered; cleared by whichever of finish or onDestroy unregisters it
     * first.
     */
    private var _br_tag = true
    // reloads the schedule when a change is broadcast
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_schedule_info()
                ._get_schedule_info(_schedule_source,_schedule_id)
        }
    }

    /**
     * The extras are read before either request because the entry request needs both values. The
     * receiver is registered last, after the first load has been requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _schedule_source = intent.getStringExtra("_schedule_info_source")
        _schedule_id = intent.getStringExtra("_schedule_info_id")
        _init_view()

        _presenter_schedule_if_kinder_info()._get_schedule_has_kinder_info()

        _presenter_schedule_info()._get_schedule_info(_schedule_source,_schedule_id)

        BroadCastUtil.getIns(this)
            ._get_broadcast("_hz_schedule_info",_br)
    }

    /**
     * The synthetic _action_title view is set only after _init_action has been given the layout.
     */
    private fun _init_view(){
        _init_action(R.layout.activity_schedule_info_layout_kt)

        _action_title.text = _activity_title
    }

    override fun _get_schedule_kinder_info(
        _result: Boolean,
        _interface_name: String,
        _model: ScheduleIfKinderModel.MsgModel?,
        _error: String?
    ) {
        // A failed reply, a null model or obj false all leave permission false.
        if(_result && _model != null){
            if(_model.obj){
                _schedule_permission = true
            }
        }
    }

    override fun _get_schedule_info(
        _result: Boolean,
        _interface_name: String,
        _model: ScheduleInfoModel.MsgModel.ObjModel?,
        _error: String?
    ) {
        // A successful reply with a null model is ignored, and the views keep whatever they showed
        // before. Any failed reply is reported as a deleted entry.
        if(_result){
            if(_model == null){
                return
            }
            _schedule_info_model = _model

            _schedule_info_content.text = _schedule_info_model?.content

            _schedule_info_time.text = "日程时间：${_schedule_info_model?.begin_date}" +
                    "   安排人：${_schedule_info_model?.creator_name}"

            // A null or empty reminder date shows the placeholder text instead.
            if(_schedule_info_model?.reminder_date.isNullOrEmpty()){
                _schedule_info_remind_time.text = "提醒时间：暂无"
            }
            else{
                _schedule_info_remind_time.text = "提醒时间：${_schedule_info_model?.reminder_date}"
            }
            if (_schedule_info_model?.reminderList.isNullOrEmpty()){
                _schedule_info_remind_person.text = "提醒人：暂无"
            }
            else{
                // Names are joined with a trailing comma after each one, then the last comma is
                // cut off. For example, reminders "A" and "B" give "A,B," and then "A,B". The list
                // is known to be non-empty here, so length-1 is never negative. Each name uses
                // user_name and falls back to name; if both are null, Kotlin appends the text
                // "null".
                var _reminder_name = ""

                for (i in 0 until (_schedule_info_model?.reminderList?.size ?: 0)){
                    _reminder_name += _schedule_info_model?.reminderList?.get(i)?.user_name
                        ?:_schedule_info_model?.reminderList?.get(i)?.name
                    _reminder_name += ","
                }
                _schedule_info_remind_person.text = "提醒人：" + _reminder_name.substring(0,_reminder_name.length-1)
            }

            // Each branch replaces the button's click listener, so after a reload only the handler
            // for the current status is attached. Any other status value leaves the state views as
            // they were.
            when(_schedule_info_model?.status){
                "Pu" -> {
                    _schedule_info_state?.text = "日程状态：未完成"
                    _schedule_info_state?.setTextColor(Color.parseColor("#a3a3a3"))
                    _schedule_info_state_btn?.text = "点击完成"
                    _schedule_info_state_btn?.setBackgroundColor(Color.parseColor("#19b28c"))
                    _schedule_info_state_btn?.setTextColor(Color.parseColor("#ffffff"))

                    _schedule_info_state_btn?.setOnClickListener {
                        if(!_schedule_permission){
                            _hzkj_toast_error(this,"您没有权限更改日程状态")

                            return@setOnClickListener
                        }

                        // Sends the opposite status, "Cf", and copies the other fields from the
                        // loaded entry, using "" for missing fields and "0" when _branch_id is
                        // null.
                        _presenter_schedule_result()
                            ._update_schedule_info(
                                _schedule_info_model?.id?:"",
                                "Cf",
                                _schedule_info_model?.content?:"",
                                _schedule_info_model?.begin_date?:"",
                                _schedule_info_model?.reminder_date?:"",
                                _schedule_info_model?.reminder?:"",
                                "S",
                                _branch_id?:"0",
                                ""
                            )
                    }
                }
                "Cf"->{
                    _schedule_info_state?.text = "日程状态：已完成"
                    _schedule_info_state?.setTextColor(Color.parseColor("#07a86d"))
                    _schedule_info_state_btn?.text = "取消完成"
                    _schedule_info_state_btn?.setBackgroundColor(Color.parseColor("#dbdbdb"))
                    _schedule_info_state_btn?.setTextColor(Color.parseColor("#6b6b6b"))

                    _schedule_info_state_btn?.setOnClickListener {
                        if(!_schedule_permission){
                            _hzkj_toast_error(this,"您没有权限更改日程状态")

                            return@setOnClickListener
                        }

                        // Mirror of the "Pu" branch: sends status "Pu" with the same field
                        // fallbacks.
                        _presenter_schedule_result()
                            ._update_schedule_info(
                                _schedule_info_model?.id?:"",
                                "Pu",
                                _schedule_info_model?.content?:"",
                                _schedule_info_model?.begin_date?:"",
                                _schedule_info_model?.reminder_date?:"",
                                _schedule_info_model?.reminder?:"",
                                "S",
                                _branch_id?:"0",
                                ""
                            )
                    }
                }
            }
        }
        else{
            _hzkj_toast_error(this,"当前日程已经被删除")
        }
    }

    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        // Only the update request is matched by name; every other result is treated as the outcome
        // of a delete.
        if(_interface_name == "/api/updateScheduleAjax"){
            if(_result){
                // On success no view is changed here; a reload depends on the broadcast reaching
                // _br.
                sendBroadcast(Intent("_hz_schedule_info"))
            }
            else{
                _hzkj_toast_error(this,_message?:"更改失败")
            }
        }
        else if(_result){
            // A successful delete closes the screen, and finish also unregisters the receiver.
            _hzkj_toast(this,_message?:"删除成功")

            finish()
        }
        else{
            _hzkj_toast_error(this,_message?:"删除失败")
        }
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override  fun onCreateOptionsMenu(menu:Menu?):Boolean{
        menuInflater.inflate(R.menu.base_info_menu,menu)
        return true
    }

    /**
     * Both actions first require a loaded entry and then permission, and return early otherwise.
     */
    override fun onOptionsItemSelected(item:MenuItem):Boolean{
        when(item.itemId){
            R.id.action_delete->{
                if (_schedule_info_model == null){
                    return true
                }

                if(!_schedule_permission){
                    _hzkj_toast_error(this,"您没有权限删除他人创建的日程")

                    return true
                }

                // The delete request runs only from the dialog's positive button, and it takes the
                // id from the launching intent rather than from the loaded model.
                _dialog = DialogUtil.getIns(this)
                    ._get_dialog_two_btn("提示",
                        "确认删除吗？",
                        "确定","取消",object : DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                _presenter_schedule_result()
                                    ._delete_schedule_info(intent.getStringExtra("_schedule_info_id")?:"")
                            }
                        },null
                    )

                // Both dialog buttons get the same text colour once the dialog has been built.
                DialogUtil.getIns(this)
                    ._get_dialog_button_positive(_dialog)
                    .setTextColor(Color.parseColor("#148f70"))

                DialogUtil.getIns(this)
                    ._get_dialog_button_negative(_dialog)
                    .setTextColor(Color.parseColor("#148f70"))
            }

            R.id.action_update->{
                if (_schedule_info_model == null){
                    return true
                }

                if(!_schedule_permission){
                    _hzkj_toast_error(this,"您没有权限修改他人创建的日程")

                    return true
                }

                if (_schedule_info_model != null){
                    // The model is passed as an extra under "_schedule_info_model"; the cast
                    // succeeds only if ObjModel implements Serializable.
                    startActivity<ScheduleUpdateActivity>(
                        "_schedule_info_model" to (_schedule_info_model as Serializable)
                    )
                }
                else{
                    _hzkj_toast_error(this,"日程数据错误，暂时无法修改")
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters in finish as well as onDestroy; the flag stops the second call from
     * unregistering again.
     */
    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)
                ._get_un_broadcast(_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)
                ._get_un_broadcast(_br)
        }

        super.onDestroy()
    }
}
