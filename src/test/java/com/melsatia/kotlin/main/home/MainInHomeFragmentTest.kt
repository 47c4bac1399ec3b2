/*
 * Hosts MainInHomeFragment in a bare FragmentActivity after a login and triggers its
 * pull-to-refresh from code. The first row of the fragment's list must be a group whose nested
 * list holds that group's functions.
 */
package com.melsatia.kotlin.main.home

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Steps.await
import start.Steps.row
import stubserver.StubServer

// The old home tab, pulled to refresh, lists the menu in its groups, each with its functions.
@RunWith(RobolectricTestRunner::class)
class MainInHomeFragmentTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_menu_comes_in_its_groups() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MainInHomeFragment()
        // commitNow attaches the fragment at once, so its view and refresh layout exist by the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment._smart_layout.autoRefresh()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // The rows arrive only after the refresh answers, so the first row is waited for.
        val group = await { list.row(0) }!!
        assertEquals("孩子", group.findViewById<TextView>(R.id._item_main_menu_type_name).text.toString())
        val functions = group.findViewById<RecyclerView>(R.id._item_main_menu_type_recycler)
        // The first group on the stub server's menu holds 9 functions.
        assertEquals(9, await { functions.adapter?.itemCount })
    }
}
