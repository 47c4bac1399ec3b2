package com.melsatia.kotlin.attence

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.melsatia.kotlin.main.util.MenuUtil
import com.melsatia.org.dh.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import start.Steps
import start.Steps.row
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.time.LocalTime

/** What the attendance tests share: the device's switches, position and Wi-Fi scan, the punch list, a form for the stand-in server. */
object AttenceSteps {
    private val app get() = RuntimeEnvironment.getApplication()

    private val location get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /** GPS and Wi-Fi switched on, location allowed. */
    fun device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        @Suppress("DEPRECATION")
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setWifiEnabled(true)
    }

    /** The GPS gives a position. */
    fun locate(latitude: Double, longitude: Double) =
            location.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() })

    /** A Wi-Fi scan ends and finds the access point [bssid]. */
    fun scan(ssid: String, bssid: String) {
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(ShadowScanResult.newInstance(ssid, bssid, "", -50, 2412)))
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    /** Row 0 of the punch list once it is out of range: only a stranger's Wi-Fi is found (each scan's check, 3 s later, marks the
     *  rows out of range; rows that a later answer binds anew wait for the next scan). */
    fun out_of_range(list: Activity): View? = Steps.await {
        scan("neighbour", "aa:bb:cc:00:00:99")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        punch_row(list, 0).takeIf { it.text(R.id._item_attence_list_play_name) == "超出范围" }
    }

    /** The main screen, after the login screen's login: the menu's codes open from it. */
    lateinit var main: Activity

    fun login(account: String = "13800000001", password: String = "123456") {
        main = Steps.open(Steps.login(account, password))
    }

    /** The menu's '考勤' (checkWorkAt): the punch list once its first row is there. */
    fun <A : Activity> punch_list(): A {
        MenuUtil()._menu_go(main, "checkWorkAt", "考勤", "14", "0", null)
        return Steps.open<A>(Steps.started()!!).also { punch_row(it, 0) }
    }

    /** Row [index] of a screen's list, once it shows. */
    fun punch_row(screen: Activity, index: Int): View = Steps.await { screen.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(index) }!!

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Presses the punch button of [row] as a finger does: a touch at its centre, which reaches the button only where it has a size. */
    fun punch(row: View) {
        val button = row.findViewById<View>(R.id._item_attence_list_play)
        assertTrue("the punch button has a height to touch", button.height > 0)
        val at = Rect(0, 0, button.width, button.height).also { (row as ViewGroup).offsetDescendantRectToMyCoords(button, it) }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0))
    }

    /** The places AMap finds around a position, as its search callback gets them. */
    fun places(): PoiResult = PoiResult.createPagedResult(PoiSearch.Query("学校", "", ""), null, listOf(), listOf(), 20, 1,
            arrayListOf(PoiItem("p1", LatLonPoint(30.27, 120.15), "西湖小学", "文三路1号").apply { provinceName = "浙江省"; cityName = "杭州市"; adName = "西湖区" }))

    /** Shift [id] set around the clock, as an administrator sets it: up an hour before now, down an hour after, within the day. */
    fun shift(server: StubServer, id: String = "1") {
        val now = LocalTime.now()
        post(server, "/api/attendance/updateShiftAjax", "id" to id, "up" to if (now.hour == 0) "00:00" else "%tR".format(now.minusHours(1)),
                "down" to if (now.hour == 23) "23:59" else "%tR".format(now.plusHours(1)))
    }

    /** Posts a form to the first kindergarten on the stand-in server, as its other users and screens do. */
    fun post(server: StubServer, path: String, vararg form: Pair<String, String>) {
        val http = URL(server.publicUrl + "/k/1" + path).openConnection() as HttpURLConnection
        http.doOutput = true
        http.outputStream.use { it.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }.toByteArray()) }
        check(http.inputStream.reader().readText().contains("\"success\":true"))
    }
}
