/*
 * Gives WebPageActivity the title 采购审批, the page /app/purchase/purchaseTaskInfoView with the keys
 * _purchase_id, _purchase_task_id and _purchase_back_tache, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.purchase.web.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：采购审批 (web) */
class PurchaseTaskInfoWebActivity : WebPageActivity() {

    override val _activity_title = "采购审批"

    override fun _get_url() = _page_url("/app/purchase/purchaseTaskInfoView", "_purchase_id", "_purchase_task_id", "_purchase_back_tache")

    override fun _get_js() = HzkjJSMethod(this)
}
