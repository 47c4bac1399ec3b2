/*
 * Publishes an observation case from the "observationCase" menu and follows it through the class
 * list, search and detail screens, all backed by the stub server. The add form takes its term from
 * the server, then week, class, areas and children come from separate chooser screens that write
 * back into the form, with multi-choice screens confirmed by their select menu item. The list's
 * class fragment must then show the case with its class and areas, and a search for its title
 * leads to the detail with one child.
 */
package com.melsatia.kotlin.observe.list

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.observe.add.ObserveAddActivity
import com.melsatia.kotlin.observe.add.area.ObserveAddAreaListActivity
import com.melsatia.kotlin.observe.add.child.ObserveAddChildListActivity
import com.melsatia.kotlin.observe.add.classes.ObserveAddClassListActivity
import com.melsatia.kotlin.observe.add.week.ObserveAddWeekListActivity
import com.melsatia.kotlin.observe.info.ObserveInfoActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.MenuSteps.menu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// A case published with its term, week, class, areas and children is listed by class, found by its title and detailed.
@RunWith(RobolectricTestRunner::class)
class ObserveListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_published_case_is_listed_found_and_detailed() {
        // The menu helper yields the intent the "observationCase" menu code starts, and the list
        // is opened from it.
        val list = open<ObserveListActivity>(menu("observationCase"))
        list.findViewById<View>(R.id._observe_list_add).performClick()
        val add = open<ObserveAddActivity>(started()!!)
        // The term is loaded from the server; the await holds until the field holds a 学年 value.
        assertEquals("2026学年第一学期", await { add.findViewById<TextView>(R.id._observe_add_term_name).text.toString().takeIf { it.contains("学年") } })
        shadowOf(add).clickMenuItem(R.id.action_observe_add)
        // Publishing before a week is picked is refused with this toast.
        assertEquals("请选择周次", ShadowToast.getTextOfLatestToast())

        add.findViewById<View>(R.id._observe_add_week_rel).performClick()
        val weeks = open<ObserveAddWeekListActivity>(started()!!)
        // Picks the week at row 1 and the class at row 0, which is 小一班.
        await { weeks.findViewById<RecyclerView>(R.id._department_list_recycle).row(1) }!!.performClick()
        add.findViewById<View>(R.id._observe_add_class_rel).performClick()
        val classes = open<ObserveAddClassListActivity>(started()!!)
        await { classes.findViewById<RecyclerView>(R.id._department_list_recycle).row(0) }!!.performClick()
        assertEquals("小一班", await { add.findViewById<TextView>(R.id._observe_add_class_name).text.toString().takeIf { it.isNotEmpty() } })
        add.findViewById<View>(R.id._observe_add_area_rel).performClick()
        val areas = open<ObserveAddAreaListActivity>(started()!!)
        // Rows 0 and 2 are both picked, and the select menu item confirms them; they later show as
        // 建构区,阅读区.
        await { areas.findViewById<RecyclerView>(R.id._department_list_recycle).row(0) }!!.performClick()
        await { areas.findViewById<RecyclerView>(R.id._department_list_recycle).row(2) }!!.performClick()
        shadowOf(areas).clickMenuItem(R.id.action_select)
        add.findViewById<View>(R.id._observe_add_child_rel).performClick()
        val children = open<ObserveAddChildListActivity>(started()!!)
        // One child, row 1, is picked, which is why the detail later shows 1人.
        await { children.findViewById<RecyclerView>(R.id._observe_add_child_list_recycle).row(1) }!!.performClick()
        shadowOf(children).clickMenuItem(R.id.action_select)
        add.findViewById<EditText>(R.id._observe_add_title).setText("搭积木时的专注")
        add.findViewById<EditText>(R.id._observe_add_content).setText("能坚持二十分钟")
        // Waits until the chosen children are shown on the form before publishing.
        await { add.findViewById<RecyclerView>(R.id._observe_add_child_recycler).adapter }
        shadowOf(add).clickMenuItem(R.id.action_observe_add)
        // A successful publish closes the form, then shows the success toast.
        assertEquals(true, await { add.isFinishing.takeIf { it } })
        assertEquals("案例发布成功", ShadowToast.getTextOfLatestToast())

        // single() fails unless the list holds exactly one class fragment.
        val cases = list.supportFragmentManager.fragments.filterIsInstance<ObserveClassListFragment>().single()._recycler_view
        // Waits until the first row shows the new title, since the list reloads after the publish.
        val row = await { cases.row(0)?.takeIf { it.findViewById<TextView>(R.id._item_observe_title).text == "搭积木时的专注" } }!!
        assertEquals("小一班", row.findViewById<TextView>(R.id._item_observe_class_name).text.toString())
        assertEquals("所属领域: 建构区,阅读区", row.findViewById<TextView>(R.id._item_observe_area).text.toString())

        shadowOf(list).clickMenuItem(R.id.action_search)
        val search = open<ObserveSearcListActivity>(started()!!)
        // The search screen's options menu is created into a MenuBuilder so its SearchView can be
        // reached and given a query.
        val menu = MenuBuilder(search)
        search.onCreateOptionsMenu(menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("搭积木时的专注", false)
        val found = search.supportFragmentManager.fragments.filterIsInstance<ObserveChildListFragment>().single()._recycler_view
        await { found.row(0) }!!.performClick()
        val info = open<ObserveInfoActivity>(started()!!)
        assertEquals("搭积木时的专注", await { info.findViewById<TextView>(R.id._observe_info_title).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("1人", info.findViewById<TextView>(R.id._observe_info_child_number).text.toString())
        assertEquals("李小红", info.findViewById<RecyclerView>(R.id._observe_info_user_list).row(0)!!
                .findViewById<TextView>(R.id._item_observe_info_child_name).text.toString())
    }
}
