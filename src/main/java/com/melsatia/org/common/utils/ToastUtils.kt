package com.melsatia.org.common.utils

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_toast

object ToastUtils {
    @JvmStatic
    fun showToast(_message: String?) = _hzkj_toast(_app_context, _message)
}
