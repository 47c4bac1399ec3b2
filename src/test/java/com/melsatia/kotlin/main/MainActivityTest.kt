/*
 * Exercises the main screen after a login done before each test, keeping that login's intent in
 * main for every test to open. The tests feed the stub server through post and then cycle the
 * activity through pause and resume, so the home tab loads again. They then compare counts, cards
 * and grid cells against what was posted. Push notifications are sent as broadcasts and followed
 * through the load screen to the main screen. The update test sets a system property and writes a
 * file that the package URL names, then follows the download to the installer intent.
 */
package com.melsatia.kotlin.main

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melsatia.kotlin.attence.list.statistics.AttenceInStatisticsListActivity
import com.melsatia.kotlin.load.LoadActivity
import com.melsatia.kotlin.main.message.HigherMessageListActivity
import com.melsatia.kotlin.message.work.list.WorkMessageListActivity
import com.melsatia.kotlin.report.web.ReportWebActivity
import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.kotlin.version.VersionActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.UpdateDialog
import hzkj.hzkj_data_library.base.global.get_push_type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.page
import start.Steps.post
import start.Steps.started
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StubServer
    /**
     * The intent returned by the login step; each test opens or drives its own MainActivity from
     * it.
     */
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() {
        server.stop()
        // Only the update test sets this property, and clearing it here keeps version 2 from
        // reaching later tests.
        System.clearProperty("hz._dh_id_kinder_version")
    }

    /**
     * takeIf makes the block yield null until the view shows exactly text, so the awaited value is
     * that text once it matches.
     */
    private fun TextView.shown(text: String) = await { this.text.toString().takeIf { it == text } }

    // The statistic cards count what the server holds, the grid lays out a cell for each
    // function chosen for home, and the open plans are counted; 计划 (new plan) shows with no plans.
    @Test
    fun the_home_tab_shows_the_cards_the_functions_and_the_open_plans() {
        // A controller rather than an opened activity, so the test can pause and resume the screen
        // after posting new data.
        val controller = Steps.controller<MainActivity>(main)
        val home = controller.get()
        assertEquals("未完成：0", home.findViewById<TextView>(R.id._fragment_main_home_plan_none_num).shown("未完成：0"))
        assertTrue(home.findViewById<View>(R.id._fragment_main_home_plan_add).isShown)
        assertEquals("阳光幼儿园", await { home.findViewById<TextView>(R.id._fragment_main_home_title).text.toString().takeIf { it.isNotEmpty() } })
        val grid = home.findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler)
        val functions = await { grid.adapter?.itemCount }!!
        // 46 functions are on home for this user; MainMenuListActivityTest starts from the same
        // count.
        assertEquals(46, functions)
        // The adapter count is known before layout, so the test waits until there is one child per
        // item and then checks that each cell got a height.
        await { grid.takeIf { it.childCount == functions } }
        assertEquals(functions, grid.childCount)
        assertTrue((0 until grid.childCount).all { grid.getChildAt(it).height > 0 })

        // Adds one open plan for user 1001 in branch 11, which the counter only shows after the
        // pause and resume below.
        server.post("/k/1/api/addScheduleAjax", "branch_id" to "11", "range" to "P", "status" to "Pu", "reminder" to "1001", "creator" to "1001", "content" to "备课")
        controller.pause().resume()
        assertEquals("未完成：1", home.findViewById<TextView>(R.id._fragment_main_home_plan_none_num).shown("未完成：1"))
        // The first page of the card pager, whose left and centre values read 3 and 0 before any
        // check-in.
        val card = await { home.findViewById<ViewPager>(R.id._fragment_main_home_list_viewpager).getChildAt(0) }!!
        assertEquals("教师出勤", card.findViewById<TextView>(R.id._item_main_home_viewpager_title).text.toString())
        assertEquals("3", card.findViewById<TextView>(R.id._item_main_home_viewpager_num_value_left).text.toString())
        assertEquals("0", card.findViewById<TextView>(R.id._item_main_home_viewpager_num_value_center).text.toString())

        // A check-in by user 1001 raises the centre value of the first card from 0 to 1.
        server.post("/k/1/api/attendance/addStaffIoAjax", "branch_id" to "11", "user_id" to "1001", "type" to "i")
        controller.pause().resume()
        val again = await { home.findViewById<ViewPager>(R.id._fragment_main_home_list_viewpager).getChildAt(0)
                ?.findViewById<TextView>(R.id._item_main_home_viewpager_num_value_center)?.takeIf { it.text.toString() == "1" } }
        assertEquals("1", again?.text.toString())
        (again!!.parent as View).performClick()
        assertEquals(AttenceInStatisticsListActivity::class.java.name, started()?.component?.className)
    }

    // Push registration fails offline and the main screen goes on; an opened notification of
    // each type the code reads starts the app, whose main screen opens its list.
    @Test
    fun a_push_message_opens_its_screen() {
        val app = RuntimeEnvironment.getApplication()
        for ((type, screen) in listOf("_work_message" to WorkMessageListActivity::class.java, "higherMessage" to HigherMessageListActivity::class.java)) {
            // The broadcast is limited to the app's own package and carries the push type as JSON
            // under _push_type inside extraMap.
            app.sendBroadcast(Intent("com.alibaba.push2.action.NOTIFICATION_OPENED").setPackage(app.packageName).putExtra("extraMap", "{\"_push_type\":\"$type\"}"))
            // The load screen's timer is cancelled at once, so the screen does not move on by
            // itself while the test steps through it.
            val load = open<LoadActivity>(await { started()?.takeIf { it.component?.className == LoadActivity::class.java.name } }!!).also { it._timer?.cancel() }
            // The privacy panel is agreed only when it is visible, as it need not show on every
            // start.
            load.findViewById<View>(R.id._private_policy_lin).takeIf { it.visibility == View.VISIBLE }?.let { load.findViewById<View>(R.id._agree_txt).performClick() }
            // Opening the main screen acts on the stored push type: it starts the matching list
            // and leaves the type empty, as the next two asserts check.
            open<MainActivity>(await { started()?.takeIf { it.component?.className == MainActivity::class.java.name } }!!)
            assertEquals(screen.name, started()?.component?.className)
            assertEquals("", get_push_type())
        }
    }

    // The report tab opens the report centre of the branch.
    @Test
    fun the_report_tab_opens_the_report_centre() {
        open<MainActivity>(main).findViewById<View>(R.id.reportLayout).performClick()
        val report = started()!!
        assertEquals(ReportWebActivity::class.java.name, report.component?.className)
        val page = open<WebPageActivity>(report)._web_fragment!!._web_view.page()
        // The page must come from the report view path and show branch id 11 in a table cell.
        assertTrue(page, page.contains("/app/report/reportFormView") && page.contains("<td>11</td>"))
    }

    // A server older than the app knows lights the version row; a newer app version on the
    // server offers the update, which downloads the package and hands it to the installer.
    @Test
    fun the_update_check_follows_the_versions_the_server_answers() {
        System.setProperty("hz._dh_id_kinder_version", "2")
        // External storage must read as mounted for the download further down to have a place to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val home = open<MainActivity>(main)
        home.findViewById<View>(R.id.mineLayout).performClick()
        assertNotNull(await { home.findViewById<View>(R.id.fragment_mine_version_hint).takeIf { it.visibility == View.VISIBLE } })
        home.findViewById<View>(R.id.fragment_mine_version).performClick()
        val version = open<VersionActivity>(started()!!)
        assertEquals(View.VISIBLE, version.findViewById<View>(R.id._version_server_hint).visibility)
        // App version 1.0 and no newer app release yet, so the app row answers that it is current
        // while the server row asks for a service upgrade.
        assertEquals("1.0", version.findViewById<TextView>(R.id._version_app_number).text.toString())
        version.findViewById<View>(R.id._version_server_layout).performClick()
        assertEquals("当前有新的服务版本，请联系客服人员进行服务升级", ShadowToast.getTextOfLatestToast())
        version.findViewById<View>(R.id._version_app_layout).performClick()
        assertEquals("当前已是最新APP版本", ShadowToast.getTextOfLatestToast())

        // Writes 4096 bytes as kinder-2.apk under hz-server-files in the temp directory, the file
        // name that the package URL below points at.
        File(System.getProperty("java.io.tmpdir"), "hz-server-files/kinder-2.apk").writeBytes(ByteArray(4096))
        // Records app version 2 with that package URL, so the next start of the main screen sees a
        // newer app.
        server.post("/crm/api/user/updateUpdate", "id" to "1", "version" to "2", "package_url" to server.publicUrl + "/files/kinder-2.apk")
        // Grants the install-packages permission that the update needs before it hands the file
        // on.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        open<MainActivity>(main)
        // Opening the main screen again runs the update check, which must end in an UpdateDialog.
        val update = await { ShadowDialog.getLatestDialog() as? UpdateDialog }!!
        update._update_btn.performClick()
        // The installer is reached through an ACTION_VIEW intent carrying the APK MIME type.
        val install = await { started()?.takeIf { it.action == Intent.ACTION_VIEW } }!!
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}
