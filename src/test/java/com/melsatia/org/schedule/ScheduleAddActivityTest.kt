package com.melsatia.org.schedule

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melsatia.org.dh.R
import com.melsatia.org.schedule.model.ScheduleDetailBean
import com.melsatia.org.util.CommonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.OlderScreens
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

    // Job 120: the owner's schedule shows its edit control, which opens the form in modify mode;
    // the form, handed the schedule, shows '编辑日程' and sends the changed title to the server.
    @Test
    fun a_schedule_is_edited_and_its_new_title_sent() {
        val id = server.post("/k/1/api/addScheduleAjax", "title" to "周会", "sc_range" to "P").getJSONObject("msg").getJSONObject("obj").get("id").toString()
        val app = RuntimeEnvironment.getApplication()
        val detail = open<ScheduleDetailActivity>(Intent(app, ScheduleDetailActivity::class.java)
                .putExtra("scheme_id", id).putExtra("staff_id", CommonUtil.userInfo.user_id).putExtra("schedule_status", "Pu"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_status).visibility)
        detail.findViewById<View>(R.id.rl_modify).performClick()
        assertEquals("modify", Steps.started()!!.getStringExtra("mode"))

        val bean = ScheduleDetailBean().apply {
            msg = ScheduleDetailBean.MsgBean().apply { obj = ScheduleDetailBean.MsgBean.ObjBean().apply {
                scheme = ScheduleDetailBean.MsgBean.ObjBean.SchemeBean().apply { this.id = id.toInt(); title = "周会"; content = "议程"; sc_range = "P"; begin_time = "2026-12-18 09:00"; end_time = "2026-12-18 10:00" }
                userDepts = listOf(ScheduleDetailBean.MsgBean.ObjBean.UserDeptsBean().apply { name = "教学部"; this.id = 11; branch_id = 1 })
            } }
        }
        val form = open<ScheduleAddActivity>(Intent(app, ScheduleAddActivity::class.java).putExtra("mode", "modify").putExtra("scheduleDetailBean", bean))
        assertEquals("编辑日程", form.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("2026年12月18日 09:00", form.findViewById<TextView>(R.id.tv_start_time).text.toString())
        form.findViewById<EditText>(R.id.et_title).setText("教研周会")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("教研周会", await { server.post("/k/1/api/hz/plan/get_plan_info", "id" to id).getJSONObject("msg").getJSONObject("obj").optString("title").takeIf { it != "周会" } })
    }
}
