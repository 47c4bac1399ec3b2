package com.melsatia.kotlin.attence.list.attence

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.melsatia.kotlin.attence.list.setting.gps.AttenceGpsListActivity
import com.melsatia.kotlin.attence.list.setting.setting.AttenceSettingListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.toast
import stubserver.StubServer

// Job 54: with a location set, the out-of-office punch sends the place AMap found around it; the GPS
// site list hands the chosen place back to the settings. AMap answers offline with an error, so the
// tests hand its places to the screens' own search callbacks.
@RunWith(RobolectricTestRunner::class)
class AttenceOutInfoActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        open<Activity>(Steps.login())
        AttenceListFragment.set_lat(30.27)
        AttenceListFragment.set_lng(120.15)
    }

    @After
    fun stop() = server.stop()

    private fun found() = PoiResult.createPagedResult(PoiSearch.Query("学校", "", ""), null, listOf(), listOf(), 20, 1,
            arrayListOf(PoiItem("p1", LatLonPoint(30.27, 120.15), "西湖小学", "文三路1号").apply { provinceName = "浙江省"; cityName = "杭州市"; adName = "西湖区" }))

    @Test
    fun the_place_found_is_punched_out_of_office() {
        val screen = open(AttenceOutInfoActivity::class.java, "_attence_recoder_id" to "5", "_attence_setting_id" to "7", "_attence_commuter_date" to "2026-12-17 08:00:00")
        screen.findViewById<View>(R.id._attence_out_btn).performClick()
        assertEquals("暂未获取到您的位置", toast("暂未获取到您的位置"))

        screen.onPoiSearched(found(), 1000)
        assertEquals("浙江省杭州市西湖区文三路1号西湖小学", await { screen.findViewById<TextView>(R.id._attence_out_address).text.toString().takeIf { it.isNotEmpty() } })
        screen.findViewById<View>(R.id._attence_out_btn).performClick()
        assertEquals("外勤打卡成功", toast("外勤打卡成功"))
        val punch = server.post("/k/1/api/attendance/selectStaffIoAjax", "sa_id" to "5").getJSONObject("msg").getJSONArray("obj").getJSONObject(0)
        assertEquals("7", punch.getString("attendWay_id"))
        assertEquals("浙江省杭州市西湖区文三路1号西湖小学", punch.getString("name"))
    }

    @Test
    fun the_site_chosen_goes_back_to_the_settings() {
        val screen = open(AttenceGpsListActivity::class.java)
        screen.onPoiSearched(found(), 1000)
        val list = screen.findViewById<RecyclerView>(R.id._attence_gps_list_recycle)
        await { list.row(0) }!!.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(AttenceSettingListActivity.get_request_gps(), shadowOf(screen).resultCode)
        @Suppress("UNCHECKED_CAST")
        val chosen = shadowOf(screen).resultIntent.getSerializableExtra("_gps_model") as ArrayList<AttenceSettingListModel.MsgModel.ObjModel>
        assertEquals("西湖小学", chosen.single().name)
    }
}
