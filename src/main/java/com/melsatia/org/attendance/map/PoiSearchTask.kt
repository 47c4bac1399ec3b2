package com.melsatia.org.attendance.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.melsatia.kotlin.util.map.LocationBean

/**
 * The POI search of the map screen (SearchLocationActivity): AMap's search around a point, its
 * places handed to the screen's list; no place when AMap cannot answer.
 */
class PoiSearchTask private constructor(private val _context: Context) {
    private var _adapter: SearchLocationActivity.PoiAdapter? = null

    fun setAdapter(adapter: SearchLocationActivity.PoiAdapter?) = apply { _adapter = adapter }

    fun onSearch(key: String, city: String, lat: Double, lng: Double) =
        _poi_search(_context, key, city, lat, lng) { _adapter?.run { setData(it); notifyDataSetChanged() } }

    companion object {
        private var _task: PoiSearchTask? = null
        fun getInstance(context: Context) = _task ?: PoiSearchTask(context.applicationContext).also { _task = it }
    }
}

/** The typed search of PoiSearchListActivity, as PoiSearchTask for that screen's list. */
class PoiSearchTask2 private constructor(private val _context: Context) {
    private var _adapter: PoiSearchListActivity.PoiAdapter? = null

    fun setAdapter(adapter: PoiSearchListActivity.PoiAdapter?) = apply { _adapter = adapter }

    fun onSearch(key: String, city: String, lat: Double, lng: Double) =
        _poi_search(_context, key, city, lat, lng) { _adapter?.run { setData(it); notifyDataSetChanged() } }

    companion object {
        private var _task: PoiSearchTask2? = null
        fun getInstance(context: Context) = _task ?: PoiSearchTask2(context.applicationContext).also { _task = it }
    }
}

/** Searches [key] in [city], within 2000 m of the point unless it is 0.0; [found] runs on the main thread. */
internal fun _poi_search(context: Context, key: String, city: String, lat: Double, lng: Double, found: (List<LocationBean>) -> Unit) {
    val _main = Handler(Looper.getMainLooper())
    val _search = try {
        PoiSearch(context, PoiSearch.Query(key, "", city))
    } catch (e: Exception) {
        _main.post { found(listOf()) }
        return
    }
    if (lat != 0.0 && lng != 0.0) _search.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 2000)
    _search.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(result: PoiResult?, code: Int) {
            // 1000 is AMap's success code
            val _places = if (code == 1000 && result != null) result.pois.map {
                LocationBean(it.latLonPoint.longitude, it.latLonPoint.latitude, it.title, it.snippet)
            } else listOf()
            _main.post { found(_places) }
        }

        override fun onPoiItemSearched(item: PoiItem?, code: Int) {}
    })
    _search.searchPOIAsyn()
}
