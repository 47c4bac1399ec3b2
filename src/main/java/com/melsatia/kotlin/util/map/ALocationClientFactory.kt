/*
 * Builds AMap location clients. createDefaultOption asks for a single high-accuracy fix that comes
 * with its address, and createLocationClient ties an option and a listener to a new client on the
 * application context; starting the client is left to the caller.
 */
package com.melsatia.kotlin.util.map

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * AMap location clients for attendance: one accurate fix with its address.
 */
object ALocationClientFactory {

    @JvmStatic
    fun createDefaultOption(): AMapLocationClientOption {
        val _option = AMapLocationClientOption()
        _option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Once-location mode stops the client after the first result.
        _option.isOnceLocation = true
        _option.isNeedAddress = true
        // In milliseconds: 20000 gives AMap's network requests 20 seconds.
        _option.httpTimeOut = 20000
        return _option
    }

    @JvmStatic
    fun createLocationClient(_context: Context, _option: AMapLocationClientOption, _listener: AMapLocationListener): AMapLocationClient {
        // The application context keeps the client from holding on to an activity that may be gone
        // before the fix arrives.
        val _client = AMapLocationClient(_context.applicationContext)
        _client.setLocationOption(_option)
        _client.setLocationListener(_listener)
        return _client
    }
}
