/*
 * Runs an attendance screen whose list rows get their clock-in action enabled once the device is
 * found at a configured place, either by a WiFi scan or by a GPS fix. Creation starts a one-second
 * clock that pushes the current time into whichever adapter exists, registers a scan-results
 * receiver and asks for GPS updates. Data loading asks for the out-of-office permission and
 * refreshes the shift list. Both location paths end in one step that records the matched setting
 * id, updates both adapters and broadcasts to the activity. A miss schedules a single check three
 * seconds later that marks the rows out of range, and onDestroyView stops the clock, that check,
 * GPS and the receiver.
 */
package com.melsatia.kotlin.attence.list.attence

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_normal_list
import hzkj.hzkj_data_library.base.global._presenter_attence_out_permission_info
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.base.global._presenter_attence_shift_list
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceOutPermissionInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceNormalListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceOutPermissionInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceShiftListInterface
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import java.util.Date
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Shift classes are requested first and the normal list only when that comes back empty. A
 * clock-in spot is accepted when a scanned access point's BSSID equals a configured WiFi address,
 * or when a GPS position lies within a configured site's range.
 */
class AttenceListFragment : RecyclerFragment(),
        ViewAttenceOutPermissionInfoInterface, ViewAttenceShiftListInterface, ViewAttenceNormalListInterface, ViewBaseResultInterface {

    /**
     * Companion state is static, so the last GPS fix from any instance of this fragment is what
     * every caller of get_lat and get_lng sees; the address is only stored and read through its
     * accessors.
     */
    companion object {
        private var _lat = 0.0  //纬度
        private var _lng = 0.0  //经度
        private var _address = ""  //地址
        fun get_lat () = _lat
        fun set_lat (d: Double) { _lat = d }
        fun get_lng () = _lng
        fun set_lng (d: Double) { _lng = d }
        fun get_address () = _address
        fun set_address (s: String) { _address = s }
    }

    var _adapter_normal: AttenceNormalListAdpater? = null  //普通班次适配器
    var _adapter_shift: AttenceShiftListAdpater? = null    //倒班班次适配器
    /**
     * Set to true the first time a fix is handled with at least one site loaded; the fail check
     * acts only when this or the WiFi flag is true.
     */
    private var _load_gps = false       //GPS结束定位
    private var _load_wifi = false      //WIFI结束定位
    private var _out_attence = false    //外出打卡权限
    /**
     * Becomes true on the first match in _set_in_range and, in this class, goes back to false only
     * through set_result_location.
     */
    private var _result_location = false//定位结果
    private var _wifi_manager: WifiManager? = null  //wifi管理器
    private var _page = 1   //分页
    var _while_update_time = true   //循环更新处理时间
    private var _br_tag = true  //注销动态WIFI广播接收器标记
    /**
     * The getters hand out the mutable lists themselves, so callers can fill or clear them; both
     * matching paths read them live on every scan or fix.
     */
    private val _list_gps = ArrayList<AttenceSettingListModel.MsgModel.ObjModel>()  //GPS打卡地址列表
    private val _list_wifi = ArrayList<AttenceSettingListModel.MsgModel.ObjModel>() //WIFI打卡地址列表
    fun get_list_gps () = _list_gps
    fun get_list_wifi () = _list_wifi
    fun get_result_location () = _result_location
    fun set_result_location (b: Boolean) { _result_location = b }
    private var _setting_id = ""  //GPS/WIFI打卡地址ID
    private var _gps_exception = ""     //GPS异常信息
    fun get_gps_exception () = _gps_exception
    fun set_gps_exception (s: String) { _gps_exception = s }
    private var _wifi_exception = ""    //wifi异常信息
    fun get_wifi_exception () = _wifi_exception
    fun set_wifi_exception (s: String) { _wifi_exception = s }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _get_update_time()  //每秒更新当前时间和处理信息
        _init_wifi()  //注册动态WIFI广播
        _init_gps()  //开启GPS定位
    }

    /**
     * A load time of zero and an empty load step mean no load-more handling happens here; only the
     * refresh path requests data.
     */
    override fun _get_load_time(): Int = 0
    override fun _get_load() {}

    override fun _get_data() {
        // The permission request and the list refresh below run independently, so adapters built
        // before the permission answer arrives still get _out_attence as false.
        _presenter_attence_out_permission_info (this).
                _get_attence_out_permission_info ()
        //触发刷新
        _smart_layout.autoRefresh ()
    }

    override fun _get_refresh_time () = 800
    override fun _get_refresh() {
        _presenter_attence_shift_list (this).
                _get_attence_shift_list (DateFormatUtil ()._get_time_3 (Date ()))
    }
    //刷新数据
    fun _refresh_data () {
        _presenter_attence_shift_list (this).
                _get_attence_shift_list (DateFormatUtil ()._get_time_3 (Date ()))
    }

    //当前用户在某些条件下是否有权限外出打卡 成功回调
    override fun _get_attence_out_permission_info(_result: Boolean, _interface_name: String, _model: AttenceOutPermissionInfoModel.MsgModel?, _error: String?) {
        // A failed request keeps the previous value, and a missing model or obj gives false.
        if (_result) {
            //更新外出打卡权限
            _out_attence = _model?.obj?.toBoolean () ?: false
        }
    }

    //总的请求回调
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            // Only this endpoint name counts as a fresh clock-in; every other successful call is
            // reported as an update, and both then reload the shift list.
            if (_interface_name == "/api/attendance/addStaffIoAjax") {
                _hzkj_toast (context, "打卡成功")  //提示员工打卡成功
            }else {
                _hzkj_toast (context, "更新打卡成功")  //提示员工更新打卡成功
            }
            //请求数据
            _presenter_attence_shift_list (this).
                    _get_attence_shift_list (DateFormatUtil ()._get_time_3 (Date ()))
        }else {
            _hzkj_toast_error (context, _message.toString ())
        }
    }


    //当前登录用户的倒班班次列表回调 成功回调
    override fun _get_attence_shift_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // An empty shift list means the user has no rotating shifts, so the normal schedule is
        // requested instead.
        if (_model.isNotEmpty ()) {
            _data_error.visibility = View.GONE
            if (activity == null) return
            _adapter_shift = AttenceShiftListAdpater (_presenter_attence_result (this), activity!!, _model, R.layout.fragment_attence_shift_list_layout)
            _recycler_view.adapter = _adapter_shift
            // The adapter is new, so the id matched earlier is passed in again; without this a
            // rebuilt list would lose the place already found.
            _adapter_shift?._update_setting_id (_setting_id)
        }else {
            _presenter_attence_normal_list (this).
                    _get_attence_normal_list (DateFormatUtil ()._get_time_3 (Date ()))
        }
    }


    //当前登录用户的普通班次信息列表 成功回调
    override fun _get_attence_normal_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        _data_error.visibility = View.GONE
        if (activity != null) {
            val obj = AttenceListModel.MsgModel.ObjModel ()
            obj.is_lock = "yes"
            // One extra entry with is_lock set to "yes" is appended after the server rows before
            // the adapter is built.
            _model.add(obj)
            _adapter_normal = AttenceNormalListAdpater(_presenter_attence_result(this), activity!!, _model, R.layout.fragment_attence_normal_list_layout)
            _recycler_view.adapter = _adapter_normal
            _adapter_normal?._update_setting_id (_setting_id)
        }
    }


    //更新处理时间
    fun _get_update_time () {
        doAsync {
            // The worker thread loops until onDestroyView clears the flag; each pass posts one UI
            // update and then sleeps one second, so time text lags by at most about a second.
            while (_while_update_time) {
                uiThread {
                    _adapter_shift?._update_time (DateFormatUtil ()._get_time_6 (Date ()))
                    _adapter_normal?._update_time (DateFormatUtil ()._get_time_6 (Date ()))
                }
                Thread.sleep (1000)
            }
        }
    }

    /**
     * The handler uses the main looper, which is also where the receiver and the location listener
     * run, so _fail_posted is only touched on one thread.
     */
    private val _fail_handler = Handler (Looper.getMainLooper ())
    private var _fail_posted = false
    private val _fail_check = Runnable {
            _fail_posted = false
            // A match within the three seconds cancels the effect: with _result_location true
            // nothing is sent. Neither path having run also sends nothing.
            if (!_result_location && (_load_gps || _load_wifi)) {
                _adapter_shift?._update_attence (false, "")
                _adapter_normal?._update_attence (false, "", _out_attence)
                activity?.sendBroadcast (Intent ("_hide_attence_photo").putExtra("_type", 0))   //通知采集打卡人脸
                activity?.sendBroadcast (Intent ("_upload_attence_exception").putExtra("_is_show_snack", true)) //通知手动上传相机异常信息
            }
    }

    //3秒没有获取到定位数据和wifi数据显示未设置打卡wifi
    private fun _init_fail () {
        // The flag keeps repeated misses from stacking checks: scans every few seconds still give
        // at most one pending check, and it is cleared when the check runs.
        if (_fail_posted) return
        _fail_posted = true
        _fail_handler.postDelayed (_fail_check, 3000)
    }


    /**
     * 开启动态广播监听WIFI扫描结果
     */
    //1.wifi管理对象实例化
    @SuppressLint("WifiManagerPotentialLeak")
    private fun _init_wifi () {
        // The application context is used so the service is not tied to this fragment's context.
        _wifi_manager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (_wifi_manager != null && _wifi_manager!!.isWifiEnabled) {   //wifi操作可用
            _br_tag = true
            //2.注册广播
            val _int_filter = IntentFilter()
            //设置广播频道
            _int_filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            // The receiver is registered on the activity and _br_tag records that, so
            // onDestroyView unregisters it only when this branch ran.
            activity?.registerReceiver(_br_wifi, _int_filter)
            //扫描wifi
            _wifi_manager?.startScan ()
            //更新WIFI数据
            _get_wifi_data()
        }else {
            // WiFi off leaves _load_wifi false, so only the GPS path can later arm or trigger the
            // fail check.
            _wifi_exception = "目标WIFI：用户未打开WIFI\n"
            _br_tag =false
            _hzkj_toast (activity, "请打开您的WIFI和定位")
        }
    }


    //3.wifi广播接收器
    private val _br_wifi = object  : BroadcastReceiver () {
        override fun onReceive(context: Context?, _intent: Intent?) {
            if (_intent?.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {    //监听wifi扫描数据
                _get_wifi_data() //更新WIFI数据
            }
        }
    }


    /**
     * 更新WIFI数据
     */
    private fun _get_wifi_data () {
        //标记WIFI已搜索
        _load_wifi = true
        //判断当前数据是否已经结束没有必要执行
        if (_list_wifi.size == 0 && _result_location) return
        //获取搜索结果(wifi列表)
        val _scan_result = _wifi_manager?.scanResults
        //创建列表集合数组
        val _list_scan = ArrayList<ScanResult?>()
        //遍历wifi列表，获取当前wifi信息，存储到list<ScanResult?>中
        for (i in 0 until (_scan_result?.size ?: 0)) {
            // A null scan list counts as size zero, so the comparison below is skipped and only
            // the diagnostic text is rebuilt.
            _list_scan.add(_scan_result?.get(i))
        }
        //循环对比目标WIFI和搜索到的WIFI
        _hzkj_log ("-------------------------------------")
        if (_list_scan.size > 0) {
            // The break leaves only the inner loop, so each target WiFi that matches calls
            // _set_in_range and the last matching target's id is the one kept.
            for (i in 0 until _list_wifi.size) {
                for (j in 0 until _list_scan.size) {
                    _hzkj_log (_list_scan[j]?.SSID)
                    // Exact, case-sensitive string equality: "AA:BB:..." does not match
                    // "aa:bb:...".
                    if (_list_wifi[i].address == _list_scan[j]?.BSSID) {
                        _set_in_range (_list_wifi[i].id.toString())
                        break
                    }
                }
            }
        }
        //记录WIFI异常信息
        if (_list_wifi.isNotEmpty ()) {
            // Text is rebuilt on every scan. With targets A, B and scan C one pass
            // gives "目标WIFI：A,B,\n搜索WIFI：C,".
            _wifi_exception = "目标WIFI："
            for (i in 0 until _list_wifi.size) {
                _wifi_exception += _list_wifi[i].address + ","
            }
            _wifi_exception += "\n搜索WIFI："
            for (i in 0 until _list_scan.size) {
                _wifi_exception += (_list_scan[i]?.BSSID ?: "") + ","
            }
            // Each scan with targets requests the 3-second check; while one is pending, no second
            // one is queued.
            _init_fail ()
        }else {
            // With no WiFi targets the WiFi path never schedules the fail check; only a GPS miss
            // can.
            _wifi_exception = "目标WIFI：当前幼儿园未设置WIFI考勤"
        }
    }

    //进入考勤范围(WIFI或GPS地点)：打卡按钮可用
    private fun _set_in_range (_id: String) {
        // Stored so adapters created later by the list callbacks can be handed the same id.
        _setting_id = _id
        _adapter_shift?._update_setting_id (_id)
        _adapter_shift?._update_attence (true, _id)
        _adapter_normal?._update_setting_id (_id)
        _adapter_normal?._update_attence (true, _id, _out_attence)
        // Broadcasts go out only on the first match; later matches from either path just refresh
        // the adapters with the new id.
        if (!_result_location) {
            activity?.sendBroadcast (Intent ("_hide_attence_photo").putExtra("_type", 1))  //通知采集打卡人脸
            activity?.sendBroadcast (Intent ("_upload_attence_exception").putExtra("_is_show_snack", false)) //通知手动上传相机异常信息
        }
        _result_location = true
    }

    /**
     * 开启GPS定位，每次得到位置时判断是否在考勤地点范围内
     */
    @SuppressLint("MissingPermission")
    private fun _init_gps () {
        // GPS updates are asked for every 2000 ms with no minimum distance; an exception here,
        // such as a missing permission or provider, leaves GPS off and records the reason text.
        try {
            (context?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .requestLocationUpdates (LocationManager.GPS_PROVIDER, 2000L, 0f, _gps_listener)
        } catch (e: Exception) {
            _gps_exception = "目标GPS：用户未打开定位\n"
        }
    }

    /**
     * GPS位置：在某个考勤地点的范围(米)内即可打卡
     */
    private val _gps_listener = LocationListener { _location ->
        //考勤地点未加载时等下一次定位
        if (_list_gps.isEmpty ()) return@LocationListener
        // A fix before any site is loaded returns above and does not mark GPS as loaded, so the
        // fail check cannot count it.
        _load_gps = true
        _lat = _location.latitude
        _lng = _location.longitude
        // The diagnostic text is rebuilt per fix and lists only the sites checked up to the first
        // one in range.
        _gps_exception = ""
        for (_site in _list_gps) {
            val _distance = FloatArray (1)
            // A missing or unparsable site coordinate becomes 0.0, measuring against latitude 0,
            // longitude 0.
            Location.distanceBetween (_lat, _lng, _site.latitude?.toDoubleOrNull () ?: 0.0, _site.longitude?.toDoubleOrNull () ?: 0.0, _distance)
            _gps_exception += "目标GPS：${_site.name}(${_site.range}米)，距离${_distance[0].toInt ()}米\n"
            // The site range is in metres: with range 100, a distance of 80 matches and stops the
            // loop, while 150 moves on to the next site and, if none matches, requests the fail
            // check.
            if (_distance[0] <= _site.range) {
                _set_in_range (_site.id.toString())
                return@LocationListener
            }
        }
        _init_fail ()
    }

    /**
     * The clock loop, the pending check, GPS updates and the receiver are each stopped here, so
     * none of them touch adapters or the activity after the view is gone.
     */
    override fun onDestroyView() {
        _while_update_time = false
        _fail_handler.removeCallbacks (_fail_check)
        _fail_posted = false
        (context?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates (_gps_listener)
        // _br_tag is false when WiFi was off at creation, when registration was skipped, so no
        // unregister is attempted then.
        if (_br_tag) {
            //注销广播
            _br_tag = false
            activity?.unregisterReceiver (_br_wifi)
        }
        super.onDestroyView()
    }
}
