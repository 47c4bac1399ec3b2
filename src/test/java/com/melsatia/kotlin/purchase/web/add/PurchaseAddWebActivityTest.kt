/*
 * Drives the simple purchase web screen against a stub server that each test starts and stops.
 * After logging in, the test opens the screen with the menu intent and checks the URL the web view
 * loaded. It then calls the page's finish method through the JavaScript bridge and waits for the
 * activity to close and the success toast to show.
 */
package com.melsatia.kotlin.purchase.web.add

import android.content.Intent
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.Web
import stubserver.StubServer

// The simple purchase page, from the menu; when the page is done the screen says so and closes.
@RunWith(RobolectricTestRunner::class)
class PurchaseAddWebActivityTest {
    private lateinit var server: StubServer
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_purchase_page_closes_with_its_message_when_sent() {
        val add = open<PurchaseAddWebActivity>(Screens.menu(main, "simplePurchaseApply", "采购录入"))
        // The URL carries the logged-in user and branch ids as query parameters, so it matches
        // only after the login done in start.
        assertEquals(server.publicUrl + "/k/1/app/purchase/purchaseAddView?user_id=1001&branch_id=11", Web.loaded(add))
        Web.bridge(add)._base_activity_finish()
        // takeIf turns false into null, so the block yields a value only once the activity is
        // finishing.
        assertEquals(true, await { add.isFinishing.takeIf { it } })
        assertEquals(true, await { ShadowToast.showedToast("采购申请成功").takeIf { it } })
    }
}
