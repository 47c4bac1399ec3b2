/*
 * Tests the message tab of the main screen and the contact screens it leads to, with a stub server
 * for each test instance and the application context shared by the helpers. tab opens a main
 * screen from a login intent, switches to the message tab and waits for the list of one child
 * page. names reads one text view from each row the adapter counts. say opens a person chat, sends
 * a text and finishes the screen. The tests click rows and check either the intents that were
 * started or what the next screen shows.
 */
package com.melsatia.kotlin.main.message

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.kotlin.contact.info.ContactInfoActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.file.FileCheckUtil
import com.melsatia.org.util.file.GifViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The message tab: conversations, contacts and the organisation, contact search.
@RunWith(RobolectricTestRunner::class)
class MessageAreaTest {
    private val server: StubServer = Steps.server()
    /**
     * The application context used to build the intents that the tests open directly.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    /** The message tab of the main screen a login opens, and the list of its page [F]. */
    private inline fun <reified F : Fragment> tab(main: Intent): RecyclerView {
        val screen = open<MainActivity>(main)
        screen.findViewById<View>(R.id.messageLayout).performClick()
        val tab = screen.supportFragmentManager.fragments.filterIsInstance<MainInChatFragment>().first()
        // Waits until a child fragment of type F exists with its view, then returns its list.
        return await { tab.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id._qqkj_recycler_view) }!!
    }

    /**
     * Reads the text of view id in every row the adapter counts; a row not laid out, or a row
     * without the view, gives the string "null".
     */
    private fun names(list: RecyclerView, id: Int) = (0 until (list.adapter?.itemCount ?: 0)).map { list.row(it)?.findViewById<TextView>(id)?.text.toString() }

    private fun say(un_id: String, name: String, text: String) {
        // The chat screen takes the other user's id and name as extras.
        val chat = open<ChatPersonListActivity>(Intent(app, ChatPersonListActivity::class.java).putExtra("_un_id", un_id).putExtra("_user_name", name))
        chat.findViewById<EditText>(R.id._chat_bottom_input).setText(text)
        chat.findViewById<View>(R.id._chat_bottom_send).performClick()
        chat.finish()
    }

    // A message sent shows, under the sender's name and unread, in the other's conversations; the reply in the sender's.
    @Test
    fun a_message_sent_shows_in_both_users_lists() {
        Steps.login()
        say("1002", "李老师", "下午三点开会")
        val received = tab<ChatInMessageFragment>(Steps.login("13800000002"))
        // Rows 0 and 1 are the work-message and notice rows checked below, so the search for the
        // sender's row starts at 2.
        val row = await { (2 until (received.adapter?.itemCount ?: 0)).mapNotNull { received.row(it) }.firstOrNull { it.findViewById<TextView>(R.id._fragment_item_chat_message_title).text == "张老师" } }!!
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id._fragment_item_chat_message_hint).visibility)
        assertEquals(listOf("工作消息", "上级通知"), names(received, R.id._fragment_item_chat_message_title).take(2))
        say("1001", "张老师", "收到")
        val replied = tab<ChatInMessageFragment>(Steps.login())
        // The reply shows for the first user under the receiver's name.
        assertTrue(await { names(replied, R.id._fragment_item_chat_message_title).takeIf { "李老师" in it } } != null)
    }

    // 全员群 -> 组织架构 -> a department's people -> the person's card, with the dialer and 发消息.
    @Test
    fun the_organisation_leads_to_a_persons_card_and_the_dialer() {
        val groups = tab<ChatInPersonFragment>(Steps.login())
        await { groups.row(0) }!!
        assertEquals(listOf("阳光幼儿园", "教学部", "班级通讯录"), names(groups, R.id.person_item_name).take(3))
        // The type label carries a leading space, and the test compares it with that space.
        assertEquals(" 全员群", groups.row(0)!!.findViewById<TextView>(R.id.person_item_type).text)
        groups.row(0)!!.performClick()
        val org = open<OrgListActivity>(started()!!)
        val departments = org.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        assertEquals("教学部", await { departments.row(0) }!!.findViewById<TextView>(R.id.org_item_name).text)
        // The member count ends in a space; the department has two members.
        assertEquals("2 ", departments.row(0)!!.findViewById<TextView>(R.id.org_item_number).text)
        departments.row(0)!!.performClick()
        val people = open<OrgContactListActivity>(started()!!)
        val contacts = people.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        await { contacts.row(1) }!!
        assertEquals(listOf("张老师", "李老师"), names(contacts, R.id.person_item_name))

        // Row 1 is the other teacher, and its call button starts an intent on that teacher's tel
        // number.
        contacts.row(1)!!.findViewById<View>(R.id.person_item_call).performClick()
        assertEquals(Uri.parse("tel:13800000002"), started()!!.data)
        contacts.row(1)!!.performClick()
        val card = open<ContactInfoActivity>(started()!!)
        assertEquals("李老师", card.findViewById<TextView>(R.id.person_info_name).text)
        assertEquals("班主任", card.findViewById<TextView>(R.id.person_info_post).text)
        card.findViewById<View>(R.id.person_info_call).performClick()
        // The card's call button opens the dialer with ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL, started()!!.action)
        card.findViewById<View>(R.id.person_info_send).performClick()
        val chat = started()!!
        assertEquals(ChatPersonListActivity::class.java.name, chat.component?.className)
        assertEquals("1002", chat.getStringExtra("_un_id"))
    }

    // The user's own row neither calls nor opens a card.
    @Test
    fun ones_own_contact_row_is_refused() {
        Steps.login()
        // Org 1 lists the logged-in user in row 0.
        val people = open<OrgContactListActivity>(Intent(app, OrgContactListActivity::class.java).putExtra("_org_id", "1"))
        val own = await { people.findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
        own.findViewById<View>(R.id.person_item_call).performClick()
        assertEquals("抱歉,您不能与自己进行通话", ShadowToast.getTextOfLatestToast())
        own.performClick()
        assertEquals("抱歉,您不能与自己进行聊天", ShadowToast.getTextOfLatestToast())
        // Neither refused click starts a screen.
        assertEquals(null, started())
    }

    // The search button finds contacts by part of the name; a result opens the card.
    @Test
    fun a_contact_is_found_by_part_of_the_name() {
        val main = Steps.login()
        val screen = open<MainActivity>(main)
        screen.findViewById<View>(R.id.messageLayout).performClick()
        await { screen.findViewById<View>(R.id._fragment_chat_search) }!!.performClick()
        val search = open<SearchContactListActivity>(started()!!)
        // The screen's own onCreateOptionsMenu fills a MenuBuilder, so the search view can be
        // driven without a toolbar. setQuery without submit checks that the query text alone
        // narrows the list.
        val menu = MenuBuilder(search)
        search.onCreateOptionsMenu(menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("李", false)
        val results = search.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        await { results.row(0) }!!
        assertEquals(listOf("李老师"), names(results, R.id.person_item_name))
        results.row(0)!!.performClick()
        assertEquals(ContactInfoActivity::class.java.name, started()!!.component?.className)
    }

    /** A .gif attachment opens the GIF viewer on its address. */
    @Test
    fun a_gif_attachment_opens_the_gif_viewer() {
        // An address ending in .gif must be handled, and the call must report true.
        assertTrue(FileCheckUtil.getFileIntent(app, "http://host/a.gif", null))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GifViewActivity::class.java.name, intent.component?.className)
        // The viewer must hold in its url field the same address the intent carried.
        assertEquals("http://host/a.gif", Robolectric.buildActivity(GifViewActivity::class.java, intent).setup().get().url)
    }
}
