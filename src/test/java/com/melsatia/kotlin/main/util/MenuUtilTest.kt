/*
 * Tests MenuUtil._menu_go, which maps a menu code, name, id, type and extra value to the screen it
 * starts. The screens table pairs each code of the seeded menu with the simple class name
 * expected, and radios() sets GPS and Wi-Fi, which decide which attendance screen the
 * "checkWorkAt" code opens. The first test runs every home-grid entry against the stub server and
 * checks each started class is declared in the manifest; the second calls _menu_go directly from a
 * bare activity to cover the attendance switch, groups, extras and codes that open nothing.
 */
package com.melsatia.kotlin.main.util

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.main.home.child.MainMenuChildListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMenuListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started

@RunWith(RobolectricTestRunner::class)
class MenuUtilTest {
    /**
     * Application used both for system services and the package manager's manifest lookups.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The screen each menu code of the seeded menu opens (MenuUtil._menu_go). */
    private val screens = ("goInKindergarten JoinKinderAddActivity leaveGarden ChildLeaveListWebActivity enterGarden ChildEnterListWebActivity " +
            "morningCheck ChildMorningCheckInfoWebActivity fragmentRecord ChipListActivity infantAttendance AttenceStatisticsListActivity " +
            "infantCallTheRoll ChildCallCloudListWebActivity supplementApply PunchCardAddWebActivity pestRecordStatis ActivityStateMainWebActivity " +
            "infantAssessment AssessMainWebActivity observationCase ObserveListActivity paintingRead DrawingWebActivity " +
            "antiepidemic TemperatureScreenInfoWebActivity checkWorkAt AttenceCheckInfoActivity temperature_record TemperatureRecordListWebActivity " +
            "health_regi TemperatureAddActivity publicClass OpenLessonMainActivity gardenSituation GardenStandListActivity " +
            "my_site DisinfectAreaInfoActivity repairApply MaintainAddActivity growthHelp GrowMainWebActivity kcLibrary LessonLibraryMainActivity " +
            "userReview GradeListActivity noticeBoard AnnouncementListActivity schedule ScheduleKinderListActivity " +
            "icdAskForLeave LeaveCloudAddWebActivity askForLeave LeaveAppAddWebActivity changeShiftApply SwitchWorkAddWebActivity " +
            "overtimeApply WorkTimeAddActivity textProcessing ReadtapeListActivity my_work HandleWebActivity payroll WagesListWebActivity " +
            "purchaseApply PurchaseAddActivity simplePurchaseApply PurchaseAddWebActivity applyBorrow StoreLoanAddActivity " +
            "applyReceive StoreRecipientAddActivity warehousing StoreShopListActivity questionnaire QuestionListWebActivity " +
            "reportForm ReportWebActivity backlog HandleAppListActivity discuss TalkListActivity diseaseTrack SicknessAllListActivity " +
            "disi_manage DisinfectManageTypeListActivity processApply ProcessAddWebActivity more MainMoreListActivity")
            .split(" ").chunked(2).associate { it[0] to it[1] }

    /**
     * Sets the GPS provider through its shadow and Wi-Fi through WifiManager together; with both
     * on "checkWorkAt" starts AttenceListActivity, with both off AttenceCheckInfoActivity.
     */
    private fun radios(on: Boolean) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = on
    }

    // Every function of the home grid opens its screen, registered in the manifest; the
    // group (type "1") opens its child menu list from the server, whose functions open theirs.
    @Test
    fun each_function_of_the_seeded_menu_opens_its_screen() {
        val server = Steps.server()
        try {
            // Radios off, so "checkWorkAt" matches AttenceCheckInfoActivity as the screens table
            // expects.
            radios(false)
            val home = open<MainActivity>(Steps.login())
            val grid = home.findViewById<RecyclerView>(R.id._fragment_main_home_menu_recycler)
            // The grid adapter is cast to read its backing list of menu models; the cast is
            // unchecked at runtime.
            @Suppress("UNCHECKED_CAST")
            val menus = await { (grid.adapter as BaseRecyclerNoAutoAdapter<HomeMenuListModel.MsgModel.ObjModel>?)?.mList?.takeIf { it.isNotEmpty() } }!!
            grid.row(0)!!.performClick()
            // A real tap on the first grid row must start the same screen _menu_go starts for its
            // code.
            assertEquals(screens[menus[0].func_code], started()?.component?.className?.substringAfterLast('.'))
            // Type "1" entries are groups and open the child menu list instead, so they are tested
            // separately below.
            for (menu in menus.filter { it.type != "1" }) {
                MenuUtil()._menu_go(home, menu.func_code, menu.func_name, menu.id, menu.type, menu.func_sec)
                val intent = started()
                // The func_code is the failure message, so a wrong mapping names its code.
                assertEquals(menu.func_code, screens[menu.func_code], intent?.component?.className?.substringAfterLast('.'))
                // resolveActivity returns null when no manifest entry matches the intent, so this
                // proves each screen is declared.
                assertNotNull(menu.func_code, app.packageManager.resolveActivity(intent!!, 0))
            }

            // first() throws if the seeded menu holds no group.
            val group = menus.first { it.type == "1" }
            MenuUtil()._menu_go(home, group.func_code, group.func_name, group.id, group.type, group.func_sec)
            val child = open<MainMenuChildListActivity>(started()!!)
            // The child list's first section is "教学", and its nested recycler's first item is
            // 观察记录, which must open the same screen as the "observationCase" code.
            val section = await { child.findViewById<RecyclerView>(R.id._main_menu_child_recycler).row(0) }!!
            assertEquals("教学", section.findViewById<TextView>(R.id._item_main_menu_type_name).text.toString())
            val observe = section.findViewById<RecyclerView>(R.id._item_main_menu_type_recycler).row(0)!!
            assertEquals("观察记录", observe.findViewById<TextView>(R.id._item_main_menu_text).text.toString())
            observe.performClick()
            assertEquals(screens["observationCase"], started()?.component?.className?.substringAfterLast('.'))
        } finally {
            server.stop()
        }
    }

    @Test
    fun attendance_follows_the_radios_a_group_wins_over_its_code_and_empty_codes_open_nothing() {
        // A bare activity with no login or server is enough, since these calls only build and
        // start intents.
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        radios(true)
        MenuUtil()._menu_go(app, "checkWorkAt", "考勤", "14", "0", null)
        assertEquals("AttenceListActivity", started()?.component?.className?.substringAfterLast('.'))
        radios(false)
        MenuUtil()._menu_go(app, "checkWorkAt", "考勤", "14", "0", null)
        assertEquals("AttenceCheckInfoActivity", started()?.component?.className?.substringAfterLast('.'))

        // With type "1", the "discuss" code opens the child menu list and not its own screen; the
        // id and name go along as "_menu_id" and "_activity_title".
        MenuUtil()._menu_go(app, "discuss", "教学工作", "46", "1", null)
        val group = started()!!
        assertEquals(MainMenuChildListActivity::class.java.name, group.component?.className)
        assertEquals("46", group.getStringExtra("_menu_id"))
        assertEquals("教学工作", group.getStringExtra("_activity_title"))

        // The last argument becomes the "_process_id" extra, here "p7".
        MenuUtil()._menu_go(app, "processApply", "用章申请", "44", "0", "p7")
        assertEquals("p7", started()?.getStringExtra("_process_id"))

        // Two known codes, an unknown one and null all start nothing; one assertNull after the
        // loop covers all four calls.
        for (code in listOf("liveStreaming", "revocationApply", "unknown", null)) MenuUtil()._menu_go(app, code, "x", "1", "0", null)
        assertNull(started())
    }
}
