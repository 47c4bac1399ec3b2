/*
 * Runs the announcement presenters against a stub server. The kindergarten and branch caches point
 * the presenters at the server, an insert goes through the result presenter, and a refresh of the
 * list presenter must bring the new title back on page 1. Callbacks write into local vars, which
 * _await polls while idling the main looper.
 */
package hzkj.hzkj_data_library.data.presenter.base

import android.os.Looper
import hzkj.hzkj_data_library.base.global._cache_branch
import hzkj.hzkj_data_library.base.global._cache_kinder
import hzkj.hzkj_data_library.base.global._presenter_announcement_list
import hzkj.hzkj_data_library.base.global._presenter_announcement_result
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PresenterListTest {

    /**
     * Lazy: at most 100 tries of 50 ms each, about five seconds. It stops at the first non-null
     * value and gives null if none comes.
     */
    private fun <T> _await(_value: () -> T?): T? = (1..100).asSequence().map {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        _value()
    }.firstOrNull { it != null }

    @Test
    fun an_inserted_announcement_comes_back_on_the_first_page() {
        val _server = StubServer.start("--port", "0")
        try {
            // The last argument is the base URL the presenters call, here the stub server's first
            // kindergarten.
            _cache_kinder("1", "k", "http://", _server.publicUrl + "/k/1")
            _cache_branch("11", "b", "1001", "u", "")
            var _inserted: Boolean? = null
            _presenter_announcement_result(object : ViewBaseResultInterface {
                override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                    // Any result, true or false, ends the wait; the assert then tells them apart.
                    _inserted = _result
                }
            })._insert_announcement_info("1", JSONObject(mapOf("title" to "Hello")).toString())
            assertEquals(true, _await { _inserted })

            var _rows: List<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>? = null
            var _page: Int? = null
            _presenter_announcement_list(object : ViewAnnouncementListInterface {
                override fun _get_announcement_list(_result: Boolean, _interface_name: String,
                                                    _model: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>,
                                                    _error: String?, _page_no: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
                    _page = _page_no
                    _rows = _model
                }
            })._get_announcement_list_refresh()
            // _page is set before _rows in the same callback, so once the rows arrive the page is
            // already there.
            assertEquals("Hello", _await { _rows }?.firstOrNull()?.title)
            assertEquals(1, _page)
        } finally {
            // Stopping in finally frees the server even when an assert fails.
            _server.stop()
        }
    }
}
