/*
 * Shows the main growth help page inside WebPageActivity, with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.grow

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：成长帮助 (web) */
class GrowMainWebActivity : WebPageActivity() {

    override val _activity_title = "成长帮助"

    /**
     * Its key list spells "_param_from", while the other screens use "_param_form".
     */
    override fun _get_url() = _page_url("/app/grow/growMainView", "_param_domain_id", "_param_from", "_param_un_id", "_param_kinder_id")

    override fun _get_js() = HzkjJSMethod(this)
}
