/*
 * Turns a latitude/longitude into a formatted address through AMap reverse geocoding. geoAddress
 * creates a fresh GeocodeSearch each call, registers a listener and sends an asynchronous query;
 * the address, or "" on any failure, reaches the caller's GeoCoderAddressListener. getInstance
 * builds a new object each time rather than a shared one.
 */
package com.melsatia.kotlin.util.map

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult

/**
 * 逆地理编码: the address of a point through AMap's search; "" when AMap cannot answer.
 */
class GeoCoderUtil private constructor(private val _context: Context) {

    fun interface GeoCoderAddressListener {
        fun onAddressResult(s: String?)
    }

    fun geoAddress(_lat_lng: LatLngEntity, _listener: GeoCoderAddressListener) {
        // If building the search throws, the caller gets "" at once, on the calling thread, rather
        // than later from AMap.
        val _search = try {
            GeocodeSearch(_context)
        } catch (e: Exception) {
            _listener.onAddressResult("")
            return
        }
        _search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(_result: RegeocodeResult?, _code: Int) {
                // 1000 is AMap's success code
                val _address = if (_code == 1000) _result?.regeocodeAddress?.formatAddress else null
                // A failure code, a null result or a missing address all reach the listener as "",
                // so "" does not tell them apart.
                _listener.onAddressResult(_address ?: "")
            }

            // Forward geocoding is never requested here, so this callback does nothing.
            override fun onGeocodeSearched(_result: GeocodeResult?, _code: Int) {}
        })
        // 200f is the search radius in metres around the point; GeocodeSearch.AMAP states that the
        // point is already in AMap's coordinate system.
        _search.getFromLocationAsyn(RegeocodeQuery(LatLonPoint(_lat_lng.latitude, _lat_lng.longitude), 200f, GeocodeSearch.AMAP))
    }

    companion object {
        /**
         * The application context keeps each instance from holding an activity.
         */
        @JvmStatic
        fun getInstance(_context: Context) = GeoCoderUtil(_context.applicationContext)
    }
}
