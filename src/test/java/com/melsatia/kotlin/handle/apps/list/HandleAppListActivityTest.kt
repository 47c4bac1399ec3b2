package com.melsatia.kotlin.handle.apps.list

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.handle.apps.others.joinkinder.TaskJoinKinderInfoActivity
import com.melsatia.kotlin.handle.apps.others.maintain.TaskMaintainInfoActivity
import com.melsatia.kotlin.handle.apps.others.purchase.TaskPurchaseInfoActivity
import com.melsatia.kotlin.handle.apps.others.worktime.TaskWorkTimeInfoActivity
import com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity
import com.melsatia.kotlin.process.info.ProcessTaskInfoWebActivity
import com.melsatia.kotlin.punchcard.info.PunchCardTaskInfoWebActivity
import com.melsatia.kotlin.purchase.web.info.PurchaseTaskInfoWebActivity
import com.melsatia.kotlin.signature.web.SignatureWebActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.switchwork.info.SwitchWorkTaskInfoWebActivity
import com.melsatia.kotlin.worktime.list.WorkTimeListActivity
import com.melsatia.kotlin.worktime.list.WorkTimeListFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_join_kinder_result
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Web
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

// Jobs 88-97: each to-do type opens its approval screen from my to-do list; a decision on a native screen is stored.
@RunWith(RobolectricTestRunner::class)
class HandleAppListActivityTest {
    private lateinit var server: StubServer
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** Posts [form] to [path] of the kindergarten's server; the answer's obj. */
    private fun post(path: String, vararg form: Pair<String, Any>): JSONObject {
        val c = URL(server.publicUrl + "/k/1" + path).openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { o -> o.write(form.joinToString("&") { "${it.first}=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("obj")
    }

    /** A to-do of [type] on the record [context], as the workflow hands it to the user; its id. */
    private fun todo(type: String, context: Any): String = post("/api/process/addHandleTask", "status" to "a", "context_type" to type,
            "context_id" to context, "inst_id" to context, "task_title" to "待审批", "assigner_name" to "李老师",
            "assign_date" to "2026-12-17 09:00:00", "tache_temp_code" to "check", "back_tache" to "submit").getString("id")

    /** The id of the record an application screen's presenter creates. */
    private fun applied(send: (ViewBaseResultInterface) -> Unit): String {
        var id: String? = null
        send(ViewBaseResultInterface { _, _, _, other -> id = other?.get("_param_result_id")?.toString() })
        return await { id }!!
    }

    private fun FragmentActivity.rows(tab: Class<out Fragment>): RecyclerView =
            supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView().findViewById(R.id._qqkj_recycler_view)

    /** Opens 我的待办 from the menu and taps the first to-do to handle; the screen it starts. */
    private fun tap(): Intent {
        val list = Screens.drawn<HandleAppListActivity>(Screens.menu(main, "backlog", "待办事项"))
        await { list.rows(HandleAppNoneListFragment::class.java).row(0) }!!.performClick()
        return started()!!
    }

    /** On an approval screen: the decision [button] with [remark] in 处理意见, sent; the screen started after, if any. */
    private fun decide(info: Activity, button: Int, remark: String): Intent? {
        await { info.findViewById<View>(R.id._task_bottom_menu).takeIf { it.visibility == View.VISIBLE } }
        info.findViewById<View>(button).performClick()
        val apply = open<Activity>(started()!!)
        apply.findViewById<EditText>(R.id._task_join_remark).setText(remark)
        shadowOf(apply).clickMenuItem(R.id.action_select)
        await { apply.isFinishing.takeIf { it } }
        return started()
    }

    /** The address a web screen loads. */
    private fun loaded(intent: Intent): String = Web.loaded(open(intent))

    /** A to-do of [type] on record [id], tapped, opens [screen] on the approval page [path] with the record and the task as [key]. */
    private fun opensApprovalPage(type: String, id: Int, screen: Class<out Activity>, path: String, key: String) {
        val task = todo(type, id)
        val page = tap()
        assertEquals(screen.name, page.component!!.className)
        assertTrue(loaded(page).endsWith("/app/$path?user_id=1001&branch_id=11&${key}_id=$id&${key}_task_id=$task&${key}_back_tache=submit"))
    }

    private fun record(path: String, id: String): JSONObject = post(path, "id" to id)

    @Test
    fun an_entry_request_is_agreed_and_signed() {
        val id = applied { _presenter_join_kinder_result(it)._insert_join_kinder_info(1, 1, "参观", "2", "2026-12-18 09:00", "张三") }
        val task = todo("Enter", id)
        val info = tap()
        assertEquals(TaskJoinKinderInfoActivity::class.java.name, info.component!!.className)
        val sign = decide(open(info), R.id._task_menu_agree, "欢迎参观")!!
        assertEquals(SignatureWebActivity::class.java.name, sign.component!!.className)
        assertTrue(loaded(sign).endsWith("/app/signature/signatureView?user_id=1001&branch_id=11&task_id=$task"))
        assertEquals("f", record("/api/hz/joinkinder/get_join_kinder_info", id).getString("status"))
    }

    @Test
    fun a_repair_request_is_refused() {
        val id = applied { _presenter_purchase_result(it)._insert_purchase_info(3, 2, "空调维修", "教室空调不制冷", "园费", "500", "[]") }
        todo("Fix", id)
        val info = tap()
        assertEquals(TaskMaintainInfoActivity::class.java.name, info.component!!.className)
        decide(open(info), R.id._task_menu_refuse, "下月再修")
        assertEquals(true, await { ShadowToast.showedToast("处理成功").takeIf { it } })
        val repair = record("/api/hz/purchase/get_purchase_info", id)
        assertEquals("t", repair.getString("status"))
        assertEquals("下月再修", repair.getString("remark"))
    }

    @Test
    fun a_purchase_request_is_agreed_and_moves_to_the_handled_list() {
        val id = applied { _presenter_purchase_result(it)._insert_purchase_info(1, 1, "教具", "新学期", "园费", "300", "[]") }
        todo("Purch", id)
        val info = tap()
        assertEquals(TaskPurchaseInfoActivity::class.java.name, info.component!!.className)
        assertEquals(SignatureWebActivity::class.java.name, decide(open(info), R.id._task_menu_agree, "同意采购")!!.component!!.className)
        assertEquals("f", record("/api/hz/purchase/get_purchase_info", id).getString("status"))
        val list = Screens.drawn<HandleAppListActivity>(Screens.menu(main, "backlog", "待办事项"))
        assertTrue(await { list.rows(HandleAppAlreadyListFragment::class.java).row(0) } != null)
        // the pending list keeps the seeded leave request, without this one
        val pending = list.rows(HandleAppNoneListFragment::class.java)
        val titles = await { pending.adapter?.let { a -> (0 until a.itemCount).map { pending.row(it)!!.findViewById<TextView>(R.id._item_handle_title).text.toString() } } }!!
        assertEquals(listOf("李老师的请假申请"), titles)
    }

    @Test
    fun an_overtime_request_is_agreed_with_its_actual_hours() {
        val id = applied { _presenter_worktime_result(it)._insert_work_time_info("1", JSONObject(mapOf("org_name" to "教学部",
                "leave_cause_name" to "运动会", "begin_date" to "2026-12-01 08:00", "actual_hour" to "3")).toString()) }
        todo("ExWork", id)
        val info = tap()
        assertEquals(TaskWorkTimeInfoActivity::class.java.name, info.component!!.className)
        decide(open(info), R.id._task_menu_agree, "辛苦了")
        assertEquals(true, await { ShadowToast.showedToast("审核成功").takeIf { it } })
        val overtime = record("/api/hz/worktime/get_work_time_info", id)
        assertEquals("f", overtime.getString("status"))
        assertEquals("辛苦了", overtime.getString("opinion"))
        val mine = open(WorkTimeListActivity::class.java).rows(WorkTimeListFragment::class.java)
        assertEquals("通过", await { mine.row(0)?.findViewById<TextView>(R.id._item_worktime_state_pass)?.takeIf { it.visibility == View.VISIBLE } }?.text.toString())
    }

    @Test
    fun a_leave_request_opens_its_approval_page() = opensApprovalPage("Leave", 7, LeaveAppTaskInfoWebActivity::class.java, "leave/leaveAppTaskInfoView", "leave_app")

    @Test
    fun a_missed_punch_request_opens_its_approval_page() = opensApprovalPage("fc", 8, PunchCardTaskInfoWebActivity::class.java, "punchcard/punchCardTaskInfoView", "punchcard")

    @Test
    fun a_shift_change_opens_its_approval_page() = opensApprovalPage("ms", 9, SwitchWorkTaskInfoWebActivity::class.java, "switchwork/switchWorkTaskInfoView", "switchwork")

    @Test
    fun a_simple_purchase_opens_its_approval_page() = opensApprovalPage("BuyApp", 10, PurchaseTaskInfoWebActivity::class.java, "purchase/purchaseTaskInfoView", "purchase")

    @Test
    fun a_workflow_item_opens_its_approval_page() = opensApprovalPage("apply", 11, ProcessTaskInfoWebActivity::class.java, "process/processTaskInfoView", "process")

    @Test
    fun a_borrow_order_opens_its_review_page() {
        val order = applied { hzkj.hzkj_data_library.base.global._presenter_store_result(it)._insert_loan_info("1", "", "1003", "", "1", "") }
        val task = todo("lendOrder", order)
        val page = tap()
        assertEquals(StoreHandlerWebActivity::class.java.name, page.component!!.className)
        val url = loaded(page)
        assertEquals(server.publicUrl + "/k/1/app/storage/checkLendOrderView?branch_id=11&user_id=1001&order_id=$order&curr_task_id=$task", url)
        assertTrue(Web.page(url).contains("<td>1003</td>"))
    }
}
