/*
 * Robolectric tests of purchase applications, with a stub server and a login before each test. The
 * first test fills in the add screen from the menu entry purchaseApply, sends it, and follows it
 * into the list and the detail. The second inserts an application through the presenter, then
 * edits it from its detail. pick is the shared step for both pickers, and each picker opens a list
 * with the department-list layout. Validation is checked by tapping send while a field is missing
 * and reading the latest toast.
 */
package com.melsatia.kotlin.purchase.app.add

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.purchase.app.info.PurchaseInfoActivity
import com.melsatia.kotlin.purchase.app.list.PurchaseListActivity
import com.melsatia.kotlin.purchase.app.update.PurchaseUpdateActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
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
import stubserver.StubServer

// A purchase application with its type, department, item lines and budget is sent, shows in
// 我的申请 and its detail, and is edited there.
@RunWith(RobolectricTestRunner::class)
class PurchaseAddActivityTest {
    private lateinit var server: StubServer
    /**
     * The login intent, which Screens.menu needs to build the add screen's intent.
     */
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** Taps [picker] on [add], then the row named [name] on the list it opens. */
    private fun pick(add: PurchaseAddActivity, picker: Int, name: String) {
        add.findViewById<View>(picker).performClick()
        val list = open<android.app.Activity>(started()!!).findViewById<RecyclerView>(R.id._department_list_recycle)
        // Searches every row for the given name instead of using a fixed index. Rows that row()
        // returns as null are dropped, and await polls until a match exists.
        await { (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.row(it) }.firstOrNull { it.findViewById<TextView>(R.id._department_list_item_name).text == name } }!!.performClick()
    }

    @Test
    fun a_sent_purchase_application_shows_in_my_applications() {
        val add = open<PurchaseAddActivity>(Screens.menu(main, "purchaseApply", "采购申请"))
        // the title the layout holds shows in the action bar
        assertEquals("采购申请", (add.supportActionBar!!.customView as TextView).text.toString())
        add.findViewById<View>(R.id._purchase_add_btn).performClick()
        // An empty form is refused first for its type.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast())

        pick(add, R.id._purchase_add_type_rel, "教学用品")
        pick(add, R.id._purchase_add_department_rel, "后勤部")
        assertEquals("教学用品", await { add.findViewById<TextView>(R.id._purchase_add_type_name).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("后勤部", await { add.findViewById<TextView>(R.id._purchase_add_department_name).text.toString().takeIf { it.isNotEmpty() } })
        add.findViewById<EditText>(R.id._purchase_add_project_name).setText("绘本")
        add.findViewById<EditText>(R.id._purchase_add_project_remark_name).setText("图书角")
        // The first child of the item container is the first item line.
        val item = add.findViewById<View>(R.id._purchase_add_project_item_lin).let { (it as android.view.ViewGroup).getChildAt(0) }
        // Each field's hint names what it takes.
        assertEquals(listOf("项目名称", "项目用途", "预算金额", "资金来源", "名称", "规格", "数量", "单价", "预算金额"),
                listOf(R.id._purchase_add_project_name, R.id._purchase_add_project_remark_name, R.id._purchase_add_budget_money_name, R.id._purchase_add_money_remark_name).map { add.findViewById<EditText>(it).hint.toString() } +
                listOf(R.id._purchase_add_item_name, R.id._purchase_add_item_spec, R.id._purchase_add_item_num, R.id._purchase_add_item_price, R.id._purchase_add_item_money).map { item.findViewById<EditText>(it).hint.toString() })
        item.findViewById<EditText>(R.id._purchase_add_item_name).setText("绘本套装")
        item.findViewById<EditText>(R.id._purchase_add_item_spec).setText("套")
        item.findViewById<EditText>(R.id._purchase_add_item_num).setText("2")
        item.findViewById<EditText>(R.id._purchase_add_item_price).setText("150")
        // Quantity 2 at price 150 fills the budget with 300.0, their product printed as a Double.
        assertEquals("300.0", add.findViewById<EditText>(R.id._purchase_add_budget_money_name).text.toString())
        // each field of the form and of its item line is laid out with a height to type in
        val fields = listOf(R.id._purchase_add_project_name, R.id._purchase_add_project_remark_name, R.id._purchase_add_budget_money_name, R.id._purchase_add_money_remark_name).map { add.findViewById<View>(it) } +
                listOf(R.id._purchase_add_item_name, R.id._purchase_add_item_spec, R.id._purchase_add_item_num, R.id._purchase_add_item_price).map { item.findViewById<View>(it) }
        // Heights stay 0 until layout. The list becomes non-null only once every field has a
        // nonzero height, which is why await returns non-null.
        assertTrue(await { fields.map { it.height }.takeIf { 0 !in it } } != null)
        add.findViewById<View>(R.id._purchase_add_btn).performClick()
        // With everything else filled in, the missing fund source is the next refusal.
        assertEquals("请填写资金来源", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id._purchase_add_money_remark_name).setText("园费")
        add.findViewById<View>(R.id._purchase_add_btn).performClick()
        // The send goes to the server, so its success toast is awaited rather than read at once.
        assertEquals("申请成功", await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "申请成功" } })

        // A new add screen is opened by class only to reach its list menu item.
        shadowOf(open<PurchaseAddActivity>(PurchaseAddActivity::class.java)).clickMenuItem(R.id.action_list)
        val list = open<PurchaseListActivity>(started()!!)
        // The list lives in the first fragment of the list screen.
        val rows = list.supportFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val row = await { rows.row(0) }!!
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id._item_purchase_state_no).visibility)
        row.performClick()
        val info = open<PurchaseInfoActivity>(started()!!)
        assertEquals("绘本", await { info.findViewById<TextView>(R.id._item_purchase_info_head_project_name)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        // The detail repeats the 300.0 budget worked out on the form.
        assertEquals("300.0", info.findViewById<TextView>(R.id._item_purchase_info_head_money).text.toString())
    }

    @Test
    fun an_application_is_edited_from_its_detail() {
        var id: String? = null
        // The callback hands back the new record's id under _param_result_id. id stays null until
        // it fires, and the detail below waits on it.
        _presenter_purchase_result(ViewBaseResultInterface { _, _, _, other -> id = other?.get("_param_result_id")?.toString() })
                ._insert_purchase_info(1, 1, "文具", "办公", "园费", "20", """[{"goods_name":"笔","spec":"支","quantity":"10","price":"2","amount":"20"}]""")
        val info = open<PurchaseInfoActivity>(Intent(RuntimeEnvironment.getApplication(), PurchaseInfoActivity::class.java)
                .putExtra("_purchase_info_id", await { id }!!.toInt()))
        await { info.findViewById<TextView>(R.id._item_purchase_info_head_project_name)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        shadowOf(info).clickMenuItem(R.id.action_update)
        val edit = open<PurchaseUpdateActivity>(started()!!)
        assertEquals("文具", edit.findViewById<EditText>(R.id._purchase_add_project_name).text.toString())
        edit.findViewById<EditText>(R.id._purchase_add_project_name).setText("文具补充")
        edit.findViewById<View>(R.id._purchase_add_btn).performClick()
        assertEquals("修改成功", await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "修改成功" } })
        // A new detail screen is opened so the name is read from a fresh load, not from the screen
        // that was edited.
        val again = open<PurchaseInfoActivity>(Intent(RuntimeEnvironment.getApplication(), PurchaseInfoActivity::class.java).putExtra("_purchase_info_id", id!!.toInt()))
        assertEquals("文具补充", await { again.findViewById<TextView>(R.id._item_purchase_info_head_project_name)?.text?.toString()?.takeIf { it.isNotEmpty() } })
    }
}
