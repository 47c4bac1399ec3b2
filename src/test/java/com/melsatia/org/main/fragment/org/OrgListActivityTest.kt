/*
 * Follows three older screens in turn: the department list, then the department's people, then one
 * person's card. They run against a stub server that is started with OlderScreens.main() before
 * the test and stopped after it. Each screen is opened from the intent the previous click started,
 * and await waits for lists that fill from the server.
 */
package com.melsatia.org.main.fragment.org

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.org.dh.R
import com.melsatia.org.main.fragment.person.PersonInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The older organisation list shows the kindergarten's departments with their number of people; a department opens its
// people, a name searched narrows them, and a person opens the card with their phone.
@RunWith(RobolectricTestRunner::class)
class OrgListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun a_department_opens_its_people_and_a_person_the_card() {
        val orgs = open(OrgListActivity::class.java)
        val list = orgs.findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val row = await { list.row(0) }!!
        assertEquals("教学部", row.findViewById<TextView>(R.id.org_item_name).text.toString())
        // The count text carries a trailing space after the number.
        assertEquals("2 ", row.findViewById<TextView>(R.id.org_item_number).text.toString())
        row.performClick()

        val people = open<OrgPersonListActivity>(started()!!)
        assertEquals("教学部", people.findViewById<TextView>(R.id._org_person_list_title).text.toString())
        val recycler = people.findViewById<RecyclerView>(R.id._org_person_list_recycler)
        // Waits until exactly two people are listed before searching, so the narrowing below
        // starts from both of them.
        assertEquals(2, await { recycler.adapter?.itemCount?.takeIf { it == 2 } })
        people.findViewById<EditText>(R.id._org_person_list_search).setText("李老师")
        // The search text filters the adapter down to one row, which is then the person tapped.
        assertEquals(1, await { recycler.adapter?.itemCount?.takeIf { it == 1 } })
        recycler.row(0)!!.performClick()

        val card = open<PersonInfoActivity>(started()!!)
        assertEquals("李老师", card.findViewById<TextView>(R.id.person_info_name).text.toString())
        // The card shows the person's phone number.
        assertEquals("13800000002", card.findViewById<TextView>(R.id.person_info_phone).text.toString())
    }
}
