/*
 * Records an out-of-office clock-in at the user's current place. On create it builds the view, a
 * loading dialog and a fixed map, then polls the coordinates held by AttenceListFragment on
 * background threads until both are nonzero. With a fix it geocodes, centres the map and runs a
 * POI search within 2000 m; the first POI becomes the only entry of _gps_list_model and its
 * address is shown. The button sends that entry as JSON through _presenter_attence_result, and
 * _get_base_result broadcasts a list refresh and closes on success, while _destroyed stops the
 * polling after onDestroy.
 */
package com.melsatia.kotlin.attence.list.attence

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.UiSettings
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.map.GeoCoderUtil
import com.melsatia.kotlin.util.map.LatLngEntity
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * 外勤打卡界面
 */
class AttenceOutInfoActivity : BaseActivity(), PoiSearch.OnPoiSearchListener, ViewBaseResultInterface {

    //Action标题
    private val _activity_title: String = "外勤打卡"

    //加载框
    var _loading_util: LoadingUtil? = null
    //地图对象
    var _map: AMap? = null
    //POI搜索
    private var _poi_search: PoiSearch? = null
    //位置条目
    private var _gps_list_model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel> = ArrayList()

    private var _br_name: String = ""
    private var _br_tag: Boolean = true

    /**
     * Volatile because onDestroy writes it on the main thread while doAsync worker threads read it
     * before scheduling the next poll.
     */
    @Volatile
    private var _destroyed: Boolean = false

    /**
     * 生命周期方法
     *
     * @param savedInstanceState 缓存数据
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must come first so the ids used by the later steps exist; the dialog is built
        // before _init_map because the location flow it starts later dismisses it through
        // _loading_util.
        this._init_view()
        this._init_dialog()
        this._init_map(savedInstanceState)

    }

    /**
     * 初始化Action
     */
    private fun _init_view() {
        // Every id looked up in this class belongs to this layout.
        _init_action(R.layout.activity_attence_gps_out_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        findViewById<Button>(R.id._attence_out_btn).setOnClickListener {
            this._insert_attence_out()
        }
    }

    /**
     * 录入外勤打卡
     */
    fun _insert_attence_out() {
        // The list stays empty until onPoiSearched gets at least one POI, so pressing the button
        // before the search completes only shows this error.
        if (_gps_list_model.size == 0) {
            _hzkj_toast_error(this, "暂未获取到您的位置")
        } else {
            // Address and name are the same string: the first entry's fields joined, with the text
            // "null" from unset fields removed, so province 浙江省 with a null city gives 浙江省
            // followed directly by the area.
            val _item: Map<String, String?> = mapOf(
                "address" to (_gps_list_model[0].province + _gps_list_model[0].city
                        + _gps_list_model[0].area + _gps_list_model[0].address + _gps_list_model[0].name).replace("null", ""),
                "creator" to "${get_user_id()}",
                "latitude" to _gps_list_model[0].latitude,
                "longitude" to _gps_list_model[0].longitude,
                "range" to "0",
                "type" to "site",
                "name" to (_gps_list_model[0].province + _gps_list_model[0].city
                        + _gps_list_model[0].area + _gps_list_model[0].address + _gps_list_model[0].name).replace("null", "")
            )
            // The three intent extras are passed unchanged, or as null if absent; because this
            // activity is given as the view, the outcome arrives in _get_base_result.
            _presenter_attence_result(this)._insert_attence_info(
                    this.intent.getStringExtra("_attence_recoder_id"),
                    this.intent.getStringExtra("_attence_setting_id"),
                    this.intent.getStringExtra("_attence_commuter_date"),
                    "",
                    "o",
                    JSONObject(_item).toString()
            )
        }
    }

    /**
     * 返回结果
     *
     * @param _result 结果
     * @param _interface_name 接口名称
     * @param _message 错误信息
     * @param _other 其他数据
     *
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        // On success the "_hz_attence_list" broadcast lets a registered receiver refresh before
        // the screen closes; on failure the screen stays open for a retry, showing the server
        // message or the default text.
        when {
            _result -> {
                sendBroadcast(Intent("_hz_attence_list"))
                _hzkj_toast(this, "外勤打卡成功")
                this.finish()
            }
            else -> _hzkj_toast_error(this, _message ?: "打卡失败，请联系管理员")
        }
    }

    /**
     * ======================================== 定位 ========================================
     */


    /**
     * 初始化地图
     *
     * @param savedInstanceState 缓存数据
     *
     */
    private fun _init_map(savedInstanceState: Bundle?) {
        // Only a hint: map setup and the polling below go ahead even without coordinates.
        if (AttenceListFragment.get_lat() == 0.0 || AttenceListFragment.get_lng() == 0.0) {
            _hzkj_toast(this@AttenceOutInfoActivity, "请手动打开您的定位")
        }
        // MapView must receive onCreate with the saved state before its map is read; the lifecycle
        // overrides below forward the other callbacks in the same way.
        findViewById<MapView>(R.id._attence_out_map_view)?.onCreate(savedInstanceState)

        _map = findViewById<MapView>(R.id._attence_out_map_view)?.map
        val _map_setting: UiSettings? = _map?.uiSettings
        _map_setting?.isZoomControlsEnabled = false
        _map_setting?.isMyLocationButtonEnabled = true
        // With scrolling off the user cannot drag the view away from the position set by
        // moveCamera.
        _map_setting?.isScrollGesturesEnabled = false
        _map_setting?.isMyLocationButtonEnabled = false
        _map_setting?.isCompassEnabled = false
        _map?.isMyLocationEnabled = true

        _start_location()
    }


    /***
     *
     * 初始化加载框
     *
     */
    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "正在查找当前位置...")
    }

    /**
     * 开始定位
     */
    fun _start_location() {
        doAsync {
            //判断定位
            when {
                // A value of exactly 0.0 in either coordinate counts as no fix yet.
                AttenceListFragment.get_lat() == 0.0 || AttenceListFragment.get_lng() == 0.0
                -> {
                    // Polls every 500 ms until both coordinates are nonzero. Each retry starts a
                    // new background task, and this repeats until a fix arrives or the activity
                    // is destroyed.
                    Thread.sleep(500)
                    //开始定位
                    if (!_destroyed) _start_location()
                }
                else -> {
                    // The geocoder and the map camera are used from the main thread.
                    uiThread {
                        // The coordinates are read again from AttenceListFragment inside the
                        // callback, so camera and search use the latest values, not necessarily
                        // the ones geocoded.
                        GeoCoderUtil.getInstance(this@AttenceOutInfoActivity).geoAddress(
                                LatLngEntity(AttenceListFragment.get_lat(), AttenceListFragment.get_lng())
                        ) { address ->
                            //完成定位
                            hzkj_log("${AttenceListFragment.get_lat()},${AttenceListFragment.get_lng()}")
                            //位移
                            _map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(AttenceListFragment.get_lat(), AttenceListFragment.get_lng()), 18f))

                            //搜索周边POI
                            _search_data("", "", AttenceListFragment.get_lat(), AttenceListFragment.get_lng(), true)

                            // The dialog is hidden 1200 ms after the geocode callback, whether or
                            // not the POI search has finished.
                            Handler().postDelayed({
                                //隐藏loading
                                _loading_util?._get_dialog_dismiss()
                            }, 1200)

                        }
                    }
                }
            }
        }
    }


    /**
     * 搜索数据
     *
     * @param _key 关键字
     * @param _city 城市
     * @param _lat 纬度
     * @param _lng 经度
     * @param _range 是否限定范围
     *
     */
    fun _search_data(_key: String, _city: String, _lat: Double, _lng: Double, _range: Boolean) {
        //创建poi查询请求
        _poi_search = PoiSearch(this, PoiSearch.Query(_key, "", _city))
        //设置查询范围
        if (_range) {
            // The bound is a 2000 m radius around the point; with an empty keyword and city this
            // limits the search to the surroundings of the position.
            _poi_search?.bound = PoiSearch.SearchBound(LatLonPoint(_lat, _lng), 2000)
        }
        _poi_search?.setOnPoiSearchListener(this)
        // Each call replaces _poi_search, and the result is delivered to onPoiSearched.
        _poi_search?.searchPOIAsyn()
    }


    /**
     * 监听搜索结果
     * @param _result 结果返回
     * @param _code 返回码
     */
    override fun onPoiSearched(_result: PoiResult?, _code: Int) {
        // Any other code, a null result or a null query leaves the list and the shown address as
        // they were.
        if (_code == 1000) {
            if (_result != null && _result.query != null) {
                // The list is cleared before the loop, so an empty POI result leaves nothing to
                // submit and the button then shows its error.
                val pois = _result.pois

                //restart
                this._gps_list_model.clear()

                //只取第一个结果
                for (_item in pois) {
                    // Coordinates are stored as strings because the ObjModel fields are sent
                    // unchanged in the JSON built by _insert_attence_out.
                    val latLonPoint = _item.latLonPoint
                    val _model: AttenceSettingListModel.MsgModel.ObjModel = AttenceSettingListModel.MsgModel.ObjModel()
                    _model.type = "site"
                    _model.latitude = latLonPoint.latitude.toString()
                    _model.longitude = latLonPoint.longitude.toString()
                    _model.province = _item.provinceName
                    _model.city = _item.cityName
                    _model.area = _item.adName
                    _model.name = _item.title
                    _model.address = _item.snippet
                    _gps_list_model.add(_model)
                    break
                }


                // Keeps the TextView update on the main thread whichever thread delivers the
                // search callback.
                runOnUiThread {
                    //加载当前位置
                    if (_gps_list_model.size > 0) {
                        findViewById<TextView>(R.id._attence_out_address).text = (_gps_list_model[0].province + _gps_list_model[0].city
                                + _gps_list_model[0].area + _gps_list_model[0].address + _gps_list_model[0].name).replace("null", "")
                    }
                }
            }
        }
    }

    /**
     * POI条目结果
     *
     * @param _item 选中条目
     * @param _code 编号
     *
     */
    override fun onPoiItemSearched(_item: PoiItem?, _code: Int) {}


    /**
     * 声明周期管理
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id._attence_out_map_view)?.onResume()
    }

    /**
     * 声明周期管理
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id._attence_out_map_view)?.onPause()
    }

    /**
     * 声明周期管理
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id._attence_out_map_view)?.onSaveInstanceState(outState)
    }

    /**
     * 声明周期管理
     */
    override fun onDestroy() {
        // Set first so polling tasks that check it afterwards stop scheduling new background
        // tasks.
        _destroyed = true
        findViewById<MapView>(R.id._attence_out_map_view)?.onDestroy()
        super.onDestroy()
    }

    /**
     * 申请动态权限
     *
     * @return 权限集合
     *
     */
    override fun _set_user_permission(): Array<String> {
        // Both location permissions are requested through the BaseActivity hook.
        return arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * 获取动态权限信息
     */
    override fun _get_user_permission() {
        // Nothing follows the permission result; the position still comes only from the
        // coordinates polled from AttenceListFragment.
        return
    }

}
