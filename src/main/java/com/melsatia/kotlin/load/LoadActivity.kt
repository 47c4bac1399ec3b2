/*
 * Acts as the launch screen and decides where the user goes next. It first queues any cached crash
 * report for upload. It then shows the privacy-policy panel if consent was never stored, or
 * otherwise starts auto-login and push setup. Stored credentials go to the login presenter. In
 * kindergarten mode the branch list is fetched next, then MainActivity opens; other modes open
 * DhEduOrgWebActivity, and any failure opens LoginActivity. Every navigation except the two
 * agreement web pages finishes this activity. A one-second timer counts _time down to unlock the
 * agree button.
 */
package com.melsatia.kotlin.load

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.dhEduOrganizeWeb.DhEduOrgWebActivity
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.org.common.repositories.EMClientRepository
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.DemoHelper
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_crm_user_info
import hzkj.hzkj_data_library.base.global._presenter_kinder_branch_list
import hzkj.hzkj_data_library.data.cache.CacheBridgInterface
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.statusbar.StatusBarUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer

/*
* 开机动画
*！！！注意：登录页签所有操作不再本页完成
* */
class LoadActivity : AppCompatActivity(), ViewUserLoginCrmInfoInterface, ViewKinderBranchListInterface, View.OnClickListener {
    var _timer: Timer? = null
    private var mRepository: EMClientRepository? = null//环信仓库
    /**
     * LoadTimerRunnable decrements this on each tick. With the first tick at 0 ms, the values run
     * 4, 3, 2, 1, 0, reaching zero at about 4 s.
     */
    var _time = 5//时间值
    /**
     * A TimerTask can be scheduled only once, so this single instance belongs to the one Timer
     * created in onCreate.
     */
    private val _task: LoadTimerTask = LoadTimerTask(this)

    override fun onCreate(savedInstanceState: Bundle?) {

        //设置透明色状态栏
        StatusBarUtil.getIns(this).set_status_bar_translucent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_layout_kt)
        _start_foreground_service()
        // 开始检查是否有异常信息
        _check_exception()

        // Any non-null stored value counts as consent, and only the agree button writes it.
        val _private_policy = _app_context?._hzkj_local_data?._get_object("_user", "_is_agree_private_policy")
        if (_private_policy == null) {
            findViewById<LinearLayout>(R.id._private_policy_lin).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id._private_policy_lin).visibility = View.GONE

            //自动登录
            _auto_login()

            // 初始化云推送
            _init_sdk()
        }
        //计时器开启相关事件
        _timer = Timer()
        // The countdown runs even when the consent panel is hidden. The first tick fires
        // immediately and the rest follow every 1000 ms.
        _timer!!.schedule(_task, 0, 1000);
    }

    /*
    * 方法的监听事件
    * */
    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._not_agree_txt -> {
                // Declining stores nothing, so the panel appears again on the next launch.
                finish()
            }
            R.id._agree_txt -> {//如果用户同意此协议，那么才能记录为true
                // Consent is saved before push and login start, so later launches take the
                // auto-login branch in onCreate.
                _app_context?._hzkj_local_data?._save_object(true, "_user", "_is_agree_private_policy")
                // 初始化云推送
                _init_sdk()
                //自动登录
                _auto_login()
            }
            R.id.login_conceal_text -> {
                startActivity<ConcealInfoWebActivity>()
            }
            R.id.login_softserver_text -> {//软件服务合同协议
                startActivity<SoftServerInfoWebActivity>()
            }
        }
    }

    /*
    * 初始化云推送
    * */
    fun _init_sdk() {
        // Registration is asynchronous. Its result arrives in LoadCloudChannelCallback, which
        // later triggers the vendor channel registration.
        initCloudChannel();//初始化阿里云推送
        initPushChannel();
        DemoHelper.getInstance().init(this);
    }

    /*
    * 程序自动登录相关操作：判断程序当前是否已经登录
    * */
    private fun _auto_login() {
        //判断当前登录状态
        val _user_auto = _app_context?._hzkj_local_data?._get_object("_user", "_user_login_auto")
        val _user_phone = _app_context?._hzkj_local_data?._get_object("_user", "_user_login_phone")
        val _user_pass = _app_context?._hzkj_local_data?._get_object("_user", "_user_login_pass")

        //判断是否有账号;如果有开始做登录操作
        if (_user_phone != null && _user_pass != null && "" != _user_phone && "" != _user_pass && _user_auto != null && _user_auto as Boolean) {
            //获取切换值
            val _switch = _app_context?._hzkj_local_data?._get_object("_user", "_login_switch_value") as? Int ?: 3//3幼儿园模式
            // The result comes back through _get_user_login_info.
            _presenter_crm_user_info(this)._user_login(_user_phone.toString(), _user_pass.toString(), _switch)
        } else {
            startActivity<LoginActivity>()
            finish()
        }
    }

    override fun _get_user_login_info(_result: Boolean, _interface_name: String, _model: UserLoginCrmModel.ObjModel?, _error: String) {
        if (_result) {
            //获取切换值
            val _switch = _app_context?._hzkj_local_data?._get_object("_user", "_login_switch_value") as? Int ?: 3//3幼儿园模式
            if (_switch == 3) {//幼儿园模式：需要获取当前账号所拥有的分园信息
                _presenter_kinder_branch_list(this)._get_kinder_branch_list()
            } else {//机构模式
                // Organisation mode uses a fixed branch id "1" and an empty branch name. The user
                // fields come from the login model and may be null.
                CommonUtil.branchId = "1"
                _cache_branch("1", "", _model?.user_id, _model?.user_name, _model?.head_pic)
                startActivity<DhEduOrgWebActivity>()
                finish()
            }
        } else {
            startActivity<LoginActivity>()
            finish()
        }
    }

    /*
    * 分园列表返回事件
    * 缓存当前默认分园：id
    * */
    override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A failed call and an empty branch list are handled alike: an error toast is shown and
        // LoginActivity opens.
        if (_result && _model.size > 0) {
            // 初始化环信：
            HyChatUtil()._hy_chat_login(object : HyChatUtil.HyLoginInterface {
                override fun _hy_login_result(_result: Boolean, _message: String?) {
                    mRepository = EMClientRepository()
                    mRepository?.loadAllInfoFromHX()//环信
                }
            })

            // Only the first branch in the list becomes the default.
            CommonUtil.branchId = _model[0].id
            //保存默认分园信息
            _cache_branch(_model[0].id, _model[0].name, _model[0].kindergarten_user_id, _model[0].user_name, _model[0].pic_url)
            startActivity<MainActivity>()
            finish()
        } else {
            _hzkj_toast_error(this, "当前账号分园错误，请联系管理员")
            startActivity<LoginActivity>()
            finish()
        }
    }

    /*
    * 初始化阿里云推送通道
    * */
    private fun initCloudChannel() {
        // 通过该方法初始化SDK，通过返回获取到设备标识
        val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
        pushService.register(this, LoadCloudChannelCallback(this, pushService))
    }

    /*
* android 8.0以上必须要注册一个渠道通道
* */
    private fun initPushChannel() {
        // NotificationChannel exists only from API 26, so older devices skip creating the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建NotificationManager
            val _notification_manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // 通知渠道的id
            val _channel_id = "_hz_dh_app"
            // 用户可以看到的通知渠道的名字.
            val _channel_name: CharSequence = "学前教育管理平台软件"

            val _importance: Int = NotificationManager.IMPORTANCE_HIGH

            val _channel: NotificationChannel = NotificationChannel(_channel_id, _channel_name, _importance)

            // 用户可以看到的通知渠道的描述
            val _channel_description = "学前教育管理平台软件APP"

            _channel.description = _channel_description

            //LED灯
            _channel.enableLights(true)

            //指定Led灯显示的颜色
            _channel.lightColor = Color.RED

            _channel.enableVibration(true)

            // In a vibration pattern the values alternate between wait and vibrate times in
            // milliseconds. Here it waits 100 ms, vibrates 200 ms, waits 300 ms, and so on.
            _channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

            // 最后在notificationmanager中创建该通知渠道
            _notification_manager.createNotificationChannel(_channel)
        }
    }

    /*
    * 检查异常
    * */
    private fun _check_exception() {
        // 判断当前缓存中是否有缓存的错误
        val _exception_name = _app_context?._hzkj_local_data?._get_object(CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_name")?.toString() ?: ""

        val _exception_info = _app_context?._hzkj_local_data?._get_object(CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_info")?.toString() ?: ""

        // A report is queued only when both its name and its info are present. The cache is
        // emptied before queuing, so the next launch will not queue the same report again.
        if (_exception_name.isNotEmpty() && _exception_info.isNotEmpty()) {
            //清空缓存
            _app_context?._hzkj_local_data?._save_object("", CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_name")
            //清空缓存
            _app_context?._hzkj_local_data?._save_object("", CacheBridgInterface._HZ_CACHE_GLOBAL_NAME, "_exception_info")
            //开启上传线程
            ExceptionHzUploadThread._add_data("1", _exception_name, _exception_info)
        }
    }

    private fun _start_foreground_service() {
    }

}
