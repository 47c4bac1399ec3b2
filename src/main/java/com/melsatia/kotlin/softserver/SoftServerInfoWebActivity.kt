package com.melsatia.kotlin.softserver

import com.melsatia.kotlin.util.web.WebPageActivity
import hzkj.hzkj_data_library.base.properties._get_hz_interface

/** 功能：服务协议 (web) */
class SoftServerInfoWebActivity : WebPageActivity() {

    init {
        // Opened before login too: no session to check
        _is_check = false
    }

    override val _activity_title = "服务协议"

    override fun _get_url() = "${_get_hz_interface("_server_debug_url")}/app/softserver/softServerInfoView"
}
