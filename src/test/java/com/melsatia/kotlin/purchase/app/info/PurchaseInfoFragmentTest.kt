/*
 * Robolectric test of the purchase detail fragment shown inside a plain AppCompatActivity. It
 * starts a stub server on a free port, points the kindergarten and branch caches at it, and
 * inserts a purchase through the presenter. It then waits for the callback's id before building
 * the fragment. _set_param_id is called before the fragment is added with commitNow, so the
 * fragment already holds the id when its view is created. The server is stopped in finally.
 */
package com.melsatia.kotlin.purchase.app.info

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._presenter_purchase_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PurchaseInfoFragmentTest {

    /**
     * Polls up to 100 times, 50 ms apart, for about five seconds in all. Each round runs the main
     * looper's pending tasks so posted UI work happens, and it returns the first non-null value or
     * null.
     */
    private fun <T> _await(_value: () -> T?): T? = (1..100).asSequence().map {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        _value()
    }.firstOrNull { it != null }

    @Test
    fun an_applied_purchase_shows_its_project_and_budget_in_the_detail() {
        // Port 0 lets the server take any free port; publicUrl then gives its real address.
        val _server = StubServer.start("--port", "0")
        try {
            // The kindergarten base URL is the stub's publicUrl plus /k/1, so the presenter's
            // requests reach the stub.
            _cache_kinder("1", "k", "http://", _server.publicUrl + "/k/1")
            _cache_branch("11", "b", "1001", "u", "")
            var _id: String? = null
            _presenter_purchase_result(object : ViewBaseResultInterface {
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    _id = _other?.get("_param_result_id")?.toString()
                }
            })._insert_purchase_info(1, 2, "教具", "新学期", "园费", "300", "[]")
            // The callback sets _id on another thread or a later looper pass, so it is polled.
            val _purchase_id = _await { _id }!!.toInt()

            val _activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val _fragment = PurchaseInfoFragment()
            _fragment._set_param_id(_purchase_id, 0)
            _activity.supportFragmentManager.beginTransaction().add(android.R.id.content, _fragment).commitNow()

            // The project name fills in only after the fragment's request returns.
            val _project = _await { _activity.findViewById<TextView>(R.id._item_purchase_info_head_project_name)?.takeIf { it.text.isNotEmpty() } }
            assertEquals("教具", _project?.text.toString())
            assertEquals("园费", _activity.findViewById<TextView>(R.id._item_purchase_info_head_money_source).text.toString())
        } finally {
            _server.stop()
        }
    }
}
