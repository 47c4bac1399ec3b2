/*
 * Sends a receive application built from the cart, against a stub server after login. Goods are
 * put in the cart through the presenter with a callback, before any screen opens. The cart screen
 * must refuse to continue with nothing selected; after select-all its receive button opens the add
 * screen with one goods row. Submitting and taking the result screen's second button leads to my
 * receive orders, where the new order shows the pending state with one goods row.
 */
package com.melsatia.kotlin.store.add.recipient

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListFragment
import com.melsatia.kotlin.store.list.minerecipient.StoreMineRecipientListActivity
import com.melsatia.kotlin.store.result.StoreAddResultActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_store_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.words
import stubserver.StubServer

// The goods chosen in the cart become a receive application, which is sent and waits for review in my receive orders.
@RunWith(RobolectricTestRunner::class)
class StoreRecipientAddActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun goods_chosen_in_the_cart_are_sent_as_a_receive_application() {
        // Stays null until the presenter's callback runs, so the wait below lasts until the insert
        // has an answer; it must be true.
        var added: Boolean? = null
        _presenter_store_result(object : ViewBaseResultInterface {
            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                added = _result
            }
        })._insert_shop_to_buycart_info("42", 2)
        assertEquals(true, await { added })

        val cart = open<StoreBuyCartListActivity>(StoreBuyCartListActivity::class.java)
        val goods = cart.supportFragmentManager.findFragmentById(R.id._store_buycart_list_fragment) as StoreBuyCartListFragment
        // The cart fragment's model list is awaited before any button is pressed.
        await { goods._param_model_list.firstOrNull() }
        assertEquals(listOf("全选", "申请领用", "申请借用"), cart.words(R.id._store_buycart_list_select_layout, R.id._store_buycart_list_to_recipients, R.id._store_buycart_list_to_loan))
        cart.findViewById<View>(R.id._store_buycart_list_to_recipients).performClick()
        // Asking to receive with nothing selected is refused with a toast.
        assertEquals("请至少选择一个物品领用", ShadowToast.getTextOfLatestToast())
        cart.findViewById<View>(R.id._store_buycart_list_select_layout).performClick()
        // The wait is on the first model's select flag, so the receive tap comes after select-all
        // has applied.
        await { goods._param_model_list.firstOrNull()?.select?.takeIf { it } }
        cart.findViewById<View>(R.id._store_buycart_list_to_recipients).performClick()

        val add = open<StoreRecipientAddActivity>(await { started() }!!)
        assertEquals(1, await { add.findViewById<RecyclerView>(R.id._store_recipient_add_buycart_recycler).adapter?.itemCount?.takeIf { it > 0 } })
        // The approver name is awaited before submitting, so the commit runs with the approver
        // already loaded.
        await { add.findViewById<TextView>(R.id._store_recipient_add_audit_name).text.toString().takeIf { it.isNotEmpty() } }
        add.findViewById<View>(R.id._store_recipient_add_commit).performClick()
        val result = open<StoreAddResultActivity>(await { started() }!!)
        result.findViewById<View>(R.id._add_result_two).performClick()

        val mine = Screens.drawn<StoreMineRecipientListActivity>(started()!!)
        val orders = mine.supportFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        val order = await { orders.row(0) }!!
        // The receive order row uses the same layout ids as the borrow order row.
        assertEquals("待审核", order.findViewById<TextView>(R.id._item_store_mine_loan_state).text.toString())
        assertEquals(1, order.findViewById<RecyclerView>(R.id._item_store_mine_loan_recycler).adapter?.itemCount)
    }
}
