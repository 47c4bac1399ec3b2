package com.melsatia.kotlin.main.message

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：上级通知详情 (web) */
class HigherMessageDetailWebActivity : WebPageActivity() {

    override val _activity_title = "上级通知"

    override fun _get_url() = _page_url("/app/main/higherMessageDetailView", "msg_id", "ct_type")
}
