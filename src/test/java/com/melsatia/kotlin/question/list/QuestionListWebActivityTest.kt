/*
 * Opens the questionnaire list web screen from the menu after a stub-server login. The test then
 * calls the list page's bridge method to open questionnaire Q7 and opens the intent that method
 * started as the info screen. Both screens are checked by the URL they loaded, and finishing the
 * info page through the bridge must close it and show the submitted toast.
 */
package com.melsatia.kotlin.question.list

import android.content.Intent
import com.melsatia.kotlin.question.info.QuestionInfoWebActivity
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

// The questionnaire list page, from the menu, opens a questionnaire; answered, it says so and goes back.
@RunWith(RobolectricTestRunner::class)
class QuestionListWebActivityTest {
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
    fun a_questionnaire_is_opened_and_answered() {
        val list = open<QuestionListWebActivity>(Screens.menu(main, "questionnaire", "问卷调查"))
        assertEquals(server.publicUrl + "/k/1/app/question/questionListView?user_id=1001&branch_id=11", Web.loaded(list))
        // The bridge call does not open the info screen itself; it only starts the intent, which
        // the next line picks up with started() and opens.
        Web.bridge(list)._question_list_to_info("Q7")
        val info = open<QuestionInfoWebActivity>(await { started() }!!)
        // The info URL is the list URL plus question_id=Q7, the id passed to the bridge.
        assertEquals(server.publicUrl + "/k/1/app/question/questionInfoView?user_id=1001&branch_id=11&question_id=Q7", Web.loaded(info))
        Web.bridge(info)._base_activity_finish()
        assertEquals(true, await { info.isFinishing.takeIf { it } })
        assertEquals(true, await { ShadowToast.showedToast("问卷提交成功").takeIf { it } })
    }
}
