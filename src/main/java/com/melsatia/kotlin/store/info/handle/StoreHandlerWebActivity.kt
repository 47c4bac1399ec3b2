/*
 * Opens a page the caller chooses: its title is the _web_title extra and its address the _web_url
 * extra, each "" when absent.
 */
package com.melsatia.kotlin.store.info.handle

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：仓库办理 (web) */
class StoreHandlerWebActivity : WebPageActivity() {

    /**
     * by lazy puts off reading intent until first use, since the activity has no intent yet while
     * it is being constructed.
     */
    override val _activity_title by lazy { intent.getStringExtra("_web_title") ?: "" }

    override fun _get_url() = intent.getStringExtra("_web_url") ?: ""

    override fun _get_js() = HzkjJSMethod(this)
}
