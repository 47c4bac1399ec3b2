package com.melsatia.org.observation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.observation.bean.ObservationChildBean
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
import stubserver.StubServer

// Job 121: the child choice of an observation case shows the children chosen so far, drops one
// tapped, opens its term and class filter and hands the rest back; a case opens with its id and
// closes from its back button.
@RunWith(RobolectricTestRunner::class)
class ObservationSelectChildActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    private fun child(name: String) = ObservationChildBean.MsgBean.ObjBean().also { it.name = name; it.id = name }

    @Test
    fun the_children_chosen_are_shown_dropped_and_handed_back() {
        val app = RuntimeEnvironment.getApplication()
        val screen = open<ObservationSelectChildActivity>(Intent(app, ObservationSelectChildActivity::class.java)
                .putExtra("chosenList", arrayListOf(child("小明"), child("小红"))).putExtra("term_id", "1").putExtra("class_id", "2"))
        val chosen = screen.findViewById<RecyclerView>(R.id.rv_child_list)
        assertEquals("小明", await { chosen.row(0) }!!.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("确定 (2)", screen.findViewById<Button>(R.id.btn_confirm).text.toString())
        chosen.row(0)!!.performClick()
        assertEquals("确定 (1)", await { screen.findViewById<Button>(R.id.btn_confirm).text.toString().takeIf { chosen.row(0) != null } })

        screen.findViewById<View>(R.id.ll_choose).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gray_layout).visibility)
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        @Suppress("UNCHECKED_CAST")
        val back = shadowOf(screen).resultIntent.getSerializableExtra("chosenList") as List<ObservationChildBean.MsgBean.ObjBean>
        assertEquals(listOf("小红"), back.map { it.name })

        val case = open(ObservationDetailActivity::class.java, "id" to "3", "term_id" to "1")
        case.findViewById<View>(R.id.board_list_back).performClick()
        assertTrue(case.isFinishing)
    }
}
