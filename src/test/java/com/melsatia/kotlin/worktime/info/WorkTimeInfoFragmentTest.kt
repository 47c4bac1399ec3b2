/*
 * Checks the overtime detail fragment on its own, against a stub server. A record is first saved
 * through the overtime presenter, and the id the presenter reports through its callback is
 * collected. The fragment is then given that id and added to a bare activity, and its head row is
 * read once it fills. Each wait polls the main looper, so callbacks and loads queued on it can
 * run.
 */
package com.melsatia.kotlin.worktime.info

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._presenter_worktime_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class WorkTimeInfoFragmentTest {

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper each round. It returns the first
     * non-null value, or null after about 5 seconds.
     */
    private fun <T> _await(_value: () -> T?): T? = (1..100).asSequence().map {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        _value()
    }.firstOrNull { it != null }

    @Test
    fun an_applied_overtime_shows_in_the_head_row_of_its_detail() {
        // Port 0 lets the server take any free port; publicUrl gives the address it bound.
        val _server = StubServer.start("--port", "0")
        try {
            // Both caches are filled before the presenter is used; the kinder entry carries the
            // stub server's /k/1 address.
            _cache_kinder("1", "k", "http://", _server.publicUrl + "/k/1")
            _cache_branch("11", "b", "1001", "u", "")
            var _id: String? = null
            _presenter_worktime_result(object : ViewBaseResultInterface {
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    // The id is set only when the callback runs, which may be after the insert
                    // call returns, so it is read back by polling below.
                    _id = _other?.get("_param_result_id")?.toString()
                }
            })._insert_work_time_info("1", JSONObject(mapOf("org_name" to "教学部", "leave_cause_name" to "运动会",
                    "begin_date" to "2026-12-01 08:00")).toString())
            // If no callback gave an id within the wait, !! fails the test with a null-pointer
            // error.
            val _work_id = _await { _id }!!.toInt()

            val _activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val _fragment = WorkTimeInfoFragment()
            // The id is set before the fragment is added, because commitNow creates the fragment
            // at once.
            _fragment._set_param_id(_work_id, 0)
            _activity.supportFragmentManager.beginTransaction().add(android.R.id.content, _fragment).commitNow()

            val _dept = _await { _activity.findViewById<TextView>(R.id._item_worktime_info_head_dept_name)?.takeIf { it.text.isNotEmpty() } }
            assertEquals("教学部", _dept?.text.toString())
            assertEquals("运动会", _activity.findViewById<TextView>(R.id._item_worktime_info_head_things_name).text.toString())
            // Only the first 10 characters, the date, are compared, and they are compared with
            // today's date, not with the 2026-12-01 begin date that was sent.
            val _today = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
            assertEquals(_today, _activity.findViewById<TextView>(R.id._item_worktime_info_head_time).text.toString().take(10))
        } finally {
            _server.stop()
        }
    }
}
