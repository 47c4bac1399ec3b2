/*
 * Builds the account screen of the main page: it inflates one layout, fills in the stored phone,
 * name and round head image, and sends taps on its rows to other screens, toasts, a logout dialog
 * or the notification settings. The fragment is its own click listener, so each row only registers
 * this and onClick dispatches by view id. A broadcast receiver is registered in onActivityCreated
 * and removed once in onDestroy; it refreshes the update badge through the same _load_version_hint
 * used at setup. Logging out runs three calls from the dialog's confirm button, and the login-info
 * callback then opens LoginActivity and finishes the host activity. Setup needs the view from
 * onCreateView, since every lookup goes through requireView.
 */
package com.melsatia.kotlin.main.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import com.melsatia.kotlin.advice.AdviceAddActivity
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.icp.IcpWebActivity
import com.melsatia.kotlin.integral.rank.IntegralRankListActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.pass.reset.PassResetActivity
import com.melsatia.kotlin.promote.PromoteMainActivity
import com.melsatia.kotlin.schedule.list.ScheduleMineListActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.kotlin.version.VersionActivity
import com.melsatia.kotlin.workstatistics.WorkStatisticsActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_server_version_update
import hzkj.hzkj_data_library.base.global.get_user_head
import hzkj.hzkj_data_library.base.global.get_user_name
import hzkj.hzkj_data_library.base.global.get_user_phone
import hzkj.hzkj_data_library.base.global._presenter_attence_permission_info
import hzkj.hzkj_data_library.base.global._presenter_crm_user_result
import hzkj.hzkj_data_library.base.global._presenter_user_info
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttencePermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import hzkj.hzkj_data_library.ui.square.SquareTextView

import java.util.HashMap

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Implements the user-info and attendance-permission view callbacks so presenters created with
 * this can report back here; only the user-info callback acts on its reply.
 */
class MainInMineFragment:Fragment(),View.OnClickListener,ViewUserLoginInfoInterface,ViewAttencePermissionInfoInterface {
    /**
     * Holds the inflated layout across onCreateView calls, so a returning fragment gets the same
     * view back instead of inflating again; it stays null until the first call.
     */
    private var _view:View ?= null
    /**
     * True until the receiver has been unregistered; it guards onDestroy so the unregister call
     * runs at most once per instance.
     */
    private var _br_tag = true

    override fun onCreateView(_inflater: LayoutInflater, container: ViewGroup? ,savedInstanceState:Bundle?): View? {
        if(_view == null){
            _view = _inflater.inflate(R.layout.fragment_mine_layout_kt,container,false)
        }

        return _view
    }

    override fun onActivityCreated(savedInstanceState:Bundle?){
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreateView because _init_view reads through requireView,
        // which throws until onCreateView has returned the view.
        _init_view(_view)

        // Registers under the action name _get_main_mine_version_hint; the matching unregister is
        // in onDestroy.
        BroadCastUtil.getIns(activity) ._get_broadcast("_get_main_mine_version_hint",_br_get_main_mine_version_hint)
    }

    private fun _init_view(_view:View?){
        requireView().findViewById<TextView>(R.id.fragment_mine_user_phone) ?.let {
            it.text = get_user_phone()
        }

        requireView().findViewById<TextView>(R.id.fragment_mine_user_name) ?.let {
            it.text = get_user_name()
        }

        // The score is set to an empty string, and nothing in this class fills it later.
        requireView().findViewById<TextView>(R.id.fragment_mine_user_score) ?.let {
            it.text = ""
        }

        ImageUtil.getIns() ._load_http_image_circle(get_user_head(),
                requireView().findViewById<ImageView>(R.id.fragment_mine_user_head),
                R.drawable.default_head)


        // Head taps are cleared whenever the stored head is null or empty: an empty value takes
        // the inner branch and null takes the else branch. A non-empty value leaves the view's
        // listener as it was.
        if(get_user_head() != null){
            if(get_user_head() ?.isEmpty() == true){
                requireView().findViewById<ImageView>(R.id.fragment_mine_user_head).setOnClickListener(null)
            }
        }else{
            requireView().findViewById<ImageView>(R.id.fragment_mine_user_head).setOnClickListener(null)
        }

        // Sets the update badge once at setup; later changes arrive through the broadcast
        // receiver.
        _load_version_hint()

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_exchange_point) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_earn_points) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_integralcontribution) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_schedule) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_switch_kinder) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<TextView>(R.id.fragment_mine_user_out) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_version) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_promote) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_integral_rank) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_push) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_password) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_conceal) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_softserver) ?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_work) ?.let {
            it.setOnClickListener(this)
        }

        // Unlike the rows above, these two lookups have no null check, so the layout must contain
        // both ids or setup throws.
        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_advice).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.fragment_mine_icp).setOnClickListener(this)

        // The promote and integral-rank rows and their divider lines start hidden, but their click
        // listeners stay registered above, so making them visible again is enough to bring back
        // their onClick branches.
        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_promote) ?.visibility = (View.GONE)

        requireView().findViewById<View>(R.id.fragment_mine_promote_line) ?.visibility = (View.GONE)

        requireView().findViewById<RelativeLayout>(R.id.fragment_mine_integral_rank) ?.visibility = View.GONE

        requireView().findViewById<View>(R.id.fragment_mine_integral_rank_line) ?.visibility = View.GONE

        // Asks for the permission keyed look_contribution_btn. The reply arrives in
        // _get_attence_permission_info, which takes no action, so the rows hidden above stay
        // hidden.
        _presenter_attence_permission_info(this) ._get_attence_permission_info("look_contribution_btn")
    }

    override fun onClick(_view: View?) {
        // Taps after the fragment has left its activity are ignored, since every branch needs
        // activity for a toast or a launch.
        if(activity != null){
            when(_view ?.id){
                // Both points rows show the same fixed toast and open no screen.
                R.id.fragment_mine_earn_points ->{
                    _hzkj_toast(activity,"功能暂未开放,敬请期待")
                }

                R.id.fragment_mine_exchange_point ->{
                    _hzkj_toast(activity,"功能暂未开放,敬请期待")
                }
                R.id.fragment_mine_schedule -> {
                    activity ?.startActivity<ScheduleMineListActivity>()
                }

                R.id.fragment_mine_integral_rank -> {
                    activity ?.startActivity<IntegralRankListActivity>()
                }

                R.id.fragment_mine_switch_kinder -> {
                    activity ?.startActivity<SwitchKinderActivity>()
                }

                R.id.fragment_mine_version -> {
                    activity ?.startActivity<VersionActivity>()
                }

                // Builds a two-button confirm dialog. Only the positive button carries a listener,
                // and the negative button gets null, so it runs none of the logout steps.
                R.id.fragment_mine_user_out -> {
                    val _dialog = DialogUtil.getIns(activity) ._get_dialog_two_btn("提示"
                            ,"确认退出登录吗？",
                            "确定",
                            "取消",
                            DialogInterface.OnClickListener { dialog, which ->
                                _presenter_crm_user_result( object : ViewBaseResultInterface{
                                    // The device-registration result is not acted on, so the steps
                                    // below run in the same tap whatever _insert_user_device
                                    // reports.
                                    override fun _get_base_result(_result: Boolean, _interface_name: String,
                                                                  _message: String?, _other: HashMap<String, Any>?) {
                                    }

                                }) ._insert_user_device("","android","","kinder")

                                // Inside this lambda this is still the fragment, so the presenter
                                // reports to _get_user_login_info below, which moves to
                                // LoginActivity.
                                _presenter_user_info(this) ._user_login_out()

                                HyChatUtil() ._hy_chat_login_out()

                            },null)

                    // Recolors both dialog buttons. These lookups need the dialog returned above,
                    // so they must follow _get_dialog_two_btn.
                    DialogUtil.getIns(activity) ._get_dialog_button_positive(_dialog) .setTextColor(Color.parseColor("#148f70"))

                    DialogUtil.getIns(activity) ._get_dialog_button_negative(_dialog) .setTextColor(Color.parseColor("#148f70"))
                }

                R.id.fragment_mine_promote -> {
                    activity ?.startActivity<PromoteMainActivity>()
                }

                R.id.fragment_mine_push -> {
                    _get_push_permission()
                }

                R.id.fragment_mine_password -> {
                    // Passes the stored phone under the _user_phone extra, so the reset screen
                    // receives the number.
                    activity ?.startActivity<PassResetActivity>("_user_phone" to get_user_phone())
                }

                R.id.fragment_mine_advice -> {
                    activity ?.startActivity<AdviceAddActivity>()
                }

                R.id.fragment_mine_conceal -> {
                    activity ?.startActivity<ConcealInfoWebActivity>()
                }

                R.id.fragment_mine_softserver -> {
                    activity ?.startActivity<SoftServerInfoWebActivity>()
                }

                R.id.fragment_mine_work -> {
                    activity ?.startActivity<WorkStatisticsActivity>()
                }
                R.id.fragment_mine_icp -> {
                    activity ?.startActivity<IcpWebActivity>()
                }
            }
        }
    }

    // Sends the user to the system notification settings when notifications are disabled
    private fun _get_push_permission(){
        if(activity != null){
            // The !! is covered by the activity check just above.
            val _manager = NotificationManagerCompat.from(activity!!)

            val isOpened = _manager.areNotificationsEnabled()

            // When notifications are already on, the tap does nothing and shows no message.
            if(!isOpened){
                _hzkj_toast(activity,"请手动打开您的通知权限")
                val _intent = Intent()

                // Picks the settings page by API level. API 26 and up use the public
                // notification-settings action with EXTRA_APP_PACKAGE. API 21 to 25 use the same
                // action string with app_package and app_uid extras. Older versions fall back to
                // the app details page, addressed by a package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    _intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS

                    _intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity ?.packageName)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    _intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"

                    _intent.putExtra("app_package", activity ?.packageName)

                    _intent.putExtra("app_uid", activity ?.applicationInfo ?.uid)
                }else{
                    _intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

                    _intent.data = Uri.fromParts("package", activity ?.packageName, null)
                }

                // NEW_TASK is set so the system settings screen opens in its own task.
                _intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity ?.startActivity(_intent)
            }
        }


    }


    /**
     * Created once with the fragment, so the same instance is both registered and unregistered.
     */
    private val _br_get_main_mine_version_hint = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast can arrive while the fragment has no view, and _load_version_hint would
            // then throw in requireView, so such broadcasts are dropped.
            if(view != null){
                _load_version_hint()
            }
        }
    }

    private fun _load_version_hint(){
        // The badge follows the stored update flag: true shows it, and false hides it with GONE so
        // it takes no space.
        if(get_server_version_update()){
            requireView().findViewById<SquareTextView>(R.id.fragment_mine_version_hint) .visibility = (View.VISIBLE)
        }else{
            requireView().findViewById<SquareTextView>(R.id.fragment_mine_version_hint) .visibility = (View.GONE)
        }
    }

    /**
     * Ignores _result, _model and _error: any reply to the logout request opens LoginActivity and
     * finishes the host activity, leaving this screen.
     */
    override fun _get_user_login_info(
            _result: Boolean,
            _interface_name: String,
            _model: UserLoginModel.MsgModel.ObjModel?,
            _error: String
    ) {
        activity ?.startActivity<LoginActivity>()
        activity ?.finish()
    }


    override fun onDestroy() {
        // Clears the flag before unregistering, so a second pass through onDestroy skips the
        // unregister call.
        if(_br_tag){
            _br_tag = false

            BroadCastUtil.getIns(activity) ._get_un_broadcast(_br_get_main_mine_version_hint)
        }

        super.onDestroy()

    }

    /**
     * Left empty, so the look_contribution_btn reply does not change the screen.
     */
    override fun _get_attence_permission_info(_result: Boolean, _interface_name: String, _model: String?, _error: String?) {
    }

}
