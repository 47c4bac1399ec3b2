/*
 * Robolectric test of the promote screen after a login. The stub server is started inside the test
 * and stopped in finally, so it closes even when an assertion fails. The web fragment's page must
 * show the user's publicity content. Calling _get_current_page as the page would switches the
 * title bar to the template list, and its right button then loads the add page.
 */
package com.melsatia.kotlin.promote

import android.widget.TextView
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Steps
import start.Steps.open
import start.Steps.page

// 产品推广 (its Mine row is hidden) opens the user's publicity page; on the template list
// page its right button opens the page to add one.
@RunWith(RobolectricTestRunner::class)
class PromoteMainActivityTest {

    @Test
    fun the_promote_screen_opens_the_publicity_pages() {
        val server = Steps.server()
        try {
            Steps.login()
            val promote = open(PromoteMainActivity::class.java)
            val web = (promote.supportFragmentManager.findFragmentById(R.id._promote_main_fragment) as WebFragment)._web_view
            assertEquals("产品推广", promote.findViewById<TextView>(R.id._promote_title).text.toString())
            val page = web.page()
            // The page holds the user id 1001 from the login. On failure the page itself is the
            // assertion message.
            assertTrue(page, page.contains("/sales/publicityContentView") && page.contains("<td>1001</td>"))

            // The third argument is null here; only the page name and the title are given.
            promote._get_current_page("publicityListView", "模板列表", null)
            val right = promote.findViewById<TextView>(R.id._promote_right)
            assertEquals("新增", right.text.toString())
            right.performClick()
            assertEquals("新增模板", promote.findViewById<TextView>(R.id._promote_title).text.toString())
            // The add page's URL carries the same user id.
            assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/sales/addPublicityView?user_id=1001"))
        } finally {
            server.stop()
        }
    }
}
