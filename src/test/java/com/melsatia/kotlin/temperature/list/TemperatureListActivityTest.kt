/*
 * Checks the temperature form reached by menu code health_regi. An empty value is refused with a
 * toast, and a value of 38.2 is accepted and clears the field. The list opened from the form's
 * menu then shows that value in the color asserted at the end. No login is made in this file, and
 * menu() is given only the code.
 */
package com.melsatia.kotlin.temperature.list

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.temperature.add.TemperatureAddActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.MenuSteps.menu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

// 健康登记 refuses a value that is no temperature; a reported one shows in '我的记录', in red when feverish.
@RunWith(RobolectricTestRunner::class)
class TemperatureListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_reported_temperature_is_listed_in_red_when_feverish() {
        val add = open<TemperatureAddActivity>(menu("health_regi"))
        // Clicking while the field is still empty gives the format toast.
        add.findViewById<View>(R.id._temperature_add_btn).performClick()
        assertEquals("请输入正确的体温格式，例如：36.5", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id._temperature_add_input).setText("38.2")
        add.findViewById<View>(R.id._temperature_add_btn).performClick()
        // Waits for the success toast through the toast helper, unlike the refusal above, which is
        // read at once.
        assertEquals("上报体温成功", toast("上报体温成功"))
        // The field is emptied after a successful report.
        assertEquals("", add.findViewById<EditText>(R.id._temperature_add_input).text.toString())

        shadowOf(add).clickMenuItem(R.id.action_list)
        val list = open<TemperatureListActivity>(started()!!)
        // The new report is expected in the first row.
        val number = await { list.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!.findViewById<TextView>(R.id._item_temperature_number)
        assertEquals("38.2", number.text.toString())
        // 0xFFB71C1C is above Int.MAX_VALUE, so Kotlin reads the literal as a Long; toInt turns it
        // into the signed Int that currentTextColor returns.
        assertEquals(0xFFB71C1C.toInt(), number.currentTextColor)
    }
}
