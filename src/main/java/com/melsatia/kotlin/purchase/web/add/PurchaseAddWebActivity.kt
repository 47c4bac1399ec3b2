/*
 * Gives WebPageActivity the title 采购录入, the page /app/purchase/purchaseAddView with no keys, and
 * an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.purchase.web.add

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：采购录入 (web) */
class PurchaseAddWebActivity : WebPageActivity() {

    override val _activity_title = "采购录入"

    override fun _get_url() = _page_url("/app/purchase/purchaseAddView")

    override fun _get_js() = HzkjJSMethod(this)
}
