package com.melsatia.kotlin.readtape.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：来文详情 (web) */
class ReadtapeInfoWebActivity : WebPageActivity() {

    override val _activity_title = "来文详情"

    override fun _get_url() = _page_url("/app/readtape/readtapeInfoView", "_readtape_info_id", "_readtape_ch_id")

    override fun _get_js() = HzkjJSMethod(this)
}
