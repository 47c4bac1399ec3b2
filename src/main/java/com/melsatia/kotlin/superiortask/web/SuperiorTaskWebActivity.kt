/*
 * Gives WebPageActivity the title 上级任务 and the page /app/superiortask/superiorTaskView with the
 * single key _work_id.
 */
package com.melsatia.kotlin.superiortask.web

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：上级任务 (web) */
class SuperiorTaskWebActivity : WebPageActivity() {

    override val _activity_title = "上级任务"

    override fun _get_url() = _page_url("/app/superiortask/superiorTaskView", "_work_id")
}
