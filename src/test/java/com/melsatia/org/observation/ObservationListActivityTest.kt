package com.melsatia.org.observation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.observation.adapter.ObservationChildListRvAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.toast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ObservationListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    // The list's add button opens the form, which asks for a week first; with its term, week, class, area,
    // children (picked on the child screen: all, one dropped, one of another class found through its filter), title and
    // content chosen it sends the case, which the list then shows among the class and the child cases and leaves out
    // when another area is picked in its filter; the case opens with its title, children and content.
    @Test
    fun a_case_sent_from_the_form_shows_in_the_list() {
        val list = open(ObservationListActivity::class.java)
        list.findViewById<View>(R.id.iv_add).performClick()
        val form = open<AddObservationActivity>(Steps.started()!!)
        form.findViewById<View>(R.id.btn_confirm_2).performClick()
        assertEquals("请选择周次", toast("请选择周次"))

        fun pick(choose: Int, rows: Int, index: Int) {
            form.findViewById<View>(choose).performClick()
            await { form.findViewById<RecyclerView>(rows).row(index) }!!.performClick()
        }
        pick(R.id.rl_choose_term, R.id.rv_choose_term, 0)
        pick(R.id.rl_choose_week, R.id.rv_choose_week, 1)
        pick(R.id.rl_choose_class, R.id.rv_choose_class, 0)
        pick(R.id.rl_choose_area, R.id.rv_choose_area, 1)
        form.findViewById<View>(R.id.btn_confirm_choose).performClick()
        form.findViewById<View>(R.id.rl_choose_child).performClick()
        val choose = Steps.started()!!
        val children = open<ObservationSelectChildActivity>(choose)
        fun names(rows: Int, vararg shown: String) = await {
            val rv = children.findViewById<RecyclerView>(rows)
            (0 until (rv.adapter?.itemCount ?: 0)).map { rv.row(it)?.findViewById<TextView>(R.id.tv_name)?.text.toString() }.takeIf { it == shown.toList() }
        }
        // the children of the class chosen on the form (小一班)
        assertEquals(listOf("王小明", "李小红"), names(R.id.rv_choose_child, "王小明", "李小红"))
        children.findViewById<View>(R.id.iv_choose_all).performClick()
        assertEquals(listOf("王小明", "李小红"), names(R.id.rv_child_list, "王小明", "李小红"))
        assertEquals("确定 (2)", children.findViewById<Button>(R.id.btn_confirm).text.toString())
        children.findViewById<RecyclerView>(R.id.rv_child_list).row(0)!!.performClick()
        assertEquals(listOf("李小红"), names(R.id.rv_child_list, "李小红"))
        children.findViewById<View>(R.id.ll_choose).performClick()
        assertEquals(View.VISIBLE, children.findViewById<View>(R.id.gray_layout).visibility)
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        filter.findViewById<View>(R.id.btn_choose_3_confirm).performClick()
        assertEquals("请选中一个学期", toast("请选中一个学期"))
        await { filter.findViewById<RecyclerView>(R.id.rv_choose_term).row(0) }!!.performClick()
        await { filter.findViewById<RecyclerView>(R.id.rv_choose_class).row(1) }!!.performClick()
        filter.findViewById<View>(R.id.btn_choose_3_confirm).performClick()
        assertEquals(listOf("赵小刚"), names(R.id.rv_choose_child, "赵小刚"))
        children.findViewById<RecyclerView>(R.id.rv_choose_child).row(0)!!.performClick()
        children.findViewById<View>(R.id.btn_confirm).performClick()
        shadowOf(form).receiveResult(choose, shadowOf(children).resultCode, shadowOf(children).resultIntent)
        form.findViewById<EditText>(R.id.et_title).setText("搭积木")
        form.findViewById<EditText>(R.id.et_content).setText("专注了二十分钟")
        form.findViewById<View>(R.id.btn_confirm_2).performClick()

        val cases = list.findViewById<RecyclerView>(R.id.rv_observation)
        val case = await { cases.row(0)?.takeIf { it.findViewById<TextView>(R.id.tv_title).text == "搭积木" } }!!
        assertEquals("小一班 所属区域:美工区 ", listOf(R.id.tv_class, R.id.tv_area).joinToString(" ") { case.findViewById<TextView>(it).text })
        case.performClick()
        val detail = open<ObservationDetailActivity>(Steps.started()!!)
        val content = await { detail.findViewById<ViewGroup>(R.id.ll_content).getChildAt(0) as WebView? }!!
        assertEquals("搭积木", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("李小红", "赵小刚"), detail.findViewById<RecyclerView>(R.id.rv_child).let { rv ->
            (0 until rv.adapter!!.itemCount).map { rv.row(it)!!.findViewById<TextView>(R.id.tv_name).text.toString() } })
        assertEquals("专注了二十分钟", shadowOf(content).lastLoadDataWithBaseURL.data)
        detail.findViewById<View>(R.id.board_list_back).performClick()
        assertTrue(detail.isFinishing)

        list.findViewById<View>(R.id.ll_choose_3).performClick()
        val filter3 = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        await { filter3.findViewById<RecyclerView>(R.id.rv_choose_term).row(0) }!!.performClick()
        await { filter3.findViewById<RecyclerView>(R.id.rv_choose_area).row(0) }!!.performClick()
        filter3.findViewById<View>(R.id.btn_choose_3_confirm).performClick()
        // the case is in the chosen term but not in the 建构区 area picked
        await { cases.adapter?.itemCount?.takeIf { it == 0 } }!!
        list.findViewById<View>(R.id.ll_choose_2).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.rl_choose_child).performClick()
        assertEquals("小一班", await { cases.row(0)?.takeIf { cases.adapter is ObservationChildListRvAdapter } }!!
                .findViewById<TextView>(R.id.tv_class).text.toString())
    }

    // The form's child row, tapped before a term is chosen, asks for the term and opens no child screen.
    @Test
    fun the_child_row_asks_for_a_term_first() {
        val list = open(ObservationListActivity::class.java)
        list.findViewById<View>(R.id.iv_add).performClick()
        val form = open<AddObservationActivity>(Steps.started()!!)
        form.findViewById<View>(R.id.rl_choose_child).performClick()
        assertEquals("请选择学期", toast("请选择学期"))
        assertEquals(null, Steps.started())
    }

    // A case the server no longer has (its answer holds no case) opens with no details, and the app goes on.
    @Test
    fun a_case_the_server_no_longer_has_opens_empty() {
        val detail = open<ObservationDetailActivity>(Intent(RuntimeEnvironment.getApplication(), ObservationDetailActivity::class.java).putExtra("id", "999"))
        repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals("", detail.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
