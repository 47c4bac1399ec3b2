/*
 * Opens the child-assessment menu entry against a StubServer and follows the web bridge through
 * two screens. The main page's domain choice opens the assessment info screen, and that screen's
 * help call opens the growth web screen. Each step asserts the URL the new screen loaded, which
 * shows how the bridge arguments become query parameters.
 */
package com.melsatia.kotlin.assess

import com.melsatia.kotlin.grow.GrowMainWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Steps
import start.Web
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.MenuSteps.menu
import stubserver.StubServer

// 幼儿评价 loads the assessment page; a domain chosen opens its assessment, whose help call opens the growth helper.
@RunWith(RobolectricTestRunner::class)
class AssessMainWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_domain_chosen_opens_its_assessment_and_the_helper() {
        val main = open<AssessMainWebActivity>(menu("infantAssessment"))
        assertEquals(server.publicUrl + "/k/1/app/growthrecord/enterChildAssessment?user_id=1001&branch_id=11", Web.loaded(main))

        // The arguments become, in order, term 1, grade type 2, class 22, domain 5, the class
        // name, user 1001 and kinder 1, as the next URL shows.
        Web.bridge(main)._domain_choice("1", "2", "22", "5", "中一班", "1001", "1")
        val info = open<AssessInfoWebActivity>(await { started() }!!)
        // The class name 中一班 arrives as percent-encoded UTF-8 in param_class_name.
        assertTrue(Web.loaded(info), Web.loaded(info).endsWith("/app/assess/assessInfoView?user_id=1001&branch_id=11&param_term_id=1&param_grade_type=2" +
                "&param_class_id=22&param_domain_id=5&param_class_name=%E4%B8%AD%E4%B8%80%E7%8F%AD&param_user_id=1001&param_kinder_id=1"))
        assertTrue(Web.page(Web.loaded(info)).contains("<td>中一班</td>"))

        // The help call carries domain 5 over, and its last argument becomes param_from=assess.
        Web.bridge(info)._grow_help("1001", "1", "5", "assess")
        val grow = open<GrowMainWebActivity>(await { started() }!!)
        assertTrue(Web.loaded(grow), Web.loaded(grow).endsWith("&param_domain_id=5&param_from=assess&param_un_id=1001&param_kinder_id=1"))
    }
}
