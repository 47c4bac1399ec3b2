/*
 * Sends a borrow application against a stub server after login and finds it in my borrow orders.
 * The add screen is built through its controller so it can be paused and resumed after the goods
 * are chosen. The goods screen is opened from the cart row, and one spec of the paper is raised to
 * 2 before that screen is finished. Submitting opens the result screen, whose second button leads
 * to the order list. The order there must show the pending state with one goods row.
 */
package com.melsatia.kotlin.store.add.loan

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.store.add.shop.loan.StoreAddShopListActivity
import com.melsatia.kotlin.store.list.mineloan.StoreMineLoanListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.words
import stubserver.StubServer

// A borrow application with its goods chosen is sent, and my borrow orders hold it, waiting for review.
@RunWith(RobolectricTestRunner::class)
class StoreLoanAddActivityTest {
    private lateinit var server: StubServer
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** The list of the fragment embedded under [id]. */
    private fun FragmentActivity.list(id: Int): RecyclerView =
            supportFragmentManager.findFragmentById(id)!!.requireView().findViewById(R.id._qqkj_recycler_view)

    @Test
    fun a_sent_borrow_application_waits_for_review_with_its_goods() {
        // The activity is built with its controller kept, because the later pause and resume need
        // it.
        val screen = Robolectric.buildActivity(StoreLoanAddActivity::class.java, Screens.menu(main, "applyBorrow", "借用申请")).setup()
        val add = screen.get()
        assertEquals("张老师", await { add.findViewById<TextView>(R.id._store_loan_add_audit_name).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(listOf("审核人", "借用物品", "提交"), add.words(R.id._store_loan_add_audit_rel, R.id._store_loan_add_buycart_rel, R.id._store_loan_add_commit))
        add.findViewById<View>(R.id._store_loan_add_commit).performClick()
        // Submitting with nothing chosen is refused with a toast.
        assertEquals("请至少选择一件借用物品", ShadowToast.getTextOfLatestToast())

        // the order's number comes in an answer of its own: the cart opens once it has come
        val shops = open<StoreAddShopListActivity>(await { add.findViewById<View>(R.id._store_loan_add_buycart_rel).performClick(); started() }!!)
        val goods = shops.list(R.id._store_shop_list_fragment)
        // the spec row of A4 paper, as the list now shows it
        val spec = { (0..1).mapNotNull { goods.row(it) }.firstOrNull { it.findViewById<TextView>(R.id._item_store_shop_name).text == "A4纸" }
                ?.findViewById<RecyclerView>(R.id._item_store_shop_recycler)?.row(0) }
        await(spec)!!.findViewById<View>(R.id._item_store_shop_add).performClick()
        // The second tap waits for the count to read 1, so it is not lost on a row being rebound,
        // and the count ends at 2.
        await { spec()?.takeIf { it.findViewById<TextView>(R.id._item_store_shop_edit).text.toString() == "1" } }!!.findViewById<View>(R.id._item_store_shop_add).performClick()
        assertEquals("2", await { spec()?.findViewById<TextView>(R.id._item_store_shop_edit)?.text?.toString()?.takeIf { it == "2" } })
        shops.finish()

        // After the pause and resume the cart list must hold one row: the single spec, chosen
        // twice.
        screen.pause().resume()
        await { add.findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler).adapter?.itemCount?.takeIf { it == 1 } }
        add.findViewById<View>(R.id._store_loan_add_commit).performClick()
        val result = open<StoreAddResultActivity>(await { started() }!!)
        // The result screen's second button starts my borrow orders list.
        result.findViewById<View>(R.id._add_result_two).performClick()

        // Screens.drawn is used here instead of open, and only the first fragment of that screen
        // is read.
        val mine = Screens.drawn<StoreMineLoanListActivity>(started()!!)
        val orders = mine.supportFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val order = await { orders.row(0) }!!
        assertEquals("待审核", order.findViewById<TextView>(R.id._item_store_mine_loan_state).text.toString())
        assertEquals(1, order.findViewById<RecyclerView>(R.id._item_store_mine_loan_recycler).adapter?.itemCount)
    }
}
