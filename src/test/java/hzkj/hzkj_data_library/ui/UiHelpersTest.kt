package hzkj.hzkj_data_library.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import hzkj.hzkj_data_library.ui.date.DateCalculateUtil
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {

    @Test
    fun overtime_length_and_the_date_formats_requests_use() {
        val _util = DateFormatUtil()
        val _start = _util._get_date_1("2020-05-01 08:30")
        val _end = _util._get_date_3("2020-05-02 10:45:59")
        assertArrayEquals(longArrayOf(1, 2, 15), DateCalculateUtil()._get_date_diff_minute(_end, _start))
        assertEquals("2020-05-01", _util._get_time_3(_start))
        assertEquals("2020-05", _util._get_time_5(_util._get_date_2("2020-05-09")))
        assertEquals("2020年05月", _util._get_time_7(_util._get_date_4("2020-05")))
        assertNull(_util._get_date_2("not a date"))
    }

    @Test
    fun refresh_replaces_the_rows_and_loadmore_appends_the_next_page() {
        val _page_1 = arrayListOf("a", "b")
        val _adapter = object : BaseRecyclerNoAutoAdapter<String>(_page_1, 0) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {}
        }
        _adapter.loadmore(arrayListOf("c"))
        assertEquals(3, _adapter.itemCount)
        // the chat screens add to the list they built the adapter from and refresh with it
        _page_1.add("d")
        _adapter.refresh(_page_1)
        assertEquals(listOf("a", "b", "d"), (0 until _adapter.itemCount).map { _adapter.mList[it] })
    }

    @Test
    fun a_registered_receiver_gets_the_screens_broadcast_until_it_is_unregistered() {
        val _context: Context = RuntimeEnvironment.getApplication()
        val _got = ArrayList<String?>()
        val _br = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                _got.add(intent?.getStringExtra("_type"))
            }
        }
        BroadCastUtil.getIns(_context)._get_broadcast("_refresh_store_list", _br)
        _context.sendBroadcast(Intent("_refresh_store_list").putExtra("_type", "1"))
        shadowOf(Looper.getMainLooper()).idle()
        BroadCastUtil.getIns(_context)._get_un_broadcast(_br)
        _context.sendBroadcast(Intent("_refresh_store_list").putExtra("_type", "2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("1"), _got)
    }
}
