/*
 * Robolectric test of a punch point that is past its shift without a punch, with a stub server and
 * an attendance login before it. The shift is moved to the first minute of the day through a
 * direct post, after which the punch list's first row is read. That row's add button opens the
 * missed-punch web form, and the test checks the form URL's path and query.
 */
package com.melsatia.kotlin.punchcard.add

import android.net.Uri
import android.view.View
import com.melsatia.kotlin.attence.AttenceSteps
import com.melsatia.kotlin.attence.AttenceSteps.punch_row
import com.melsatia.kotlin.attence.AttenceSteps.text
import com.melsatia.kotlin.attence.list.attence.AttenceListActivity
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.open
import start.Steps.started
import stubserver.StubServer
import java.time.LocalDate

// A point missed (its shift is over unpunched) offers '申请补卡', the missed-punch form of that point.
@RunWith(RobolectricTestRunner::class)
class PunchCardAddWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        AttenceSteps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_missed_point_opens_its_missed_punch_form() {
        // A shift of 00:00 to 00:01 is over for most of the day, so its point counts as missed.
        AttenceSteps.post(server, "/api/attendance/updateShiftAjax", "id" to "1", "up" to "00:00", "down" to "00:01")
        AttenceSteps.device()
        val missed = punch_row(AttenceSteps.punch_list<AttenceListActivity>(), 0)
        assertEquals("缺卡", missed.text(R.id._item_attence_list_state))
        assertEquals("申请补卡", missed.text(R.id._item_attence_list_add))

        missed.findViewById<View>(R.id._item_attence_list_add).performClick()
        val form = open<PunchCardAddWebActivity>(started()!!)
        val page = form.supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment) as WebFragment
        val url = Uri.parse(shadowOf(page._web_view).lastLoadedUrl)
        assertEquals("/k/1/app/punchcard/punchCardAddView", url.path)
        // commuter_time is today's date followed by the shift's 00:00 start with seconds added.
        assertEquals("${LocalDate.now()} 00:00:00", url.getQueryParameter("commuter_time"))
        assertEquals("11", url.getQueryParameter("sa_id"))
    }
}
