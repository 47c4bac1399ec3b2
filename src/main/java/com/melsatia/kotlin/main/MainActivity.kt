/*
 * Hosts the app's main tabbed screen, with home, chat and mine fragments in a ViewPager driven by
 * a bottom bar, plus the app update and push-token work. onCreate fills the legacy user info,
 * builds the pager, registers two broadcast receivers and then sends the update-check broadcast
 * that one of them handles. Update results come back through the ViewBase callbacks: a newer
 * server version opens UpdateDialog, whose click starts a download, and progress and completion
 * update that dialog. A static _is_finish flag is false while this screen is alive and true once
 * it finishes.
 */
package com.melsatia.kotlin.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.main.home.MainInOaHomeFragment
import com.melsatia.kotlin.main.message.HigherMessageListActivity
import com.melsatia.kotlin.main.message.MainInChatFragment
import com.melsatia.kotlin.main.mine.MainInMineFragment
import com.melsatia.kotlin.main.report.MainInReportFragment
import com.melsatia.kotlin.main.server.MainInServerFragment
import com.melsatia.kotlin.message.work.list.WorkMessageListActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.util.homepager.MainBottomLayout
import com.melsatia.kotlin.util.homepager.MainPageTransformer
import com.melsatia.org.chat.ChatPresenter
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.dialog.UpdateDialog
import com.melsatia.org.util.model.UserInfo

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.base.properties.*
import hzkj.hzkj_data_library.base.user.*
import hzkj.hzkj_data_library.data.entity.result.CntResultModel
import hzkj.hzkj_data_library.data.entity.update.UpdateCrmModel
import hzkj.hzkj_data_library.data.presenter.base.*
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.presenter.upload.StatisticsHzUploadThread
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateCrmInterface
import hzkj.hzkj_data_library.ui.install.InstallUtil
import hzkj.hzkj_data_library.ui.version.VersionUtil

import kotlinx.android.synthetic.main.activity_main_layout_kt.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class MainActivity : BaseActivity(), ViewBaseResultInterface, ViewBaseUpdateCrmInterface {

    override fun onCreate(savedInstanceState: Bundle?) {

        // Cleared before anything else so get_is_finish reports the screen as running during
        // creation; finish sets it back to true.
        _is_finish = false

        qqkj.qqkj_library.view.statusbar.StatusBarUtil.getIns(this).set_status_bar_color(Color.parseColor("#148f70"))

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_layout_kt)

        // Runs before the view setup, so CommonUtil.userInfo and the Glide options already exist
        // when the fragments and ChatPresenter are created below.
        _init_old_user()

        _init_view()

        // Registration comes before _init_server, which only sends the "_main_check_app_update"
        // broadcast that the receiver registered here reacts to.
        _init_br()

        _init_server()

        // Binds the device push token and opens any pending push target once the pager is ready.
        _push_page()

        ChatPresenter.getInstance().init()
    }

    override fun onResume() {
        super.onResume()

        _home_fragment?._get_main_home_data()

        _message_fragment?._get_org_list()

        Handler().postDelayed({
            _report_fragment?._get_report_data(this)
        },2000)

        // Re-queried on every resume, so the message badge follows changes made on other screens.
        _superior_msg_unread_cnt_req()
    }

    /**
     *  -------- 老接口处理 --------
     */
    private fun _init_old_user() {
        // A fresh UserInfo replaces any previous one each time this screen is created.
        CommonUtil.userInfo = UserInfo()

        CommonUtil.userInfo.user_id = get_user_id()
        CommonUtil.userInfo.un_id = get_un_id()
        CommonUtil.userInfo.kinder_domain = get_kinder_domain()
        CommonUtil.userInfo.mobile_phone = get_user_phone()
        CommonUtil.userInfo.name = get_user_name()
        CommonUtil.userInfo.pic_url = get_user_head()
        CommonUtil.userInfo.kinder_name = get_kinder_name()
        com.melsatia.org.util.GlideOptions.initOptions()
    }

    /**
     *  -------- 页面初始化 --------
     */
    private var _home_fragment: MainInOaHomeFragment? = null
    private var _message_fragment: MainInChatFragment? = null
    private var _report_fragment: MainInReportFragment? = null
    private var _server_fragment: MainInServerFragment? = null

    private var _fragment_list: ArrayList<Fragment> = ArrayList()

    private var _vriable_count = 0

    private fun _init_view() {

        _home_fragment = MainInOaHomeFragment()
        _message_fragment = MainInChatFragment()

        // Order sets the page indexes: 0 home, 1 message, 2 mine. These match the currentItem
        // values in MainCallBackListener and the count of 3 in MainFragmentAdapter.
        _fragment_list.add(_home_fragment ?: MainInOaHomeFragment())
        _fragment_list.add(_message_fragment ?: MainInChatFragment())
        _fragment_list.add(MainInMineFragment())

        // With only three pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // recreates one.
        _main_viewpager.offscreenPageLimit = 3
        _main_viewpager.setPageTransformer(true,MainPageTransformer())
        _main_viewpager.adapter = MainFragmentAdapter(supportFragmentManager)

        _main_bottom_layout.setOnCallbackListener(MainCallBackListener())

        _main_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(_state: Int) {
                when(_state){
                    // Syncs the bar highlight only when a swipe settles; by then currentItem
                    // already holds the target page. Taps set currentItem directly in
                    // MainCallBackListener.
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        _main_bottom_layout.setResidAndColor(_main_viewpager.currentItem)
                    }
                }
            }

            override fun onPageScrolled(_position: Int, _position_offset: Float, _position_offset_pixels: Int) {

            }

            override fun onPageSelected(_position: Int) {

            }
        })
    }

    /**
     *  -------- Fragment适配器 --------
     */
    inner class MainFragmentAdapter(_fragment_manager: FragmentManager): FragmentPagerAdapter(_fragment_manager){

        override fun getItem(_position: Int): Fragment {

            // Returns the prebuilt instance from _fragment_list rather than creating one, so the
            // held references stay the ones shown.
            return _fragment_list[_position]
        }

        override fun getCount(): Int {
            // Must not exceed _fragment_list.size; a fourth position would index past the list in
            // getItem.
            return 3
        }
    }

    inner class MainCallBackListener : MainBottomLayout.ICallbackListener{

        override fun click(_view: View, _view_id: Int) {
            when(_view_id){
                R.id.homeLayout -> {
                    _main_viewpager.currentItem = 0
                }
                R.id.reportLayout -> {
                    // The report tab opens a separate activity instead of a pager page. The tapped
                    // view is made clickable again 1000 ms later.
                    startActivity<ReportWebActivity>()

                    Handler().postDelayed({_view.isClickable = true},1000)
                }
                R.id.messageLayout -> {
                    _main_viewpager.currentItem = 1
                }
                R.id.mineLayout -> {
                    _main_viewpager.currentItem = 2
                }
            }
        }
    }

    /**
     *  ----------- 注册监听 -----------
     */
    private var _br_tag = true
    /**
     * _br_tag starts true and is cleared by whichever of finish or onDestroy runs first, so the
     * two receivers are unregistered only once.
     */
    private fun _init_br() {
        qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(this)._get_broadcast("_main_insert_ali_push_token",_br_insert_ali_push_token)

        qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(this)._get_broadcast("_main_check_app_update",_br_check_app_update)
    }

    /**
     *  ----------- 调用检测更新 -----------
     */
    internal var _update_dialog: UpdateDialog? = null

    private fun _init_server() {
        // The check is not called directly; it runs when _br_check_app_update receives this
        // action, which includes its storage check.
        sendBroadcast(Intent("_main_check_app_update"))
    }

    private fun _check_app_update() {
        // The local version code is sent with "kinder" to the update presenter, and the answer
        // arrives in _get_base_update_info.
        var _version_code = VersionUtil.getIns(this)._get_version()._version_code
        _presenter_crm_kinder_update(this)._get_update_info(_version_code,"kinder")
    }

    private val _handler = Handler()

    /**
     * Stored as a lambda property and invoked from onResume. The un_id falls back to "0" when the
     * context or id is missing.
     */
    val _superior_msg_unread_cnt_req: () -> Unit = {
        var _un_id = get_app_context()?.get_un_id() ?: "0"
        _request(
            this,
            mapOf("_interface_name" to "/app/selectMsgNoReadAnNoCheckCnt",
                "un_id" to _un_id),
            CntResultModel(),
            {_success, _interface_name, _error, _other ->
                if (_success){
                    // as? yields null for any other result type, and a failed or unsuccessful
                    // response leaves the badge as it was.
                    val _model = _other as? CntResultModel
                    if (_model != null && _model.success) {
                        // For example, obj 3 shows the hint and obj 0 hides it.
                        if (_model.obj > 0) {
                            _main_bottom_message_hint.visibility = View.VISIBLE
                        } else {
                            _main_bottom_message_hint.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     *  ----------- 消息插入 -----------
     */
    private val _br_insert_ali_push_token = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Rebinds the push token with the same arguments as _push_page; the result arrives in
            // _get_base_result.
            _presenter_crm_user_result(this@MainActivity)._insert_user_device(get_ali_token(),"android","","kinder")
        }
    }
    /**
     *  ----------- 检测更新 -----------
     */
    private val _br_check_app_update = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // The update check runs only when external storage is mounted, because the APK is
            // downloaded there; otherwise the user just sees a toast.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
                _check_app_update()
            } else {
                _hzkj_toast_error("您的手机缺少SD卡，无法为您更新APP")
            }
        }
    }

    /**
     *  ----------- 检查APP升级结果 -----------
     */
    override fun _get_base_update_info(_result: Boolean, _interface_name: String, _model: UpdateCrmModel.ObjModel?, _error: String?) {
        // A failed request or a null model does nothing at all.
        if (_result && _model != null){

            // Built up front but sent only in the branch where no APP upgrade is needed.
            var get_main_mine_update_hint = Intent("_get_main_mine_version_hint")

            // The local code string is parsed as an Int, so a non-numeric value throws here. For
            // example, local "12" against server 13 opens the dialog, while 13 against 13 falls to
            // the else branch.
            if (Integer.parseInt(VersionUtil.getIns(this)._get_version()._version_code) < _model.version){
                //  需要 APP 升级
                _update_dialog?.dismiss()
                _update_dialog = null
                // Any earlier dialog is dismissed and dropped first, so only one update dialog is
                // open at a time.
                _update_dialog = UpdateDialog(this, this, 0, object : UpdateDialog.OnUpdateClickListener {
                    override fun _update_click() {
                        // Progress reports arrive in _get_base_update_param, and the end of the
                        // download arrives in _get_base_download_result.
                        _presenter_crm_kinder_update(this@MainActivity)._download_file(this@MainActivity,_model.package_url,"dh_kinder","_kinder_ins_release.apk")
                    }
                })
                _update_dialog?.show()
            } else {
                // The two branches differ only in the tag passed, "ICLD" or "CA". The stored
                // "_dh_id_kinder_version" defaults to 0 when absent. For example, stored "5"
                // against kinder_version 4 flags an update, and stored 4 against 4 does not.
                if (_model.system_type != "CA"){
                    if ((_get_hz_interface("_dh_id_kinder_version")?.let { Integer.parseInt(it) } ?: 0) > _model.kinder_version){
                        //  有版本更新
                        _set_server_version_update(true,"ICLD")
                    } else {
                        _set_server_version_update(false,"ICLD")
                    }
                } else {
                    if ((_get_hz_interface("_dh_id_kinder_version")?.let { Integer.parseInt(it) } ?: 0) > _model.kinder_version){
                        //  有版本更新
                        _set_server_version_update(true,"CA")
                    } else {
                        _set_server_version_update(false,"CA")
                    }
                }

                //  APP 不需要更新
                sendBroadcast(get_main_mine_update_hint)
            }
        }
    }

    override fun _get_base_update_param(_index: Int, _progress: Int) {
        // Only changes the dialog text; a null dialog ignores the progress.
        _update_dialog?._set_dialog_content("正在为您下载中，${_progress}%")
    }

    override fun _get_base_download_result(_result: Boolean, _success_file_path: String, _error: String) {
        if (_result) {
            hzkj_log(_success_file_path)
            _update_dialog?._set_dialog_content("正在为您安装中，请稍后")
            // The uiThread block is posted at once from the background task, so the install call
            // and the dismiss run on the main thread.
            doAsync {
                uiThread {
                    InstallUtil.getIns(this@MainActivity)._get_install_apk(_success_file_path,"com.melsatia.org.dh.fileProvider")
                    _update_dialog?.dismiss()
                }
            }
        } else {
            // On failure the dialog is closed so the user is not left on a stalled download
            // message.
            _update_dialog?.dismiss()
            //  下载APK失败
            _hzkj_toast_error("下载APK失败，请稍后重试")
        }
    }

    /**
     *  ----------- 绑定用户结果 -----------
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        // Only failures of the device binding are shown; a success is silent.
        if (!_result) {
            _hzkj_toast_error("推送服务绑定失败，请联系管理员")
        }
    }

    override fun _get_user_permission() {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED){
            _hzkj_toast_error("请检查您的手机是否存在SD卡")
        }
    }

    /**
     * An empty array means BaseActivity is asked for no runtime permissions; _get_user_permission
     * only checks storage and shows a toast.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     *  --------- 生命周期 ----------
     */
    override fun finish() {
        _is_finish = true

        // The upload threads are stopped only on this path. onDestroy unregisters the receivers
        // alone.
        if (_br_tag){

            StatisticsHzUploadThread._stop_upload()
            ExceptionHzUploadThread._stop_upload()

            _br_tag = false

            qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(this)._get_un_broadcast(_br_insert_ali_push_token)

            qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(this)._get_un_broadcast(_br_check_app_update)
        }

        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction without finish; the flag keeps it from unregistering twice after
        // finish already ran.
        if (_br_tag){
            _br_tag = false

            qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(this)._get_un_broadcast(_br_insert_ali_push_token)

            qqkj.qqkj_library.broadcast.BroadCastUtil.getIns(this)._get_un_broadcast(_br_check_app_update)
        }

        super.onDestroy()
    }

    companion object {
        /**
         * Shared by every instance through the companion. It stays true until some MainActivity
         * runs onCreate.
         */
        private var _is_finish = true

        fun get_is_finish(): Boolean {
            return _is_finish
        }

        fun set_is_finish(_is_finish: Boolean) {
            MainActivity._is_finish = _is_finish
        }
    }

    /**
     *  --------- 推送页面跳转 ----------
     */
    private fun _push_page() {

        // Also binds the token at launch, apart from the broadcast-triggered rebind.
        _presenter_crm_user_result(this)._insert_user_device(get_ali_token(),"android","","kinder")

        when(get_push_type()){
            "_work_message" -> {
                startActivity<WorkMessageListActivity>()
            }
            "higherMessage" -> {
                startActivity<HigherMessageListActivity>()
            }
        }

        // The push type is cleared after handling, so a later start does not reopen the same
        // target; unknown types are just cleared.
        _set_push_type("")
    }

    private var _exit_app_time: Long = 0
    override fun onKeyDown(_key_code: Int, _event: KeyEvent): Boolean {
        // The back key never reaches super.onKeyDown, so it goes to the double-press exit instead
        // of the default handling.
        if (_key_code == KeyEvent.KEYCODE_BACK) {
            _app_exit()
            return false
        }
        return super.onKeyDown(_key_code, _event)
    }

    fun _app_exit() {
        // Starting from 0, the first press always shows the toast. For example, a press at 10000
        // ms is stored; a second at 11500 differs by 1500 and closes every activity, while one at
        // 12500 shows the toast again.
        if (System.currentTimeMillis() - _exit_app_time > 2000) {
            _hzkj_toast("再按一次退出程序")
            _exit_app_time = System.currentTimeMillis()
        } else {
            get_hzkj_stack()._finish_all_activity()
        }
    }
}
