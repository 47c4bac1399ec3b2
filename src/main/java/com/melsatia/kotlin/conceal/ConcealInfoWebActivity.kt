package com.melsatia.kotlin.conceal

import com.melsatia.kotlin.util.web.WebPageActivity
import hzkj.hzkj_data_library.base.properties._get_hz_interface

/** 功能：隐私政策 (web) */
class ConcealInfoWebActivity : WebPageActivity() {

    init {
        // Opened before login too: no session to check
        _is_check = false
    }

    override val _activity_title = "隐私政策"

    override fun _get_url() = "${_get_hz_interface("_server_debug_url")}/app/conceal/concealInfoView"
}
