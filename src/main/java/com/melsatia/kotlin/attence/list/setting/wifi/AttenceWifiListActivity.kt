/*
 * Lets the user pick Wi-Fi networks from a live scan and returns the chosen ones to the calling
 * screen. onCreate reads any already chosen networks from the intent, hides the list and error
 * views, then either registers a scan-results receiver and starts a scan, or closes at once when
 * Wi-Fi is off. Each scan broadcast becomes one model per SSID, and the first non-empty batch
 * after start or refresh builds the adapter and dismisses the loading dialog. The adapter edits
 * the same selection list that finish() puts into the result, and _br_tag keeps the receiver from
 * being unregistered twice.
 */
package com.melsatia.kotlin.attence.list.setting.wifi

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.attence.list.setting.setting.AttenceSettingListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel

class AttenceWifiListActivity : BaseActivity() {

    private var _wifi_manager: WifiManager? = null
    private val _activity_title: String = "选择WI-FI"
    private var _adapter: AttenceWifiListAdapter? = null

    //选中的WIFI数组
    private var _select_list_model = ArrayList<AttenceSettingListModel.MsgModel.ObjModel>()
    //WIFI列表
    private var _wifi_list_model = ArrayList<AttenceSettingListModel.MsgModel.ObjModel>()
    //广播名字
    private var _br_name = ""
    //加载弹窗
    private var _loading_util: LoadingUtil? = null
    //是否初始化后首次显示WIFI
    private var _load_wifi = true
    //广播接收者是否被注册
    private var _br_tag = true

    /**
     * _init_wifi runs last because it may call finish() when Wi-Fi is off. By then the selection
     * has already been read, so the result still carries it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        _init_wifi()
    }

    /**
     * 初始化Bundle
     */
    @Suppress("UNCHECKED_CAST")
    private fun _init_bundle() {
        // The same "_wifi_model" key is written by finish(). When the extra is absent, the
        // selection stays an empty list.
        val _extra = intent?.getSerializableExtra("_wifi_model")
        if (_extra != null) {
            _select_list_model = _extra as ArrayList<AttenceSettingListModel.MsgModel.ObjModel>
        }
    }

    /**
     * 初始化视图
     */
    private fun _init_view() {
        //初始化头部按钮
        _init_action(R.layout.activity_attence_wifi_list_layout_kt)
        //设置标题
        val _activity_title_view = this.findViewById<TextView>(R.id._action_title)
        _activity_title_view.text = _activity_title

        // The list and the error view both stay hidden until _init_data runs on the first scan
        // batch.
        val _rec_view = this.findViewById<RecyclerView>(R.id._attence_wifi_list_recycle)
        _rec_view.visibility = View.GONE
        val _rec_error = this.findViewById<RelativeLayout>(R.id._attence_wifi_list_error)
        _rec_error.visibility = View.GONE

        _rec_view.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 初始化数据
     */
    private fun _init_data() {
        val _rec_view = this.findViewById<RecyclerView>(R.id._attence_wifi_list_recycle)
        _rec_view.visibility = View.VISIBLE
        val _rec_error = this.findViewById<RelativeLayout>(R.id._attence_wifi_list_error)
        _rec_error.visibility = View.GONE

        // The adapter gets the very ArrayList held in _select_list_model, so taps in the list
        // change what finish() returns without any copying back. It also gets whatever list
        // _wifi_list_model refers to at this moment.
        _adapter = AttenceWifiListAdapter(_br_name,this, _select_list_model, _wifi_list_model, R.layout.item_department_list_kt)

        _rec_view.adapter = _adapter
    }

    /**
     * 注册获取WIFI广播
     */
    private fun _init_wifi() {
        _wifi_manager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // When Wi-Fi is off, no receiver is registered, so _br_tag is set false to stop finish()
        // and onDestroy() from unregistering one.
        if (_wifi_manager!!.isWifiEnabled) {
            _br_tag = true
            val _wifi_intent = IntentFilter()
            //扫描到周围WIFI之后发送的广播Action
            _wifi_intent.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            // The receiver is registered before startScan so the broadcast for this scan is not
            // missed.
            registerReceiver(_br_wifi, _wifi_intent)
            _wifi_manager!!.startScan()
            _init_dialog()
        } else {
            _br_tag = false
            _hzkj_toast_error(this, "请手动打开您的WIFI")
            finish()
        }
    }

    /**
     * 加载弹窗
     */
    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "正在搜索周围WIFI...")
    }

    /**
     * WIFI广播
     */
    private val _br_wifi = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            if (_intent?.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                val _wifi_scan_results = _wifi_manager?.scanResults
                // The map is keyed by SSID, so access points sharing a name collapse into one row.
                // For example, results "Lab"/A then "Lab"/B leave only "Lab" mapped to B, the
                // later BSSID.
                val _wifi_map = HashMap<String, String>()

                // Results with a null or empty SSID or BSSID are skipped. A null scanResults gives
                // zero iterations.
                for (_index in 0 until (_wifi_scan_results?.size ?: 0)) {
                    if (_wifi_scan_results?.get(_index)?.SSID.isNullOrEmpty()) {
                        continue
                    }
                    if (_wifi_scan_results?.get(_index)?.BSSID.isNullOrEmpty()) {
                        continue
                    }
                    val _mac = _wifi_scan_results?.get(_index)?.BSSID ?: ""
                    val _wifi = _wifi_scan_results?.get(_index)?.SSID ?: ""
                    _wifi_map.put(_wifi, _mac)
                }


                // Each batch is appended to _wifi_list_model, so entries from earlier broadcasts
                // stay until refresh replaces the list.
                for (_item in _wifi_map) {
                    val _wifi_model = AttenceSettingListModel.MsgModel.ObjModel()
                    _wifi_model.address = _item.value
                    // Spaces are removed only from the shown name, so " Office 2 " becomes
                    // "Office2", while the map key keeps the raw SSID.
                    _wifi_model.name = _item.key.trim().replace(" ", "")
                    _wifi_model.type = "wifi"
                    _wifi_list_model.add(_wifi_model)
                }

                // Only the first non-empty batch after start or refresh builds the adapter; later
                // batches only add to the list.
                if (_load_wifi && _wifi_list_model.size > 0) {
                    _load_wifi = false
                    _init_data()
                    _loading_util?._get_dialog_dismiss()
                }

            }
        }
    }

    /**
     * 初始化菜单项
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.attence_wifi_setting_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Leaving through this action needs at least one selected network.
            R.id.action_select -> if (_select_list_model.size != 0) {
                finish()
            } else {
                _hzkj_toast_error(this, "请至少选择一个WIFI")
            }
            R.id.action_refresh -> {
                // A new empty list plus _load_wifi = true means the next scan batch fills the
                // fresh list and _init_data builds a new adapter over it. Until then, the old
                // adapter keeps showing the previous list.
                _loading_util?._get_dialog(this, "正在刷新周围WIFI...")
                _load_wifi = true
                _wifi_manager?.startScan()
                _wifi_list_model = java.util.ArrayList()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * 需要申请的权限
     */
    override fun _set_user_permission(): Array<String> {
        // On newer Android versions, scanResults returns networks only when location permission
        // has been granted.
        return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * 权限
     */
    override fun _get_user_permission() {

    }

    override fun onDestroy() {
        // finish() and onDestroy() both try to unregister the receiver, and _br_tag makes sure
        // unregisterReceiver runs only once.
        if (_br_tag) {
            _br_tag = false
            unregisterReceiver(_br_wifi)
        }
        super.onDestroy()
    }

    /**
     * 返回
     */
    override fun finish() {
        //取消广播
        if (_br_tag) {
            _br_tag = false
            unregisterReceiver(_br_wifi)
        }

        // The result intent carries the current selection under "_wifi_model", the key
        // _init_bundle reads on entry.
        setResult(AttenceSettingListActivity.get_request_wifi(),Intent(AttenceSettingListActivity@this,AttenceSettingListActivity::class.java).putExtra("_wifi_model", _select_list_model))

        super.finish()
    }
}
