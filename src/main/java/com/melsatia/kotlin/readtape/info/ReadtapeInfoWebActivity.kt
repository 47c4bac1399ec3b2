/*
 * Gives WebPageActivity the title 来文详情, the page /app/readtape/readtapeInfoView with the keys
 * _readtape_info_id and _readtape_ch_id, and an HzkjJSMethod.
 */
package com.melsatia.kotlin.readtape.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.kotlin.readtape.recoder.ReadtapeRecoderWebActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：来文详情 (web) */
class ReadtapeInfoWebActivity : WebPageActivity() {

    override val _activity_title = "来文详情"

    /**
     * The menu resource readtape_info_menu is paired with ReadtapeRecoderWebActivity, whose page
     * takes the same two keys as this one.
     */
    override val _menu_screen = ReadtapeRecoderWebActivity::class.java
    override val _menu = R.menu.readtape_info_menu

    override fun _get_url() = _page_url("/app/readtape/readtapeInfoView", "_readtape_info_id", "_readtape_ch_id")

    override fun _get_js() = HzkjJSMethod(this)
}
