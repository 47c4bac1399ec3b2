/*
 * Checks the work-message list reached from the message tab's pinned row: its paging, where a tap
 * on each message code leads, and which user receives which message. A personal plan is first made
 * on the plan form so one message refers to real data, then the list is loaded in two pages, every
 * row is tapped and the started intent checked by title and extras. Two of the opened screens are
 * shown to load their plans, and a plan posted straight to the stub server for a second user must
 * be the only message that user sees.
 */
package com.melsatia.kotlin.message.work.list

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.attence.info.check.AttenceCheckInfoActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.childleave.cloud.info.ChildLeaveClassInfoWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.handle.cloud.HandleWebActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.message.ChatInMessageFragment
import com.melsatia.kotlin.main.message.MainInChatFragment
import com.melsatia.kotlin.plan.add.PlanAddActivity
import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.superiortask.web.SuperiorTaskWebActivity
import com.melsatia.kotlin.talk.list.TalkListActivity
import com.melsatia.kotlin.temperature.web.TemperatureRecordListWebActivity
import com.melsatia.kotlin.wages.icloud.list.WagesListWebActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Forms.today
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.post
import start.Steps.pullUpAtEnd
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The message tab's pinned '工作消息' row opens the work messages, a page at a time; a tap on each code opens its item;
// the message of a personal plan made on the plan form opens that plan; another user gets only his own messages.
@RunWith(RobolectricTestRunner::class)
class WorkMessageListActivityTest {
    /**
     * Started when the test instance is built, and stopped in stop() after each test.
     */
    private val server: StubServer = Steps.server()

    @After
    fun stop() = server.stop()

    @Test
    fun each_work_message_code_opens_its_item() {
        val main = open<MainActivity>(Steps.login())
        val add = open(PlanAddActivity::class.java)
        // Sets the plan's time row to today through the Forms helper.
        today(add.findViewById(R.id._plan_add_time_rel))
        add.findViewById<EditText>(R.id._plan_add_content).setText("准备家长会")
        // The select menu item sends the plan; the toast confirms it was saved.
        shadowOf(add).clickMenuItem(R.id.action_select)
        assertEquals("新增工作成功", Steps.toast("新增工作成功"))
        main.findViewById<View>(R.id.messageLayout).performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MainInChatFragment>().first()
        // The conversation list lives in a ChatInMessageFragment nested in the message tab, so
        // both fragment levels must be attached before its recycler is found.
        val conversations = await { tab.childFragmentManager.fragments.filterIsInstance<ChatInMessageFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id._qqkj_recycler_view) }!!
        // Row 0 of the conversations is the pinned 工作消息 row.
        await { conversations.row(0) }!!.performClick()

        val work = open<WorkMessageListActivity>(started()!!)
        val list = work.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // The first page holds 10 messages; the pull-up loads the rest, for 17 in all.
        await { list.adapter?.itemCount?.takeIf { it == 10 } }
        list.pullUpAtEnd(work.findViewById(R.id._qqkj_smart_view)) // pulled up at the end: the next page
        assertEquals(17, await { list.adapter?.itemCount?.takeIf { it == 17 } })

        val gps = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false) // no GPS: the clock reminder checks the attendance setting
        // Drains queued intents so each started() below belongs to the row just tapped.
        while (started() != null) continue
        // Maps each message title to the screen its tap must start; null for 阶段计划 means that tap
        // starts nothing.
        val opens = mapOf("体温登记" to TemperatureRecordListWebActivity::class, "晨检提醒" to ChildEnterClassInfoWebActivity::class,
                "上下班提醒" to AttenceCheckInfoActivity::class, "问卷调查" to QuestionInfoWebActivity::class, "园所公告" to AnnouncementInfoActivity::class,
                "离园记录" to ChildLeaveClassInfoWebActivity::class, "个人计划" to PlanInfoActivity::class, "园区计划" to ScheduleInfoActivity::class,
                "工资条" to WagesListWebActivity::class, "研讨" to TalkListActivity::class, "来文" to ReadtapeListActivity::class,
                "疾病追踪" to SicknessAllListActivity::class, "上级任务" to SuperiorTaskWebActivity::class, "知识库" to HandleWebActivity::class,
                "待办" to HandleAppListActivity::class, "阶段计划" to null)
        // Titles whose intents must carry a given extra, as key and value.
        val extras = mapOf("晨检提醒" to ("_class_id" to "21"), "离园记录" to ("_class_name" to "小一班"), "问卷调查" to ("_question_id" to "91"),
                "园所公告" to ("_announcement_id" to "92"), "个人计划" to ("_plan_info_source" to "individual"), "园区计划" to ("_schedule_info_id" to "94"),
                "上级任务" to ("_work_id" to "95"))
        val opened = (0 until 17).map { i ->
            list.scrollToPosition(i)
            val row = list.row(i)!!
            val title = row.findViewById<TextView>(R.id._item_work_message_name).text.toString()
            row.performClick()
            val intent = started()
            // The title is the failure message, so a wrong screen names the message.
            assertEquals(title, opens[title]?.java?.name, intent?.component?.className)
            extras[title]?.let { assertEquals(title, it.second, intent!!.getStringExtra(it.first)) }
            title to intent
        }
        // toMap keeps the last intent per title, while the plan check below uses first() to get
        // the newest 个人计划.
        val seen = opened.toMap()
        // Every expected title occurs among the 17 rows and no other title does.
        assertEquals(opens.keys, seen.keys)
        // the plans the messages name are held: their screens show them; the newest 个人计划, first, names the plan made above
        val plan = open<Activity>(opened.first { it.first == "个人计划" }.second!!)
        assertEquals("准备家长会", await { plan.findViewById<TextView>(R.id._plan_info_content).text.toString().takeIf { it.isNotEmpty() } })
        val schedule = open<Activity>(seen["园区计划"]!!)
        assertEquals("园区消防演练", await { schedule.findViewById<TextView>(R.id._schedule_info_content).text.toString().takeIf { it.isNotEmpty() } })
        // each user gets his own: 李老师, reminded of a garden plan, gets its message, and not 张老师's personal plan
        server.post("/k/1/api/addScheduleAjax", "user_id" to "1001", "status" to "Pu", "content" to "消防检查", "begin_date" to "2026-12-20", "reminder" to "1002", "range" to "S")
        Steps.login("13800000002")
        val other = open(WorkMessageListActivity::class.java).findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // Waits until the other user's list has at least one row, then takes the first.
        val row = await { other.adapter?.itemCount?.takeIf { it > 0 }?.let { other.row(0) } }!!
        // That user has exactly one message, the garden plan just posted, and none from the first
        // user's personal plan.
        assertEquals(listOf(1, "园区计划", "消防检查"), listOf(other.adapter!!.itemCount, row.findViewById<TextView>(R.id._item_work_message_name).text.toString(),
                row.findViewById<TextView>(R.id._item_work_message_content).text.toString()))
    }
}
