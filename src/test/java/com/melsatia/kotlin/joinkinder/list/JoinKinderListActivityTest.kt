package com.melsatia.kotlin.joinkinder.list

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_crm_user_info
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_result
import hzkj.hzkj_data_library.base.global._user_name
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

// Job 36: a sent entry application shows in '我的申请' (JoinKinderListActivity and its fragment).
@RunWith(RobolectricTestRunner::class)
class JoinKinderListActivityTest {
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
    fun the_sent_application_is_listed_under_the_applicant() {
        var sent: Boolean? = null
        _presenter_join_kinder_result(ViewBaseResultInterface { ok, _, _, _ -> sent = ok })
                ._insert_join_kinder_info(1, 1, "参观", "2", "2026-12-18 09:00", "张三")
        assertEquals(true, await { sent })

        val activity = Robolectric.buildActivity(JoinKinderListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val name = await {
            recycler.layout(0, 0, 1000, 2000)
            recycler.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id._item_joinkinder_name)
        }
        assertEquals(_user_name + "的入园申请", name?.text.toString())
    }
}
