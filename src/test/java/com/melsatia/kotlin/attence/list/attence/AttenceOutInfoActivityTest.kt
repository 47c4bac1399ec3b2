package com.melsatia.kotlin.attence.list.attence

import android.view.View
import android.widget.TextView
import com.melsatia.kotlin.attence.AttenceSteps
import com.melsatia.kotlin.attence.AttenceSteps.punch_row
import com.melsatia.kotlin.attence.AttenceSteps.text
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

// Out of range, a user with the out-of-office permission punches through the out-of-office screen, which sends
// the place AMap found around the position. AMap answers offline with an error, so the test hands its places to the
// screen's own search callback.
@RunWith(RobolectricTestRunner::class)
class AttenceOutInfoActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun out_of_range_the_punch_with_the_permission_is_made_at_the_place_found() {
        AttenceSteps.post(server, "/api/attendance/deleteShiftAjax", "id" to "2")
        AttenceSteps.login("13800000002")
        AttenceSteps.device()
        val list = AttenceSteps.punch_list<AttenceListActivity>()
        AttenceSteps.locate(30.27, 120.15)
        val punch = AttenceSteps.out_of_range(list)!!
        punch.findViewById<View>(R.id._item_attence_list_play).performClick()
        val screen = open<AttenceOutInfoActivity>(started()!!)
        screen.onPoiSearched(AttenceSteps.places(), 1000)
        assertEquals("浙江省杭州市西湖区文三路1号西湖小学", await { screen.findViewById<TextView>(R.id._attence_out_address).text.toString().takeIf { it.isNotEmpty() } })
        screen.findViewById<View>(R.id._attence_out_btn).performClick()
        assertEquals("外勤打卡成功", toast("外勤打卡成功"))
        val done = punch_row(AttenceSteps.punch_list<AttenceListActivity>(), 0)
        assertEquals("浙江省杭州市西湖区文三路1号西湖小学", done.text(R.id._item_attence_list_location))
    }
}
