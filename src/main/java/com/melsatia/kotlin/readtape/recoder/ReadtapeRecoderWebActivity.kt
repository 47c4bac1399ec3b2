/*
 * Gives WebPageActivity the title 阅读回执, the page /app/readtape/readtapeRecoderView with the keys
 * _readtape_info_id and _readtape_ch_id, and an HzkjJSMethod.
 */
package com.melsatia.kotlin.readtape.recoder

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：阅读回执 (web) */
class ReadtapeRecoderWebActivity : WebPageActivity() {

    override val _activity_title = "阅读回执"

    override fun _get_url() = _page_url("/app/readtape/readtapeRecoderView", "_readtape_info_id", "_readtape_ch_id")

    override fun _get_js() = HzkjJSMethod(this)
}
