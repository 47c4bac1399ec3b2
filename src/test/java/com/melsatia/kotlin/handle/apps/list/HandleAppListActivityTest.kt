/*
 * Runs each application type from the applicant's form to the approver's decision against a fresh
 * StubServer, logging users in by phone number as each step needs. The applicant 13800000002 fills
 * a form with choose and type. tap then logs the default user in, opens 待办事项 and taps the newest
 * pending to-do; decide presses agree or refuse, types a remark and sends it. record posts to the
 * server's API to read the stored record back. Tests check which approval screen opens, the
 * signature page after an agree, the stored status and remark, and the lists each side sees
 * afterwards.
 */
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
import com.melsatia.kotlin.signature.web.SignatureWebActivity
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.info.handle.StoreHandlerWebActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Forms.clock
import start.MenuSteps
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

// An application sent on its own form is a to-do of the kindergarten's approver, whose decision on its approval screen the applicant's record takes.
@RunWith(RobolectricTestRunner::class)
class HandleAppListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    /** Posts [form] to [path] of the kindergarten's server; the answer's obj. */
    private fun post(path: String, vararg form: Pair<String, Any>): JSONObject {
        // Every path sits under /k/1 on the server's public address.
        val c = URL(server.publicUrl + "/k/1" + path).openConnection() as HttpURLConnection
        c.doOutput = true
        // The body is URL-encoded by hand from the pairs, with toString on each value, so ids of
        // any type can be sent.
        c.outputStream.use { o -> o.write(form.joinToString("&") { "${it.first}=" + URLEncoder.encode(it.second.toString(), "UTF-8") }.toByteArray()) }
        // The reply is parsed as JSON and its obj member returned; getJSONObject throws if obj is
        // missing, failing the test.
        return JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("obj")
    }

    /** The form the menu's [code] opens for 李老师, the applicant. */
    private fun form(code: String): Activity = open(Screens.menu(Steps.login("13800000002"), code))

    /** On [form], picks row [index] of the list [rel] opens. */
    private fun choose(form: Activity, rel: Int, index: Int, name: Int) {
        form.findViewById<View>(rel).performClick()
        val list = open<Activity>(started()!!).findViewById<RecyclerView>(R.id._department_list_recycle)
        await { list.row(index) }!!.performClick()
        // Waiting for the name view to fill makes sure the form has taken this choice before the
        // next step runs.
        await { form.findViewById<TextView>(name).text.takeIf { it.isNotEmpty() } }
    }

    /**
     * Sets each EditText to its text in the order given.
     */
    private fun Activity.type(vararg texts: Pair<Int, String>) = texts.forEach { findViewById<EditText>(it.first).setText(it.second) }

    private fun FragmentActivity.rows(tab: Class<out Fragment>): RecyclerView =
            supportFragmentManager.fragments.first { tab.isInstance(it) }.requireView().findViewById(R.id._qqkj_recycler_view)

    /** 张老师, the kindergarten's approver, logs in, opens 我的待办 and taps the newest to-do to handle; the screen it starts. */
    private fun tap(): Intent {
        val list = Screens.drawn<HandleAppListActivity>(Screens.menu(Steps.login(), "backlog", "待办事项"))
        await { list.rows(HandleAppNoneListFragment::class.java).row(0) }!!.performClick()
        return started()!!
    }

    /** On an approval screen: the decision [button] with [remark] in 处理意见, sent; the screen started after, if any. */
    private fun decide(info: Activity, button: Int, remark: String): Intent? {
        // The bottom menu is awaited until visible before the decision button inside the screen is
        // pressed.
        await { info.findViewById<View>(R.id._task_bottom_menu).takeIf { it.visibility == View.VISIBLE } }
        info.findViewById<View>(button).performClick()
        // The decision button starts the remark screen.
        val apply = open<Activity>(started()!!)
        apply.findViewById<EditText>(R.id._task_join_remark).setText(remark)
        shadowOf(apply).clickMenuItem(R.id.action_select)
        // isFinishing turning true marks the send as done.
        await { apply.isFinishing.takeIf { it } }
        // After an agree this is the signature screen's intent; the refuse tests ignore the value.
        return started()
    }

    /** The address a web screen loads. */
    private fun loaded(intent: Intent): String = Web.loaded(open(intent))

    /** The record the approval screen [info] was opened on (its extra [key]), as stored. */
    private fun record(path: String, info: Intent, key: String): JSONObject = post(path, "id" to info.extras!!.get(key)!!)

    /** The repair or purchase form (its views named [prefix]_...) with its first type and department and one item line, sent. */
    private fun items(form: Activity, prefix: String) {
        // Resolves R.id fields by name through reflection, so prefix _maintain_add with _type_rel
        // gives R.id._maintain_add_type_rel; a name with no such field throws
        // NoSuchFieldException.
        fun id(name: String) = R.id::class.java.getField(prefix + name).getInt(null)
        choose(form, id("_type_rel"), 0, id("_type_name"))
        choose(form, id("_department_rel"), 0, id("_department_name"))
        // One item line: quantity 2 at price 150.
        form.type(id("_project_name") to "教具", id("_project_remark_name") to "新学期", id("_item_name") to "积木", id("_item_spec") to "套",
                id("_item_num") to "2", id("_item_price") to "150", id("_money_remark_name") to "园费")
        form.findViewById<View>(id("_btn")).performClick()
        assertEquals("申请成功", Steps.toast("申请成功"))
    }

    @Test
    fun an_entry_request_is_agreed_and_signed() {
        val add = form("goInKindergarten")
        // Entry type row 1 and department row 0.
        choose(add, R.id._joinkinder_add_type_rel, 1, R.id._joinkinder_add_type_name)
        choose(add, R.id._joinkinder_add_department_rel, 0, R.id._joinkinder_add_department_name)
        add.type(R.id._joinkinder_add_things_name to "参观", R.id._joinkinder_add_person_num_name to "3", R.id._joinkinder_add_remark to "家长三人")
        add.findViewById<View>(R.id._joinkinder_add_time_kinder_rel).performClick()
        // The time picker's 确定 accepts the time it shows.
        MenuSteps.tap("确定")
        add.findViewById<View>(R.id._joinkinder_add_btn).performClick()
        assertEquals("申请成功", Steps.toast("申请成功"))
        val info = tap()
        assertEquals(TaskJoinKinderInfoActivity::class.java.name, info.component!!.className)
        // Agreeing leads to the signature screen, whose address ends with the task id the approval
        // intent carried.
        val sign = decide(open(info), R.id._task_menu_agree, "欢迎参观")!!
        assertEquals(SignatureWebActivity::class.java.name, sign.component!!.className)
        assertTrue(loaded(sign).endsWith("/app/signature/signatureView?user_id=1001&branch_id=11&task_id=${info.extras!!.get("_join_kinder_task_id")}"))
        // The stored entry then has status f.
        assertEquals("f", record("/api/hz/joinkinder/get_join_kinder_info", info, "_join_kinder_info_id").getString("status"))
    }

    @Test
    fun a_repair_request_is_refused() {
        items(form("repairApply"), "_maintain_add")
        val info = tap()
        assertEquals(TaskMaintainInfoActivity::class.java.name, info.component!!.className)
        // A refuse starts no further screen, so the returned intent is not used.
        decide(open(info), R.id._task_menu_refuse, "下月再修")
        assertEquals(true, await { ShadowToast.showedToast("处理成功").takeIf { it } })
        // The repair record is read through the purchase API with the maintain id; it holds status
        // t and the remark typed.
        val repair = record("/api/hz/purchase/get_purchase_info", info, "_maintain_info_id")
        assertEquals("t", repair.getString("status"))
        assertEquals("下月再修", repair.getString("remark"))
    }

    @Test
    fun a_purchase_request_is_agreed_and_moves_to_the_handled_list() {
        items(form("purchaseApply"), "_purchase_add")
        val info = tap()
        assertEquals(TaskPurchaseInfoActivity::class.java.name, info.component!!.className)
        // Agreeing on a purchase leads to the signature screen too.
        assertEquals(SignatureWebActivity::class.java.name, decide(open(info), R.id._task_menu_agree, "同意采购")!!.component!!.className)
        assertEquals("f", record("/api/hz/purchase/get_purchase_info", info, "_purchase_info_id").getString("status"))
        // The approver's list is opened afresh to read both tabs after the decision.
        val list = Screens.drawn<HandleAppListActivity>(Screens.menu(Steps.login(), "backlog", "待办事项"))
        // Row 0 of the handled tab is the purchase just agreed, with the applicant's name.
        val handled = await { list.rows(HandleAppAlreadyListFragment::class.java).row(0) }!!
        assertEquals("申请人: 李老师", handled.findViewById<TextView>(R.id._item_handle_creator).text.toString())
        assertEquals("采购申请", handled.findViewById<TextView>(R.id._item_handle_title).text.toString())
        // the pending list keeps the seeded leave request, without this one
        val pending = list.rows(HandleAppNoneListFragment::class.java)
        // Collects every pending title once the adapter exists.
        val titles = await { pending.adapter?.let { a -> (0 until a.itemCount).map { pending.row(it)!!.findViewById<TextView>(R.id._item_handle_title).text.toString() } } }!!
        assertEquals(listOf("李老师的请假申请"), titles)
    }

    @Test
    fun an_overtime_request_is_refused_and_shows_not_passed_to_its_applicant() {
        val add = form("overtimeApply")
        choose(add, R.id._worktime_add_type_rel, 0, R.id._worktime_add_type_name)
        choose(add, R.id._worktime_add_department_rel, 0, R.id._worktime_add_department_name)
        choose(add, R.id._worktime_add_things_rel, 1, R.id._worktime_add_things_name)
        clock(add.findViewById(R.id._worktime_add_start_time_rel), 8)
        clock(add.findViewById(R.id._worktime_add_end_time_rel), 10)
        add.findViewById<View>(R.id._worktime_add_btn).performClick()
        assertEquals("申请成功", Steps.toast("申请成功"))
        val info = tap()
        assertEquals(TaskWorkTimeInfoActivity::class.java.name, info.component!!.className)
        decide(open(info), R.id._task_menu_refuse, "人手已够")
        // An overtime refusal shows 审核成功 rather than 处理成功.
        assertEquals(true, await { ShadowToast.showedToast("审核成功").takeIf { it } })
        // The remark is stored as opinion on the overtime record.
        assertEquals("人手已够", record("/api/hz/worktime/get_work_time_info", info, "_work_info_id").getString("opinion"))
        // The applicant logs back in, and the form, still open, opens their own overtime list
        // through action_list.
        Steps.login("13800000002")
        shadowOf(add).clickMenuItem(R.id.action_list)
        val mine = open<FragmentActivity>(started()!!).supportFragmentManager.findFragmentById(R.id._worktime_list_fragment)!!.requireView()
        // Row 0's refused state view is visible and reads 不通过.
        val refused = await { mine.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!.findViewById<TextView>(R.id._item_worktime_state_no)
        assertEquals(View.VISIBLE, refused.visibility)
        assertEquals("不通过", refused.text.toString())
    }

    @Test
    fun a_leave_request_opens_its_approval_page() {
        // No form is sent first; the to-do tapped is the leave request already pending, whose
        // address carries its app id, task id and an empty leave_app_back_tache.
        val page = tap()
        assertEquals(LeaveAppTaskInfoWebActivity::class.java.name, page.component!!.className)
        assertTrue(loaded(page).endsWith("/app/leave/leaveAppTaskInfoView?user_id=1001&branch_id=11&leave_app_id=82&leave_app_task_id=81&leave_app_back_tache="))
    }

    @Test
    fun a_borrow_order_opens_its_review_page() {
        // The controller is kept so the borrow form can be paused and resumed after the cart
        // changes.
        val screen = Steps.controller<Activity>(Screens.menu(Steps.login("13800000002"), "applyBorrow"))
        val add = screen.get()
        // The result is unused; it waits until the auditor name is filled before the cart is
        // opened.
        await { add.findViewById<TextView>(R.id._store_loan_add_audit_name).text.takeIf { it.isNotEmpty() } } // the default auditor, 张老师
        val shops = open<StoreAddShopListActivity>(await { add.findViewById<View>(R.id._store_loan_add_buycart_rel).performClick(); started() }!!)
        val goods = shops.supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        await { goods.row(0)?.findViewById<RecyclerView>(R.id._item_store_shop_recycler)?.row(0) }!!.findViewById<View>(R.id._item_store_shop_add).performClick()
        // The item's count field reads 1 after a single add.
        await { goods.row(0)!!.findViewById<RecyclerView>(R.id._item_store_shop_recycler).row(0)!!.findViewById<TextView>(R.id._item_store_shop_edit).text.takeIf { it == "1" } }
        shops.finish()
        // After the shop list finishes, the form is paused and resumed, and its cart list is then
        // awaited until it holds 1 item.
        screen.pause().resume()
        await { add.findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler).adapter?.itemCount?.takeIf { it == 1 } }
        add.findViewById<View>(R.id._store_loan_add_commit).performClick()
        // Committing the order starts the result screen.
        assertEquals(StoreAddResultActivity::class.java.name, await { started() }!!.component!!.className)
        val page = tap()
        assertEquals(StoreHandlerWebActivity::class.java.name, page.component!!.className)
        val url = loaded(page)
        // The review address puts branch_id before user_id and ends with the order's id.
        assertTrue(url.startsWith(server.publicUrl + "/k/1/app/storage/checkLendOrderView?branch_id=11&user_id=1001&order_id="))
        // The served review page lists the applicant, 李老师.
        assertTrue(Web.page(url).contains("<td>李老师</td>"))
    }
}
