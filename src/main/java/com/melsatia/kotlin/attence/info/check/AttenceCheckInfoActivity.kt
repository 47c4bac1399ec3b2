/*
 * Decides whether to open the personal attendance list straight away or warn first, depending on
 * whether location services are ready. A click on the check-in button reads whether the GPS
 * provider and Wi-Fi are both switched on. If both are on, it starts AttenceListActivity at once.
 * Otherwise it shows a two-button dialog: the confirm button starts the same screen, and the
 * cancel button has no listener. The activity gives BaseActivity the coarse and fine location
 * permissions through _set_user_permission.
 */
package com.melsatia.kotlin.attence.info.check

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import org.jetbrains.anko.internals.AnkoInternals
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * 考勤帮助
 */
class AttenceCheckInfoActivity : BaseActivity() , View.OnClickListener{

    /**
     * 标题
     */
    private val _activity_title = "考勤帮助"

    /*LIFE----------------------------------------BEGIN*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and title are set in _init_view only after the base onCreate has run.
        _init_view()
    }

    /**
     * 初始化布局
     */
    private fun _init_view(){
        _init_action(R.layout.activity_attence_check_layout_kt)

        //标题
        val _tv_title = findViewById<TextView>(R.id._action_title)
        // _action_title must be present in the layout passed to _init_action, or findViewById
        // returns null and this assignment throws.
        _tv_title.text = _activity_title
    }
    /*LIFE----------------------------------------END*/

    /*CLICK----------------------------------------BEGIN*/
    override fun onClick(_view: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored; only the
        // check-in button id is handled.
        when(_view?.id){
            /*考勤打卡-个人*/
            R.id._attence_check_btn -> {
                //检查 GPS 是否打开
                val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // isProviderEnabled reports only whether the GPS provider is switched on, not
                // whether a position fix is available.
                val _is_gps_able = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                //检查 WIFI 是否打开
                val mWifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Both flags must be true to skip the warning; for example, GPS on with Wi-Fi off
                // still shows the dialog.
                val _is_wifi_able = mWifiManager.isWifiEnabled

                //判断
                if(_is_gps_able && _is_wifi_able){
                    //跳转-个人
                    AnkoInternals.internalStartActivity(this , AttenceListActivity::class.java , listOf<Pair<String, Any>>().toTypedArray())
                }else{
                    //弹框
                    val _pen_term_dialog = DialogUtil.getIns(this)._get_dialog_two_btn(
                        "提示" ,
                        "定位未设置成功，可能会定位不准确，影响打卡功能，您是否继续?" ,
                        "确定" ,
                        "取消" ,
                        DialogInterface.OnClickListener { dialog, which ->
                            //跳转-个人
                            AnkoInternals.internalStartActivity(this , AttenceListActivity::class.java , listOf<Pair<String, Any>>().toTypedArray())
                        } ,
                        null
                    )
                    // The dialog returned by the helper is used again to give its positive and
                    // negative buttons the same text color; the negative listener was passed as
                    // null, so that button runs no code of its own.
                    DialogUtil.getIns(this)._get_dialog_button_positive(_pen_term_dialog).setTextColor(Color.parseColor("#148f70"))
                    DialogUtil.getIns(this)._get_dialog_button_negative(_pen_term_dialog).setTextColor(Color.parseColor("#148f70"))
                }
            }
        }
    }
    /*ClICK----------------------------------------END*/

    /*Overrides----------------------------------------BEGIN*/
    /**
     * 设置权限
     */
    override fun _set_user_permission(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION ,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * 权限设置后操作
     */
    override fun _get_user_permission() {

    }
    /*Overrides----------------------------------------END*/
}
