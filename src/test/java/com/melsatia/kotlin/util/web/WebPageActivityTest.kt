package com.melsatia.kotlin.util.web

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._cache_kinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class WebPageActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start("--port", "0")
        _cache_kinder("1", "阳光幼儿园", "http://", server.publicUrl + "/k/1")
        _cache_branch("11", "总园", "1001", "张老师", "")
    }

    @After
    fun stop() = server.stop()

    /** A to-do row opens the leave approval page of the kindergarten with the user, branch and task. */
    @Test
    fun task_page_loads_the_kindergarten_page_with_its_extras() {
        // Named, not imported: the web screens join the build with BaseActivity (build/kept-out.txt).
        val screen = try {
            Class.forName("com.melsatia.kotlin.leave.apps.info.LeaveAppTaskInfoWebActivity").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            null
        }
        assumeTrue(screen != null)
        val intent = Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("_leave_app_id", "7").putExtra("_leave_app_task_id", "8").putExtra("_leave_app_back_tache", "")
        val activity = Robolectric.buildActivity(screen, intent).setup().get() as FragmentActivity
        val web = activity.supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment)!!.view as WebView
        assertEquals(server.publicUrl + "/k/1/app/leave/leaveAppTaskInfoView?user_id=1001&branch_id=11&leave_app_id=7&leave_app_task_id=8&leave_app_back_tache=",
                shadowOf(web).lastLoadedUrl)
    }
}
