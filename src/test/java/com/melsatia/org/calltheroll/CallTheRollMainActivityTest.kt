/*
 * Drives the older roll-call screen under Robolectric against a stub server, which setup starts
 * together with OlderScreens.main() before every test and teardown stops after it. The one test
 * opens the activity and has OlderScreens.web_page check what the fragment loads from the server.
 * It then clicks back.
 */
package com.melsatia.org.calltheroll

import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.open
import stubserver.StubServer

// The older roll call loads the class roll-call page for this teacher and branch; its back button closes it.
@RunWith(RobolectricTestRunner::class)
class CallTheRollMainActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun the_roll_call_page_of_the_class_loads_and_back_closes_it() {
        val screen = open(CallTheRollMainActivity::class.java)
        OlderScreens.web_page(server, screen, R.id._calltheroll_main_fragment, "/api/infantattend/showUserClassView?user_id=1001&branch_id=11&user_position=T")
        screen.findViewById<android.view.View>(R.id._calltheroll_main_back).performClick()
        // isFinishing turns true once the back click has called finish on the activity.
        assertTrue(screen.isFinishing)
    }
}
