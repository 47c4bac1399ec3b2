package com.melsatia.org.schedule

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.OlderScreens
import start.OlderScreens.row
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ScheduleAddActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    private fun held(id: String) = server.post("/k/1/api/hz/plan/get_plan_info", "id" to id).getJSONObject("msg").getJSONObject("obj")

    // Job 120: the owner's schedule shows what the server holds; its edit control hands it to the form, which shows
    // '编辑日程' with the departments loaded and sends the changed title; the cancel dialog, confirmed, cancels it.
    @Test
    fun a_schedule_is_shown_edited_and_cancelled() {
        val scheme = JSONObject(mapOf("title" to "周会", "content" to "议程", "begin_date" to "2026-12-18 09:00", "end_date" to "2026-12-18 10:00",
                "deptId" to "1", "sc_range" to "P", "status" to "Pu"))
        val id = server.post("/k/1/api/addScheduleAjax", "user_id" to CommonUtil.userInfo.user_id, "schemeObj" to scheme).getJSONObject("msg").getJSONObject("obj").get("id").toString()
        val detail = open<ScheduleDetailActivity>(Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java)
                .putExtra("scheme_id", id).putExtra("staff_id", CommonUtil.userInfo.user_id).putExtra("schedule_status", "Pu"))
        await { detail.findViewById<TextView>(R.id.tv_title).text.toString().takeIf { it == "周会" } }
        assertEquals("教学部", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        detail.findViewById<View>(R.id.rl_modify).performClick()

        val form = open<ScheduleAddActivity>(Steps.started()!!)
        assertEquals("编辑日程", form.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("2026年12月18日 09:00", form.findViewById<TextView>(R.id.tv_start_time).text.toString())
        val departments = form.findViewById<ListView>(R.id.lv_department_choose)
        assertEquals("教学部", await { departments.row(0) }!!.findViewById<TextView>(R.id.tv_choose_teach).text.toString())
        form.findViewById<EditText>(R.id.et_title).setText("教研周会")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("教研周会", await { held(id).optString("title").takeIf { it != "周会" } })

        detail.findViewById<View>(R.id.rl_cancel_date).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_double_right).performClick()
        assertEquals("Cf", await { held(id).optString("status").takeIf { it == "Cf" } })
        assertTrue(await { detail.isFinishing.takeIf { it } }!!)
    }
}
