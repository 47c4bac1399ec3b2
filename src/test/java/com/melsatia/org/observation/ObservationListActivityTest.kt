package com.melsatia.org.observation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.observation.adapter.ObservationChildListRvAdapter
import com.melsatia.org.observation.bean.ObservationChildBean
import org.junit.After
import org.junit.Assert.assertEquals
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

    // Job 121: the list's add button opens the form, which asks for a week first; with its term, week, class, area,
    // child, title and content chosen it sends the case, which the list then shows among the class and the child cases
    // and leaves out when another area is picked in its filter.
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
        val child = ObservationChildBean.MsgBean.ObjBean().also { it.id = "31"; it.name = "王小明" }
        shadowOf(form).receiveResult(Steps.started()!!, Activity.RESULT_OK, Intent().putExtra("chosenList", arrayListOf(child)))
        form.findViewById<EditText>(R.id.et_title).setText("搭积木")
        form.findViewById<EditText>(R.id.et_content).setText("专注了二十分钟")
        form.findViewById<View>(R.id.btn_confirm_2).performClick()

        val cases = list.findViewById<RecyclerView>(R.id.rv_observation)
        val case = await { cases.row(0)?.takeIf { it.findViewById<TextView>(R.id.tv_title).text == "搭积木" } }!!
        assertEquals("小一班 所属区域:美工区 ", listOf(R.id.tv_class, R.id.tv_area).joinToString(" ") { case.findViewById<TextView>(it).text })
        list.findViewById<View>(R.id.ll_choose_3).performClick()
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        await { filter.findViewById<RecyclerView>(R.id.rv_choose_term).row(0) }!!.performClick()
        await { filter.findViewById<RecyclerView>(R.id.rv_choose_area).row(0) }!!.performClick()
        filter.findViewById<View>(R.id.btn_choose_3_confirm).performClick()
        // the case is in the chosen term but not in the 建构区 area picked
        await { cases.adapter?.itemCount?.takeIf { it == 0 } }!!
        list.findViewById<View>(R.id.ll_choose_2).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.rl_choose_child).performClick()
        assertEquals("小一班", await { cases.row(0)?.takeIf { cases.adapter is ObservationChildListRvAdapter } }!!
                .findViewById<TextView>(R.id.tv_class).text.toString())
    }
}
