package com.melsatia.org.observation

import android.view.View
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.open
import start.Steps.toast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ObservationListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    // Job 121: the list's add button opens the form, which asks for a week before it takes a case.
    @Test
    fun the_form_opened_from_the_list_asks_for_a_week_first() {
        val list = open(ObservationListActivity::class.java)
        list.findViewById<View>(R.id.iv_add).performClick()
        val form = open<AddObservationActivity>(Steps.started()!!)
        form.findViewById<View>(R.id.btn_confirm_2).performClick()
        assertEquals("请选择周次", toast("请选择周次"))
    }
}
