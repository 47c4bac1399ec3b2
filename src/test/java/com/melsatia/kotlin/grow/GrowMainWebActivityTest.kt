/*
 * Checks the growth help pages by reading the address each web view loaded and fetching that
 * address from the server. bridge calls a method on the object registered under hzkj_js, as the
 * page's script would, and opens the screen that call starts. The question, answer list, one
 * answer and the add-answer screen are reached that way in turn, and each page is checked for text
 * the server returns.
 */
package com.melsatia.kotlin.grow

import android.app.Activity
import android.webkit.WebView
import com.melsatia.org.dh.R
import com.melsatia.org.util.jskit.HzkjJSMethod
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.GardenSteps.menu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import stubserver.StubServer
import java.net.URL

// Growth questions and answers ('成长提醒'): the web pages the menu and their bridge calls open, each with what the server keeps.
@RunWith(RobolectricTestRunner::class)
class GrowMainWebActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /**
     * Each screen here shows its page in the view _activity_state_web_fragment, whose shadow keeps
     * the last URL loaded.
     */
    private fun web(screen: Activity) = shadowOf(screen.findViewById<WebView>(R.id._activity_state_web_fragment))

    /** The page a screen loads, as the server serves it. */
    private fun page(screen: Activity): String = URL(web(screen).lastLoadedUrl).readText()

    /** The screen a call of the page's bridge "hzkj_js" opens. */
    private fun <A : Activity> bridge(screen: Activity, call: HzkjJSMethod.() -> Unit): A {
        (web(screen).getJavascriptInterface("hzkj_js") as HzkjJSMethod).call()
        // started() is read inside await, so the result is the intent of the screen the bridge
        // call started once there is one.
        return open(await { started() }!!)
    }

    @Test
    fun a_question_its_answers_and_an_answer_open_from_the_pages() {
        val main = menu<GrowMainWebActivity>("growthHelp")
        assertTrue(page(main).contains("孩子挑食怎么办？"))

        // The third argument, 301, is the question id, which the question screen's address then
        // carries.
        val question = bridge<GrowQuestionInfoWebActivity>(main) { _push_detail("1", "1001", "301", "1", "", "") }
        assertTrue(web(question).lastLoadedUrl.contains("question_id=301"))
        assertTrue(page(question).contains("小班孩子午餐只吃米饭"))

        val answers = bridge<GrowAnswerListWebActivity>(question) { _all_answer("1", "1001", "301", "", "") }
        assertTrue(page(answers).contains("少量多次，鼓励尝试新菜"))
        // Answer 311 is opened from the answer list's page.
        val answer = bridge<GrowAnswerInfoWebActivity>(answers) { _answer_info("1", "1001", "311", "", "") }
        assertTrue(page(answer).contains("少量多次，鼓励尝试新菜"))
        val add = bridge<GrowAddAnswerWebActivity>(answers) { _add_answer("1", "1001", "301", "1", "", "") }
        // The add-answer screen loads growAddAnswerView with question_id 301.
        assertTrue(web(add).lastLoadedUrl.contains("/app/grow/growAddAnswerView?") && web(add).lastLoadedUrl.contains("question_id=301"))
    }
}
