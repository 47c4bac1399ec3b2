/*
 * Shows a 2D AMap map for choosing a location, waiting first until AttenceListFragment reports a
 * latitude and longitude. Once both are known, it turns them into an address, moves the camera
 * there and searches nearby "学校" places into PoiAdapter. Whenever a camera move finishes, the map
 * centre is geocoded and searched the same way, and currentLoc and the address text are replaced.
 * Tapping a row broadcasts that LocationBean under the "chooseLocation" action and closes the
 * screen. The MapView gets its lifecycle calls from this activity's own lifecycle methods, so
 * initViews must run before any of them.
 */
package com.melsatia.org.attendance.map

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.melsatia.kotlin.attence.list.attence.AttenceListFragment
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.map.GeoCoderUtil
import com.melsatia.kotlin.util.map.LatLngEntity
import com.melsatia.kotlin.util.map.LocationBean
import com.melsatia.org.R
import com.melsatia.org.app.BaseActivity
import com.zhy.autolayout.utils.AutoUtils
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import qqkj.qqkj_library.broadcast.BroadCastUtil

class SearchLocationActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener, AMap.OnCameraChangeListener {

    /**
     * Last geocoded point, written by startLocation's callback and by each onCameraChangeFinish;
     * LocationBean takes longitude before latitude.
     */
    var currentLoc: LocationBean? = null


    private var mMapView: MapView? = null
    var aMap: AMap? = null

    override fun onCameraChange(cameraPosition: CameraPosition) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it already holds 1 while BaseActivity's onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_choose)
        initTitle()
        title_text.text = "设置打卡范围"
        _init_dialog()
        // initViews also starts the location wait through startLocation.
        initViews(savedInstanceState)
        // Any "_finish_search_location" broadcast closes this screen; the receiver is removed
        // again in finish() or onDestroy().
        BroadCastUtil.getIns(this@SearchLocationActivity)._get_broadcast("_finish_search_location", _br)
    }

    var dialog: ZLoadingDialog? = null
    private fun _init_dialog() {
        dialog = ZLoadingDialog(this)
        dialog?.let {
            it.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                    .setLoadingColor(Color.parseColor("#49B993"))//颜色
                    .setHintText("loading")
                    .setHintTextSize(16f) // 设置字体大小 dp
                    .setHintTextColor(Color.parseColor("#209e70"))  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show()
        }
    }

    // Waits in the background until a location is known, then geocodes it on the UI thread
    fun startLocation() {
        doAsync {
            // A zero in either coordinate counts as "no location yet". For example, lat 0.0 with
            // lng 116.4 still waits. Each retry sleeps 500 ms on the background thread and then
            // starts a fresh doAsync. There is no count limit, so it repeats until both values are
            // non-zero.
            if (AttenceListFragment.get_lat() == 0.0 || AttenceListFragment.get_lng() == 0.0) {
                Thread.sleep(500)
                startLocation()
            } else
                uiThread {
                    GeoCoderUtil.getInstance(this@SearchLocationActivity).geoAddress(LatLngEntity(AttenceListFragment.get_lat(), AttenceListFragment.get_lng()), object : GeoCoderUtil.GeoCoderAddressListener {
                        override fun onAddressResult(address: String?) {
                            tvAddressDesc!!.text = address
                            currentLoc = LocationBean(AttenceListFragment.get_lng(), AttenceListFragment.get_lat(), address, "")
                            hzkj_log("${AttenceListFragment.get_lat()},${AttenceListFragment.get_lng()}")
                            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(AttenceListFragment.get_lat(), AttenceListFragment.get_lng()), 15f))
                            // setAdapter is chained before onSearch, so the search is handed
                            // poiAdapter for its results; the second search argument is an empty
                            // string.
                            PoiSearchTask.getInstance(this@SearchLocationActivity).setAdapter(poiAdapter).onSearch("学校", "", AttenceListFragment.get_lat(), AttenceListFragment.get_lng())
                            // The loading dialog shown in onCreate is dismissed here, after the
                            // first address result, or at onDestroy.
                            dialog?.let {
                                it.dismiss()
                            }
                        }
                    })
                }
        }
    }

    var tvAddressDesc: TextView? = null
    private var ll_poi: LinearLayout? = null
    private lateinit var lv_data: ListView
    var poiAdapter: PoiAdapter? = null

    /**
     * Calls finish(), and the override of finish() removes this same receiver.
     */
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }


    private fun initViews(savedInstanceState: Bundle?) {
        mMapView = findViewById(R.id.map)
        // The MapView must get onCreate with the saved state before its map is read on the next
        // line.
        mMapView!!.onCreate(savedInstanceState)
        aMap = mMapView!!.map
        // Registers this activity for camera events, so each finished pan or zoom re-runs the
        // geocode and search in onCameraChangeFinish.
        aMap!!.setOnCameraChangeListener(this)
        tvAddressDesc = findViewById(R.id.tvAddressDesc)
        ll_poi = findViewById(R.id.ll_poi)
        lv_data = findViewById(R.id.lv_data)
        poiAdapter = PoiAdapter(this)
        lv_data.adapter = poiAdapter
        lv_data.onItemClickListener = this
        findViewById<View>(R.id.ll_search).setOnClickListener(this)
        // Called last because its callback uses tvAddressDesc, aMap and poiAdapter, all of which
        // are assigned above.
        startLocation()
    }

    /**
     * Only rows of lv_data are handled. The broadcast action and its extra key are both
     * "chooseLocation", and the screen closes right after sending.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        if (adapterView.id == R.id.lv_data) {
            val bean = poiAdapter!!.getItem(i) as LocationBean
            val intent = Intent("chooseLocation")
            intent.putExtra("chooseLocation", bean)

            sendBroadcast(intent)
            finish()
        }
    }

    /**
     * Uses the camera target, which is the map centre after the move. The callback overwrites
     * currentLoc and starts a new POI search, replacing the earlier results.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition) {

        GeoCoderUtil.getInstance(this).geoAddress(LatLngEntity(cameraPosition.target.latitude, cameraPosition.target.longitude), object : GeoCoderUtil.GeoCoderAddressListener {
            override fun onAddressResult(address: String?) {
                tvAddressDesc!!.text = address
                currentLoc = LocationBean(cameraPosition.target.longitude, cameraPosition.target.latitude, address, "")
                PoiSearchTask.getInstance(this@SearchLocationActivity).setAdapter(poiAdapter).onSearch("学校", "", cameraPosition.target.latitude, cameraPosition.target.longitude)
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_search -> startActivity(Intent(this, PoiSearchListActivity::class.java))
        }
    }


    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        BroadCastUtil.getIns(this@SearchLocationActivity)._get_un_broadcast(_br)
        // The MapView is destroyed before super.onDestroy, matching the forwarding order of the
        // other lifecycle methods.
        mMapView!!.onDestroy()
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun finish() {
        // Unregistering here covers every finish() path, including the finish() called from _br
        // itself.
        BroadCastUtil.getIns(this@SearchLocationActivity)._get_un_broadcast(_br)
        super.finish()
    }

    /**
     * An inner class, so it can use the activity's layoutInflater, ll_poi and showToast.
     */
    inner class PoiAdapter(context: Context) : BaseAdapter() {
        /**
         * Starts empty, so getCount is 0 until setData runs.
         */
        private var datas: List<LocationBean> = ArrayList()

        override fun getCount(): Int {
            return datas.size
        }

        override fun getItem(position: Int): Any {
            // A position outside 0 until datas.size throws IndexOutOfBoundsException.
            return datas[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A new row is inflated and given a ViewHolder in its tag. A recycled convertView reuses
         * that holder, so findViewById runs once per row view.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            var holder: ViewHolder? = null
            if (convertView == null) {
                holder = ViewHolder()
                // Inflated with no parent, then AutoUtils.autoSize scales the row.
                convertView = layoutInflater.inflate(R.layout.activity_list_poi_item, null)
                AutoUtils.autoSize(convertView)
                holder.poiTitle = convertView!!.findViewById<View>(R.id.poiTitle) as TextView
                holder.poiAddress = convertView.findViewById<View>(R.id.poiAddress) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val poiItem = getItem(position) as LocationBean
            holder.poiTitle!!.text = poiItem.title
            holder.poiAddress!!.text = poiItem.content
            return convertView
        }

        /**
         * The new list replaces the old one. A non-empty list shows ll_poi. An empty list hides it
         * and shows the toast "没有搜索结果".
         */
        fun setData(datas: List<LocationBean>) {
            this.datas = datas
            if (datas.size > 0) {
                ll_poi!!.visibility = View.VISIBLE
            } else {
                showToast("没有搜索结果")
                ll_poi!!.visibility = View.GONE
            }
        }

        /**
         * Holds a row's title and address TextViews, so getView can fill a recycled row without
         * looking them up again.
         */
        private inner class ViewHolder {
            var poiTitle: TextView? = null
            var poiAddress: TextView? = null
        }
    }
}
