/*
 * Robolectric tests of the workflow web form opened from the menu entry processApply, with a stub
 * server and a login before each test. form builds the menu intent from the logged-in main intent,
 * with the title 用车申请 and process P5. The tests call the JavaScript bridge methods directly, as
 * the page would, and read back what the web view loaded. The first test sets up a location fix;
 * the second leaves location unset.
 */
package com.melsatia.kotlin.process.add

import android.content.Intent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.melsatia.org.dh.R
import org.robolectric.Shadows.shadowOf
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

// A custom workflow application (processApply) opens the form of its process under the menu's
// name; the page's location call gets the device's position.
@RunWith(RobolectricTestRunner::class)
class ProcessAddWebActivityTest {
    private lateinit var server: StubServer
    /**
     * The intent returned by login, which form needs to build the menu intent.
     */
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    private fun form(): ProcessAddWebActivity {
        return open(Screens.menu(main, "processApply", "用车申请", "P5"))
    }

    @Test
    fun the_workflow_form_gets_the_position_the_page_asks_for() {
        val app = RuntimeEnvironment.getApplication()
        // Permission, an enabled GPS provider and a simulated fix are all in place before the
        // bridge's location call.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.5 })
        val add = form()
        assertEquals("用车申请", add.findViewById<TextView>(R.id._action_title).text.toString())
        // The query carries user 1001 and branch 11 from the login and process id P5 from the menu
        // intent.
        assertEquals(server.publicUrl + "/k/1/app/process/processAddView?user_id=1001&branch_id=11&process_id=P5", Web.loaded(add))
        Web.bridge(add)._base_get_gps()
        // The fix comes back as a JavaScript call with latitude and longitude as strings. It is
        // awaited because it replaces the form's URL as the last loaded page.
        assertEquals("javascript:_get_gps_info('30.25','120.5');", await { Web.loaded(add).takeIf { it.startsWith("javascript") } })
        Web.bridge(add)._base_activity_finish()
        // The finish bridge call ends the activity. isFinishing is awaited until it turns true.
        assertEquals(true, await { add.isFinishing.takeIf { it } })
    }

    @Test
    fun without_a_position_the_form_says_so() {
        val add = form()
        // Without permission or a fix, the same call shows a toast instead of loading JavaScript.
        Web.bridge(add)._base_get_gps()
        assertEquals(true, await { ShadowToast.showedToast("无法获取位置").takeIf { it } })
    }
}
