/*
 * Runs the attendance clock-in screen. It hosts AttenceListFragment, loads the wifi and site
 * fences, checks the phone clock against the server, and reacts to broadcasts from other screens.
 * onCreate requests the fence settings, and their callback fills the fragment's wifi and GPS
 * lists. That callback then starts two chained permission requests through _type: the first reply
 * reveals the bottom bar, and a later "yes" enables the options menu. onResume asks for the server
 * time each time the screen returns. The receivers share _sa_id, _commuter_time and _snack_show
 * with the click handlers and are unregistered once, guarded by _br_tag.
 */
package com.melsatia.kotlin.attence.list.attence

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.melsatia.kotlin.attence.add.AttenceAddActivity
import com.melsatia.kotlin.attence.list.apply.AttenceInApplyListActivity
import com.melsatia.kotlin.attence.list.setting.setting.AttenceSettingListActivity
import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.attendance.model.StaffIoModel
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_attence_permission_info
import hzkj.hzkj_data_library.base.global._presenter_attence_setting_list
import hzkj.hzkj_data_library.base.global._presenter_attence_time_info
import hzkj.hzkj_data_library.base.global.get_branch_name
import hzkj.hzkj_data_library.base.global.get_kinder_name
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global.get_user_phone
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.visable.VisableUtil
import java.util.Date
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_attence_list_layout_kt.*
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil

class AttenceListActivity:BaseActivity(), ViewBaseResultInterface, ViewAttenceSettingListInterface, ViewAttencePermissionInfoInterface, View.OnClickListener {
    /**
     * True while the five receivers are registered. finish and onDestroy both check it, so the
     * unregister calls run only once.
     */
    private var _br_tag = true
    private val _activity_title = "考勤打卡"

    private var _menu:Menu? = null
    /**
     * Set while the report snackbar is up, so repeated show broadcasts don't reattach the action
     * or show it again. Only a hide broadcast clears it.
     */
    internal var _snack_show = false
    internal var _attence_list_fragment_model: AttenceListFragment?= null
    internal var _snack_bar:Snackbar? = null

    /**
     * Latched after the first clock-mismatch report, so each activity instance queues at most one
     * even though onResume fetches the time again.
     */
    private var _is_upload_time = false
    /**
     * Filled by the _add_param broadcast. Both this and _commuter_time must be non-empty for the
     * camera button to fade in, and both are passed on to AttenceAddActivity.
     */
    private var _sa_id:String? = null
    private var _commuter_time:String? = null
    /**
     * Step counter for _get_attence_permission_info: 1 means the first reply is still expected,
     * and 2 covers every later reply.
     */
    private var _type = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        // Starts the chain: the settings reply fills the fence lists and then sends the first
        // permission request.
        _presenter_attence_setting_list(this)._get_attence_setting_list()

        //注册广播
        BroadCastUtil.getIns(this)._get_broadcast("_hz_attence_list",_br)
        // The same receiver objects must be passed to _get_un_broadcast in finish and onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_attence_list",_br_finish)
        BroadCastUtil.getIns(this)._get_broadcast("_hide_attence_photo",_br_hide_photo)
        BroadCastUtil.getIns(this)._get_broadcast("_add_param",_br_add_param)
        BroadCastUtil.getIns(this)._get_broadcast("_upload_attence_exception",_br_upload_attence_exception)
    }

    override fun onResume() {
        // Sent on every resume so a changed phone clock is caught each time the screen comes back.
        // The reply is compared with the phone clock in _get_base_result.
        _presenter_attence_time_info(this)._get_attence_time_info()
        super.onResume()
    }

    /*
    初始化视图
     */
    private var _staff_list = ArrayList<StaffIoModel>()
    /**
     * The snackbar is built once here with an indefinite duration. Its action is only attached
     * when it is first shown.
     */
    private fun _init_view(){
        _init_action(R.layout.activity_attence_list_layout_kt)
        _action_title.text = _activity_title
        _attence_list_fragment_model = supportFragmentManager.findFragmentById(R.id._attence_list_fragment) as AttenceListFragment
        _snack_bar = Snackbar.make(_attence_list_bottom,"检测到您无法打卡，是否上报？",Snackbar.LENGTH_INDEFINITE)
    }

    /*
    返回user权限
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    }


    override fun _get_user_permission() {
    }

    /*------------------------------------------------------
    ---------------------系统内部方法----------------------
    ------------------------------------------------------*/
    /*
    更新点击事件
    */
    override fun _get_attence_permission_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
        // The first reply ignores _model, shows the bottom bar and sends the second request, whose
        // reply returns here with _type now 2. Later replies only enable the menu when _model
        // equals "yes".
        if(_type == 1){
            _type = 2
            _attence_list_bottom.visibility = View.VISIBLE
            _attence_list_bottom_line.visibility = View.VISIBLE
            _presenter_attence_permission_info(this)._get_attence_permission_info("set_attend_way_btn")
        }else if("yes" == _model){
            //静态判断权限
            val _size = _menu?.size() ?:0
            // Undoes onPrepareOptionsMenu, which hid and disabled every item. If the menu has not
            // been prepared yet, _menu is null and nothing changes.
            for(i in 0 until _size){
                _menu?.getItem(i)?.isVisible = true
                _menu?.getItem(i)?.isEnabled = true
            }
        }
    }

    /*
    更新时间
    */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(_result){
            // _message carries the server time as text, and it is parsed into a Date.
            val _date = DateFormatUtil()._get_date_3(_message)
            val _time = _date.time
            val _phone_time = Date()
            if(!_is_upload_time){
                // The difference is absolute milliseconds, so a phone running fast or slow counts
                // the same. For example, server 10:00:00 and phone 10:02:30 gives 150000, which is
                // above the 60000 limit, so one report is queued.
                val _compare_time = abs(_time - _phone_time.time)
                if(_compare_time > 1*60*1000 ){
                    _is_upload_time = true
                    // The title is built from get_kinder_name, get_branch_name, get_user_name and
                    // get_user_phone, and the detail holds both times.
                    ExceptionHzUploadThread._add_data("2",
                        "${get_kinder_name()}-${get_branch_name()}-${get_user_name()}-${get_user_phone()}考勤时间异常(用户修改手机时间)",
                        "手机时间为：${DateFormatUtil()._get_time_4(_phone_time)}\n服务器时间为：${_message}")
                }
            }
        }
    }

    /*
    设置围栏
     */
    override fun _get_attence_setting_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>, _error: String?,
                                           _page:Int?,  _refresh:Boolean?, _other: HashMap<String, Any>?) {
        // A failed request adds no fences, but the permission request at the end still runs, so
        // the bottom bar appears either way.
        if(_result){
            if(_model.size > 0){
                for(i in 0 until _model.size){
                    // The fence goes into the fragment's wifi or GPS list by its type. A fence of
                    // any other type only reaches _staff_list.
                    if("wifi" == _model[i].type){
                        _attence_list_fragment_model?.get_list_wifi()?.add(_model[i])
                    }
                    if("site" == _model[i].type){
                        _attence_list_fragment_model?.get_list_gps()?.add(_model[i])
                    }
                    // Every fence, whatever its type, is copied into _staff_list, which is never
                    // cleared here.
                    val _models = StaffIoModel()
                    _models.id = _model[i].id
                    _models.address = _model[i].address
                    _models.branch_id = _model[i].branch_id
                    _models.create_date = _model[i].create_date
                    _models.creator = _model[i].creator
                    // A null coordinate is stored as 0.0.
                    _models.latitude = _model[i].latitude?.toDouble() ?: 0.0
                    _models.longitude = _model[i].longitude?.toDouble() ?: 0.0
                    _models.name = _model[i].name
                    _models.range = _model[i].range
                    _models.type = _model[i].type
                    _staff_list.add(_models)
                }
                Log.e("testtest",_staff_list.size.toString())
            }
        }

        //请求是否为上报请求绑定
        _presenter_attence_permission_info(this)._get_attence_permission_info("attend_statistics_btn")
    }

    /*-------------------------------------------------------
    ---------------------处理打卡提示信息--------------------
     */
    private var _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _attence_list_fragment_model?._refresh_data()
        }
    }

    private var _br_finish = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    private var _br_add_param = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Each broadcast overwrites both values. A missing extra leaves the field null, which
            // keeps the camera button hidden.
            _sa_id = _intent?.getStringExtra("_sa_id")
            _commuter_time = _intent?.getStringExtra("_commuter_time")
        }
    }

    private var _br_upload_attence_exception = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {

            // A true _is_show_snack shows the report prompt. A false or missing value hides it and
            // allows it to be shown again.
            if(_intent?.getBooleanExtra("_is_show_snack",false) == true){
                if(!_snack_show){
                    _snack_show = true
                    // Clicking the action shows a toast and queues an upload containing the
                    // fragment's GPS and wifi exception text.
                    _snack_bar?.setAction("点我上报",object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            _hzkj_toast(this@AttenceListActivity,"上报成功")
                            ExceptionHzUploadThread._add_data("2","${get_kinder_name()}--${get_user_name()}考勤异常",
                                "GPS信息：\n${_attence_list_fragment_model?.get_gps_exception()}\n${""}"
                                        +"WIFI信息：\n${_attence_list_fragment_model?.get_wifi_exception()}")
                            // _snack_show stays true after this dismiss, so the prompt cannot
                            // reappear until a broadcast with _is_show_snack false resets it.
                            _snack_bar?.dismiss()
                        }
                    })
                    _snack_bar?.show()
                }
            }else{
                _snack_show = false
                _snack_bar?.dismiss()
            }
        }
    }

    private val _br_hide_photo = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, _intent: Intent?) {
            // A _type of 0, or a missing extra, re-evaluates the camera button. Any other value
            // fades the button out if it is visible.
            if(_intent?.getIntExtra("_type",0) == 0){
                // Only an explicit false from the fragment takes this path. A null fragment or a
                // true result goes to the else branch and hides the button.
                if(_attence_list_fragment_model?.get_result_location()  == false){
                    if(_attence_list_camera.visibility == View.GONE){
                        // The button fades in only when both parameters from _add_param are
                        // present; otherwise it stays gone.
                        if(!_sa_id.isNullOrEmpty() && !_commuter_time.isNullOrEmpty()){
                            VisableUtil._visable_alpha(_attence_list_camera)
                        }else{
                            _attence_list_camera.visibility = View.GONE
                        }
                    }
                }else{
                    if(_attence_list_camera.visibility == View.VISIBLE){
                        VisableUtil._gone_alpha(_attence_list_camera)
                    }
                }
            }else{
                if(_attence_list_camera.visibility == View.VISIBLE){
                    VisableUtil._gone_alpha(_attence_list_camera)
                }
            }
        }
    }

    /*
    退出处理
     */
    override fun finish() {
        // Whichever of finish or onDestroy runs first does the unregistering, and the flag stops
        // the other from repeating it.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_hide_photo)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_param)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_upload_attence_exception)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Same guarded block as in finish, for when the activity is destroyed without finish
        // having run.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_hide_photo)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_add_param)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_upload_attence_exception)
        }
        super.onDestroy()
    }
    /*
    显示更多界面
    */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.attence_list_menu,menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu is kept so the permission reply can enable its items. Every item starts hidden
        // and disabled each time the menu is prepared.
        _menu = menu
        val _size = menu?.size() ?:0
        for(i in 0 until _size){
            menu?.getItem(i)?.isVisible = false
            menu?.getItem(i)?.isEnabled = false
        }

        return super.onPrepareOptionsMenu(menu)
    }
    /*
    子选项点击
    */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_setting -> {
                // Only the setting item opens a screen, and the call still falls through to the
                // base handler.
                startActivity<AttenceSettingListActivity>()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    //触发Onclick事件
    override fun onClick(_view: View?) {
        when(_view?.id){
            R.id._attence_list_bottom_statistics->{
                startActivity<AttenceInStatisticsListActivity>()
            }
            R.id._attence_list_bottom_apply->{
                startActivity<AttenceInApplyListActivity>()
            }
            R.id._attence_list_camera->{
                // Missing parameters are passed as empty strings rather than null.
                startActivity<AttenceAddActivity>("_sa_id" to (_sa_id ?: ""),"_commuter_time" to (_commuter_time ?: ""))
            }
        }
    }
}
