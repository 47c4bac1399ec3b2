/*
 * Gives WebPageActivity the title 签名 and the page /app/signature/signatureView with the single key
 * _task_id.
 */
package com.melsatia.kotlin.signature.web

import com.melsatia.kotlin.util.web.WebPageActivity

/** 功能：签名 (web) */
class SignatureWebActivity : WebPageActivity() {

    override val _activity_title = "签名"

    override fun _get_url() = _page_url("/app/signature/signatureView", "_task_id")
}
