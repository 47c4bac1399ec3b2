/*
 * Gives WebPageActivity the title 我的采购, the page /app/purchase/purchaseListView with no keys for
 * _page_url, and an HzkjJSMethod on this activity.
 */
package com.melsatia.kotlin.purchase.web.list

import com.melsatia.kotlin.util.web.WebPageActivity
import com.melsatia.org.util.jskit.HzkjJSMethod

/** 功能：我的采购 (web) */
class PurchaseListWebActivity : WebPageActivity() {

    override val _activity_title = "我的采购"

    override fun _get_url() = _page_url("/app/purchase/purchaseListView")

    override fun _get_js() = HzkjJSMethod(this)
}
