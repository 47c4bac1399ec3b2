package com.melsatia.kotlin.chip.list

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.chip.add.ChipAddActivity
import com.melsatia.kotlin.chip.info.ChipInfoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_crm_user_info
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

// Job 41: a snippet record added with its pictures shows in the list, and a tap opens its detail.
@RunWith(RobolectricTestRunner::class)
class ChipListActivityTest {
    private lateinit var server: StubServer

    private fun <T> await(until: () -> T?): T? {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            until()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun RecyclerView.row(index: Int): View? {
        layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(index)?.itemView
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
    fun an_added_record_shows_in_the_list_and_opens_its_detail() {
        val picture = File.createTempFile("chip", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = picture.path }
        val app = RuntimeEnvironment.getApplication()
        val add = Robolectric.buildActivity(ChipAddActivity::class.java,
                Intent(app, ChipAddActivity::class.java).putExtra("_pic_list", arrayListOf(media))).setup().get()
        add.findViewById<EditText>(R.id._chip_add_content).setText("搭积木")
        add.findViewById<View>(R.id._chip_add_btn).performClick()
        assertEquals(true, await { add.isFinishing.takeIf { it } })

        val list = Robolectric.buildActivity(ChipListActivity::class.java).setup().get()
        val months = list.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val record = await { months.row(0)?.findViewById<RecyclerView>(R.id._chip_list_month_frags_list)?.row(0) }!!
        assertEquals("搭积木", record.findViewById<TextView>(R.id._chip_list_month_frags_name).text.toString())

        record.performClick()
        val open = shadowOf(app).nextStartedActivity
        val info = Robolectric.buildActivity(ChipInfoActivity::class.java, open).setup().get()
        assertEquals("搭积木", await { info.findViewById<TextView>(R.id._chip_info_name).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(1, info.findViewById<RecyclerView>(R.id._chip_info_pic).adapter?.itemCount)
    }
}
