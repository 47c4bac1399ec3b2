package com.melsatia.kotlin.temperature.list

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_crm_user_info
import hzkj.hzkj_data_library.base.global._presenter_temperature_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

// Job 50: a reported temperature shows in '我的记录' (TemperatureListActivity and its fragment).
@RunWith(RobolectricTestRunner::class)
class TemperatureListActivityTest {
    private lateinit var server: StubServer

    private fun <T> await(until: () -> T?): T? {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            until()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Before
    fun start() {
        server = StubServer.start("--port", "0")
        System.setProperty("hz._server_debug_url", server.publicUrl + "/crm")
        var login: Boolean? = null
        _presenter_crm_user_info(ViewUserLoginCrmInfoInterface { ok, _, _, _ -> login = ok })._user_login("13800000001", "123456", 3)
        assertEquals(true, await { login })
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_reported_temperature_is_listed_in_red_when_feverish() {
        var sent: Boolean? = null
        _presenter_temperature_result(ViewBaseResultInterface { ok, _, _, _ -> sent = ok })._insert_temperature_info("38.2")
        assertEquals(true, await { sent })

        val activity = Robolectric.buildActivity(TemperatureListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val number = await {
            recycler.layout(0, 0, 1000, 2000)
            recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id._item_temperature_number)
        }
        assertEquals("38.2", number?.text.toString())
        assertEquals(0xFFB71C1C.toInt(), number?.currentTextColor)
    }
}
