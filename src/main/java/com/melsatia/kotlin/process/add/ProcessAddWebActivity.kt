/*
 * Shows an approval request form keyed by "_process_id", with a HzkjJSMethod built on this
 * activity.
 */
package com.melsatia.kotlin.process.add

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：审批申请 (web) */
class ProcessAddWebActivity : WebPageActivity() {

    /**
     * Lazy, so the intent is read only on first use; a missing title gives 审批申请.
     */
    override val _activity_title by lazy { intent.getStringExtra("_activity_title") ?: "审批申请" }

    override fun _get_url() = _page_url("/app/process/processAddView", "_process_id")

    override fun _get_js() = HzkjJSMethod(this)
}
