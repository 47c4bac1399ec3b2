/*
 * Gives WebPageActivity the title 调班申请, the page /app/switchwork/switchWorkAddView with no keys,
 * and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.switchwork.add

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.kotlin.switchwork.list.SwitchWorkListWebActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：调班申请 (web) */
class SwitchWorkAddWebActivity : WebPageActivity() {

    override val _activity_title = "调班申请"

    /**
     * _menu_screen names SwitchWorkListWebActivity, the 我的调班 list screen.
     */
    override val _menu_screen = SwitchWorkListWebActivity::class.java

    override fun _get_url() = _page_url("/app/switchwork/switchWorkAddView")

    override fun _get_js() = HzkjJSMethod(this)
}
