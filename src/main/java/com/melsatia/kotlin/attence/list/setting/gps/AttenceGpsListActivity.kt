/*
 * Lets the user pick attendance locations from nearby places on an AMap map and hands the chosen
 * list back to the page that opened it. Startup polls the location held by AttenceListFragment
 * until both coordinates are non-zero, then centres the map and lists schools within 2000 m. Every
 * camera move, search-box focus change or query edit runs a new POI search, and each result set is
 * rebuilt into ObjModel rows for a new adapter. The adapter and finish() share _select_list_model,
 * so the list the caller receives is the one the adapter was given.
 */
package com.melsatia.kotlin.attence.list.setting.gps

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.attence.list.attence.AttenceListFragment
import com.melsatia.kotlin.attence.list.setting.setting.AttenceSettingListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.map.GeoCoderUtil
import com.melsatia.kotlin.util.map.LatLngEntity
import com.melsatia.org.R
import com.melsatia.org.util.dialog.LoadingUtil
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 考勤位置列表选择
 */

class AttenceGpsListActivity : BaseActivity(), AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener{
     override fun _set_user_permission(): Array<String> = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
    override fun _get_user_permission() {}

    private var _map: AMap? = null; private var _poi_search: PoiSearch? = null
    private var _loading_util: LoadingUtil? = null
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * Set only through _set_show_search; finish() reads it to decide whether Back closes the
     * search box or the page.
     */
    private var _show_search = 0   // 显示搜索框 0：不显示 1：显示

    private val _activity_title = "选择位置"

    /**
     * Starts empty and is replaced by the list passed in as "_gps_model". The same instance goes
     * to every adapter and back out in finish().
     */
    private var _select_list_model = ArrayList<AttenceSettingListModel.MsgModel.ObjModel>()
    /**
     * Rows of the latest POI search; one instance is cleared and refilled on each result, never
     * reallocated.
     */
    private var _gps_list_model = ArrayList<AttenceSettingListModel.MsgModel.ObjModel>()

    /**********************************************************************************************/

    private var _br_name = ""
    private var _br_tag = true

    /**
     * Order matters: the layout must exist before views are looked up, and _loading_util must be
     * built before _init_map starts the location callback that dismisses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_bundle()
        _init_view()
        _init_dialog()
        _init_map(savedInstanceState)
    }

    // 获取传递资源
    private fun _init_bundle() {
        // Unchecked cast; with no extra the field keeps its empty list.
        intent?.getSerializableExtra("_gps_model")?.let{
            _select_list_model = it as ArrayList<AttenceSettingListModel.MsgModel.ObjModel>
        }
    }

    // 页面初始化
    private fun _init_view() {
        // 页面初始化
        _init_action(R.layout.activity_attence_gps_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // 定位列表初始化
        findViewById<RecyclerView>(R.id._attence_gps_list_recycle).layoutManager = LinearLayoutManager(this)
    }

    // 创建地图
    private fun _init_map(savedInstanceState: Bundle?) {
        // 获取定位信息失败
        if (AttenceListFragment.get_lat() == 0.0 || AttenceListFragment.get_lng() == 0.0) _hzkj_toast(this, "请手动打开您的定位")
        // 绘制地图
        findViewById<MapView>(R.id._map_view)?.onCreate(savedInstanceState)
        _map = findViewById<MapView>(R.id._map_view)?.map
        val ui_settings = _map?.uiSettings
        ui_settings?.let{
            it.isZoomControlsEnabled = false
            it.isMyLocationButtonEnabled = true   // 设置默认定位按钮是否显示
            it.isCompassEnabled = true       // 设置指南针是否显示
        }
        // 地图设置状态
        _map?.isMyLocationEnabled = true      // 是否可触发定位并显示定位层（是否启动定位要注意！）
        // Registered before _start_location, so camera moves made after startup re-search around
        // the new centre.
        _map?.setOnCameraChangeListener(this)
        _start_location()
    }

    // 定位弹出框
    private fun _init_dialog() {
        _loading_util = LoadingUtil(); _loading_util?._get_dialog(this, "正在查找当前位置...")
    }

    // 定位成功后移动位置
    fun _start_location() {
        doAsync {
            if (AttenceListFragment.get_lat() != 0.0 && AttenceListFragment.get_lng() != 0.0) {
                uiThread {
                    val lat_lng = LatLngEntity(AttenceListFragment.get_lat(), AttenceListFragment.get_lng())
                    GeoCoderUtil.getInstance(this@AttenceGpsListActivity).geoAddress(lat_lng, object : GeoCoderUtil.GeoCoderAddressListener{
                        override fun onAddressResult(s: String?) {
                            hzkj_log("${AttenceListFragment.get_lat()},${AttenceListFragment.get_lng()}")
                            _map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(AttenceListFragment.get_lat(), AttenceListFragment.get_lng()), 15.0f))
                            _search_data("学校", "", AttenceListFragment.get_lat(), AttenceListFragment.get_lng(), true)
                            // Handler() binds to the looper of the thread running the geocoder
                            // callback.
                            Handler().postDelayed(object : Runnable{
                                override fun run() {
                                    _loading_util?._get_dialog_dismiss()
                                }
                            }, 1200)
                        }
                    })
                }
            }else {
                // 尚未获取到定位，休眠后重试
                Thread.sleep(500)
                // No fix yet: poll again after 500 ms, on a new background task each time, until
                // the page closes. The loading dialog stays up until both coordinates are non-zero.
                if (!isFinishing && !isDestroyed) _start_location()
            }
        }
    }

    // 加载搜索框
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // 加载搜索菜单
        menuInflater.inflate(R.menu.base_search_menu, menu)
        val search_item = menu?.findItem(R.id.action_search)
        // A safe cast: if the menu item holds another view type, _search_view stays null and none
        // of the listeners below are attached.
        _search_view = search_item?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "城市名+地点名"
        // 添加搜索框监听
        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, _focus: Boolean) {
                // 组件隐藏
                if (!_focus){
                    _search_data("学校", "", AttenceListFragment.get_lat(), AttenceListFragment.get_lng(), true)
                    findViewById<TextView>(R.id._action_title).text = _activity_title
                    findViewById<FrameLayout>(R.id._map_view_layout).visibility = View.VISIBLE
                    _search_view?.visibility = View.GONE; _search_view?.isIconified = true
                    _set_show_search(0)
                // 组件显示
                }else {
                    // Gaining focus hides the map so the result list fills the page, and sets the
                    // flag to 1.
                    findViewById<TextView>(R.id._action_title).text = ""
                    findViewById<FrameLayout>(R.id._map_view_layout).visibility = View.GONE
                    _search_view?.visibility = View.VISIBLE; _search_view?.isIconified = false
                    _set_show_search(1)
                }
            }
        })
        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener{
            // Returning true consumes the close event, so SearchView does not run its own
            // collapse; the box stays visible.
            override fun onClose(): Boolean {
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Runs a search on every edit. Empty text goes back to schools within 2000 m; any
            // other text searches with no bound and an empty city, so the typed words alone narrow
            // the results.
            override fun onQueryTextChange(_text: String): Boolean {
                // 输入内容为空
                if (_text.length == 0){
                    _search_data("学校", "", AttenceListFragment.get_lat(), AttenceListFragment.get_lng(), true)
                }else {
                    _search_data(_text, "", AttenceListFragment.get_lat(), AttenceListFragment.get_lng(), false)
                }
                return true
            }
            // Results already follow each edit, so submit has nothing more to do.
            override fun onQueryTextSubmit(_query: String): Boolean {
                return true
            }
        })
        return true
    }

    // 摄像机移动完成结束
    override fun onCameraChange(cameraPosition: CameraPosition) {}
    /**
     * The address string is ignored; the search uses the camera target as the centre of a 2000 m
     * school search.
     */
    override fun onCameraChangeFinish(_camera_position: CameraPosition) {
        val lat_lng = LatLngEntity(_camera_position.target.latitude, _camera_position.target.longitude)
        GeoCoderUtil.getInstance(this).geoAddress(lat_lng, object : GeoCoderUtil.GeoCoderAddressListener{
            override fun onAddressResult(s: String?) {
                _search_data("学校", "", _camera_position.target.latitude, _camera_position.target.longitude, true)
            }
        })
    }

    // 搜索地理位置信息
    fun _search_data(_key: String, _city: String, _lat: Double, _lng: Double, _range: Boolean) {
        val query = PoiSearch.Query(_key, "", _city); _poi_search = PoiSearch(this, query)
        if (_range) { _poi_search?.bound = PoiSearch.SearchBound(LatLonPoint(_lat, _lng), 2000) }
        _poi_search?.setOnPoiSearchListener(this); _poi_search?.searchPOIAsyn()
    }

    // 接收POI搜索结果
    override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {}
    /**
     * Only code 1000 with a non-null result and query is used; otherwise the list and adapter stay
     * as they were. Example: three POIs give three rows of type "site" with latitude and longitude
     * as strings, title as name and snippet as address.
     */
    override fun onPoiSearched(_result: PoiResult?, _code: Int) {
        if (_code == 1000 && _result != null && _result.query != null) {
            val pois = _result.pois
            _gps_list_model.clear()
            for (poi_item in pois) {
                val lat_lng = poi_item.latLonPoint
                val obj_model = AttenceSettingListModel.MsgModel.ObjModel()
                obj_model.type = "site"
                obj_model.latitude = lat_lng.latitude.toString()
                obj_model.longitude = lat_lng.longitude.toString()
                obj_model.name = poi_item.title
                obj_model.address = poi_item.snippet
                _gps_list_model.add(obj_model)
            }
            // 更新列表
            runOnUiThread(object : Runnable{
                override fun run() {
                    findViewById<RecyclerView>(R.id._attence_gps_list_recycle).adapter =
                        AttenceGpsListAdapter(_select_list_model, this@AttenceGpsListActivity, _gps_list_model, R.layout.item_attence_gps_layout_kt)
                }
            })
        }
    }

    /**********************************************************************************************/

    override fun onResume() {
        // Forwarding pause, resume, save and destroy keeps the MapView in step with the activity.
        super.onResume(); findViewById<MapView>(R.id._map_view)?.onResume()  }
    override fun onPause() { super.onPause(); findViewById<MapView>(R.id._map_view)?.onPause() }
        override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
            findViewById<MapView>(R.id._map_view)?.onSaveInstanceState(outState)
    }

    // 设置考勤位置
    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById(R.id._attence_gps_list_edit))
        when(_show_search) {
            // 搜索框显示时只关闭搜索框
            1 ->{
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true
                return
            }else -> setResult(AttenceSettingListActivity.get_request_gps(), Intent(this, AttenceSettingListActivity::class.java).putExtra("_gps_model", _select_list_model))
        }; super.finish()
    }

    override fun onDestroy() {
        // The MapView is destroyed before the activity's own teardown.
        findViewById<MapView>(R.id._map_view)?.onDestroy(); super.onDestroy()
    }

    // 控制器
    fun _set_show_search(_show_search: Int) { this._show_search = _show_search }
}
