/*
 * Loads the report form page into a WebFragment when _get_report_data is called, building the
 * address from the kindergarten server URL, the user id and the branch id.
 */
package com.melsatia.kotlin.main.report

import android.content.Context
import com.melsatia.kotlin.util.web.WebFragment
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._user_id

/*
* 报表页签：加载幼儿园服务器的报表页（与 ReportWebActivity 同一页）
* */
class MainInReportFragment : WebFragment() {

    fun _get_report_data(_context: Context) {
        // Returns without loading when the fragment's view has not been created.
        if (view == null) return
        set_web_url("${_get_kinder_url()}/app/report/reportFormView?user_id=${_user_id}&branch_id=${_branch_id}", HashMap(), true)
    }
}
