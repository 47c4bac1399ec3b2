/*
 * Robolectric tests of the "mine" tab of the main screen, each run against a stub server that is
 * started before the test and stopped after it. Setup logs in, opens the main activity from the
 * login result and switches to the mine tab. Every test then taps rows by id through tap() and
 * reads what follows: the next started intent, the latest toast, the latest dialog, or global
 * session state. The first test checks the displayed user and where each row leads, and the others
 * cover logout, the push row, feedback and the ICP page.
 */
package com.melsatia.kotlin.main.mine

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melsatia.kotlin.advice.AdviceAddActivity
import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.icp.IcpWebActivity
import com.melsatia.kotlin.kinder.kinder.SwitchKinderActivity
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.pass.reset.PassResetActivity
import com.melsatia.kotlin.schedule.list.ScheduleMineListActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.kotlin.version.VersionActivity
import com.melsatia.kotlin.workstatistics.WorkStatisticsActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._hzkj_local_data
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.page
import start.Steps.post
import start.Steps.started
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MainInMineFragmentTest {
    /**
     * Assigned in start() and stopped in stop(), so every test body runs with a live stub server.
     */
    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun start() {
        server = Steps.server()
        // The activity comes from the intent Steps.login() yields; all rows the tests tap are
        // found in its view hierarchy.
        main = open(Steps.login())
        // The mine tab's rows only exist after this tab switch, so it must run before any test
        // looks up a fragment_mine_ id.
        main.findViewById<View>(R.id.mineLayout).performClick()
        // Calls started() until it returns null, so the intents each test reads afterwards come
        // from its own taps and not from login or the tab switch.
        while (started() != null) Unit
    }

    @After
    fun stop() = server.stop()

    /**
     * Clicks a view of the main activity by id; a missing id gives a null view and the test fails
     * there.
     */
    private fun tap(row: Int) = main.findViewById<View>(row).performClick()

    // The user's phone and name, and each row opens its screen.
    @Test
    fun the_mine_tab_shows_the_user_and_its_rows_open_their_screens() {
        assertEquals("13800000001", main.findViewById<TextView>(R.id.fragment_mine_user_phone).text.toString())
        assertEquals("张老师", main.findViewById<TextView>(R.id.fragment_mine_user_name).text.toString())
        // Each row id is paired with the activity it must start; a row that starts nothing makes
        // started() null and fails the equality on that row.
        for ((row, screen) in listOf(R.id.fragment_mine_schedule to ScheduleMineListActivity::class.java,
                R.id.fragment_mine_switch_kinder to SwitchKinderActivity::class.java, R.id.fragment_mine_version to VersionActivity::class.java,
                R.id.fragment_mine_password to PassResetActivity::class.java, R.id.fragment_mine_advice to AdviceAddActivity::class.java,
                R.id.fragment_mine_conceal to ConcealInfoWebActivity::class.java, R.id.fragment_mine_softserver to SoftServerInfoWebActivity::class.java,
                R.id.fragment_mine_work to WorkStatisticsActivity::class.java, R.id.fragment_mine_icp to IcpWebActivity::class.java)) {
            tap(row)
            assertEquals(screen.name, started()?.component?.className)
        }
        // The version row's label is its first child, cast to TextView, so the row layout must
        // keep the label at index 0.
        assertEquals("版本信息", (main.findViewById<ViewGroup>(R.id.fragment_mine_version).getChildAt(0) as TextView).text.toString())
        tap(R.id.fragment_mine_password)
        // The password screen gets the user's phone as the "_user_phone" extra, the same number
        // the header shows.
        assertEquals("13800000001", started()?.getStringExtra("_user_phone"))
        tap(R.id.fragment_mine_earn_points)
        // The earn-points row starts no screen and only shows this toast.
        assertEquals("功能暂未开放,敬请期待", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragment_mine_promote).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragment_mine_integral_rank).visibility)
    }

    // Logging out goes back to login and forgets the session and the saved password.
    @Test
    fun logging_out_opens_login_and_forgets_the_session() {
        // Logout first shows an AlertDialog; only its positive button goes on to clear the
        // session.
        tap(R.id.fragment_mine_user_out)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Wrapped in await, so the check waits for the login intent instead of reading the next
        // started intent once.
        assertEquals(LoginActivity::class.java.name, await { started() }?.component?.className)
        // The branch id is reset to an empty string by logout.
        assertEquals("", _branch_id)
        // The saved password under "_user"/"_user_login_pass" must no longer be stored.
        assertNull(_app_context?._hzkj_local_data?._get_object("_user", "_user_login_pass"))
    }

    // With notifications off, the push row asks for them and opens the system settings.
    @Test
    fun the_push_row_opens_the_notification_settings_only_when_notifications_are_off() {
        // With notifications at their default, the push row starts nothing, which the null check
        // confirms.
        tap(R.id.fragment_mine_push)
        assertNull(started())
        // Turning notifications off through the shadow notification manager is what makes the next
        // tap take the other branch.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        tap(R.id.fragment_mine_push)
        assertEquals("请手动打开您的通知权限", ShadowToast.getTextOfLatestToast())
        // The intent action is the system's app-notification settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started()?.action)
    }

    // The feedback screen thanks the user and closes (the app sends nothing).
    @Test
    fun feedback_thanks_and_closes() {
        tap(R.id.fragment_mine_advice)
        // The advice screen is built from the intent the row started, so it receives the same
        // extras the app would pass.
        val advice = open<AdviceAddActivity>(started()!!)
        advice.findViewById<EditText>(R.id._announcement_comment_add_comment).setText("希望增加夜间模式")
        advice.findViewById<View>(R.id._advice_add_btn).performClick()
        assertEquals("意见提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // isFinishing shows the screen closed itself right after the toast.
        assertTrue(advice.isFinishing)
    }

    // The ICP text opens the filing page.
    @Test
    fun the_icp_text_opens_the_filing_page() {
        tap(R.id.fragment_mine_icp)
        // The web view's page text is read through the web fragment, which must already be
        // attached when the activity is opened.
        val page = open<WebPageActivity>(started()!!)._web_fragment!!._web_view.page()
        // The page itself is the failure message, so a failed run prints what was loaded.
        assertTrue(page, page.contains("ICP备00000000号"))
    }
}
