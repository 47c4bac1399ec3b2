/*
 * Gives WebPageActivity the title 采购详情, the page /app/purchase/purchaseInfoView with the key
 * _purchase_id, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.purchase.web.info

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：采购详情 (web) */
class PurchaseInfoWebActivity : WebPageActivity() {

    override val _activity_title = "采购详情"

    override fun _get_url() = _page_url("/app/purchase/purchaseInfoView", "_purchase_id")

    override fun _get_js() = HzkjJSMethod(this)
}
