package com.melsatia.kotlin.message.work.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.announcement.info.AnnouncementInfoActivity
import com.melsatia.kotlin.childenter.cloud.info.ChildEnterClassInfoWebActivity
import com.melsatia.kotlin.handle.apps.list.HandleAppListActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.message.ChatInMessageFragment
import com.melsatia.kotlin.main.message.MainInChatFragment
import com.melsatia.kotlin.plan.info.PlanInfoActivity
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
import com.melsatia.kotlin.schedule.info.ScheduleInfoActivity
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
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// Job 26: the message tab's pinned '工作消息' row opens the work messages; a tap on each code opens its item.
@RunWith(RobolectricTestRunner::class)
class WorkMessageListActivityTest {
    private val server: StubServer = Steps.server()

    @After
    fun stop() = server.stop()

    @Test
    fun each_work_message_code_opens_its_item() {
        val main = open<MainActivity>(Steps.login())
        main.findViewById<View>(R.id.messageLayout).performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MainInChatFragment>().first()
        val conversations = await { tab.childFragmentManager.fragments.filterIsInstance<ChatInMessageFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id._qqkj_recycler_view) }!!
        await { conversations.row(0) }!!.performClick()

        val work = open<WorkMessageListActivity>(started()!!)
        val list = work.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        await { list.adapter?.itemCount?.takeIf { it == 10 } }
        while (started() != null) continue
        val opens = mapOf("体温登记" to TemperatureRecordListWebActivity::class, "晨检提醒" to ChildEnterClassInfoWebActivity::class,
                "问卷调查" to QuestionInfoWebActivity::class, "园所公告" to AnnouncementInfoActivity::class, "个人计划" to PlanInfoActivity::class,
                "园区计划" to ScheduleInfoActivity::class, "工资条" to WagesListWebActivity::class, "研讨" to TalkListActivity::class,
                "上级任务" to SuperiorTaskWebActivity::class, "待办" to HandleAppListActivity::class)
        val extras = mapOf("晨检提醒" to ("_class_id" to "21"), "问卷调查" to ("_question_id" to "91"), "园所公告" to ("_announcement_id" to "92"),
                "个人计划" to ("_schedule_info_id" to "93"), "园区计划" to ("_schedule_info_id" to "94"), "上级任务" to ("_work_id" to "95"))
        for (i in 0 until 10) {
            val row = list.row(i)!!
            val title = row.findViewById<TextView>(R.id._item_work_message_name).text.toString()
            row.performClick()
            val intent = started()!!
            assertEquals(title, opens[title]?.java?.name, intent.component?.className)
            extras[title]?.let { assertEquals(title, it.second, intent.getStringExtra(it.first)) }
        }
    }
}
