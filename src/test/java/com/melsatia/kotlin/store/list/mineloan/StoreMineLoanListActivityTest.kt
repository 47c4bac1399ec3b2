/*
 * Drives the loan-order list against a stub server. Each test first makes a submitted order
 * through the same presenter calls the borrow screen uses, then reaches it through the list. Setup
 * gets a server and logs in before each test, and teardown stops that server. The first test walks
 * through cancelling, editing and sending again, and reads the row's state after each step. The
 * second recreates the list screen from saved state and counts the rows per tab. The third changes
 * the order on the server and checks the URL of the signature page.
 */
package com.melsatia.kotlin.store.list.mineloan

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.signature.web.SignatureStoreWebActivity
import com.melsatia.kotlin.store.info.loaninfo.StoreLoanInfoActivity
import com.melsatia.kotlin.store.info.loaninfo.StoreLoanUpdateInfoActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Web
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

// My borrow orders open their detail, where a waiting order is cancelled, edited and sent again,
// and an approved one that was handed out is signed.
@RunWith(RobolectricTestRunner::class)
class StoreMineLoanListActivityTest {
    /**
     * Set in start for each test and stopped in stop; the signature test also posts to its
     * publicUrl directly to change an order outside the app.
     */
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
        Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** A site borrow (一楼活动室) of two A4 paper, sent to 王园长 for review as the borrow screen sends it; its id. */
    private fun sent(): String {
        // Both start null so that await keeps polling until the callback fills them; id is set
        // once by the insert answer, and the order id it yields feeds both later calls.
        var id: String? = null
        var done: Boolean? = null
        // One listener receives the answers to all three presenter calls, so those calls share its
        // two variables.
        val view = object : ViewBaseResultInterface {
            override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
                // An interface name ending in insert_loan_info brings the new order id under
                // _param_result_id; any other answer only records its success flag, so a failed
                // call still ends the wait, with false.
                if (_interface_name.endsWith("insert_loan_info")) id = _other?.get("_param_result_id")?.toString() else done = _result
            }
        }
        // Creates the empty order first, because adding goods and the update both need the id from
        // its answer.
        _presenter_store_result(view)._insert_loan_info("1", "", "", "", "-1", "")
        val order = await { id }!!
        // Adds goods 41 with a count of 2; the same goods and count appear again in the JSON that
        // the update sends.
        _presenter_store_result(view)._insert_shop_to_loan_info(order, "41", 2)
        // The flag is not checked here: await returns as soon as done is non-null, whether it is
        // true or false.
        await { done }
        // Cleared because the previous await left done non-null; without this, the next await
        // would return at once, before the update has answered.
        done = null
        _presenter_store_result(view)._update_loan_info(order, "2", "51", "1003", "", "1", """[{"goods_id":"41","goods_cnt":"2"}]""")
        await { done }
        return order
    }

    /** The first row of 我的借用单 (all orders), once it shows. */
    private fun first(): View {
        // The list screen is looked up again on every call, so after a cancel or an edit the row
        // returned is the one the list shows at that moment.
        val mine = Screens.drawn(StoreMineLoanListActivity::class.java)
        // row(0) is polled until the list has loaded; fragments.first() expects the list fragment
        // to be the first fragment of the screen.
        return await { mine.supportFragmentManager.fragments.first().requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view).row(0) }!!
    }

    @Test
    fun a_waiting_order_is_cancelled_then_edited_and_sent_again() {
        val order = sent()
        first().performClick()
        val info = open<StoreLoanInfoActivity>(started()!!)
        // The state text stays empty until the detail's answer arrives, so takeIf makes await wait
        // for a non-empty value; the fields checked next are read without waiting.
        assertEquals("待审核", await { info.findViewById<TextView>(R.id._store_loan_info_state).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(listOf(order, "教学部", "王园长"), listOf(R.id._store_loan_info_number, R.id._store_loan_info_org, R.id._store_loan_info_audit)
                .map { info.findViewById<TextView>(it).text.toString() })
        // One goods row, matching the single goods that sent() added.
        assertEquals(1, info.findViewById<RecyclerView>(R.id._store_loan_info_recycler).adapter?.itemCount)
        // For a waiting order this button cancels; the positive button of the confirm dialog then
        // sends the cancel.
        info.findViewById<Button>(R.id._store_loan_info_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for that exact text, so an earlier toast cannot end the wait.
        assertEquals("撤销成功", await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "撤销成功" } })

        // After the cancel, the first row is expected to read 待提交 and to open the edit screen
        // instead of the detail.
        val row = first()
        assertEquals("待提交", row.findViewById<TextView>(R.id._item_store_mine_loan_state).text.toString())
        row.performClick()
        val edit = open<StoreLoanUpdateInfoActivity>(started()!!)
        // Waits for the edit screen's goods list to fill from the server before its labels are
        // read.
        await { edit.findViewById<RecyclerView>(R.id._store_loan_add_buycart_recycler).adapter?.itemCount?.takeIf { it > 0 } }
        // Joins the type label and the place label with a space, so one assertion checks both.
        assertEquals("场地 一楼活动室", "${edit.findViewById<TextView>(R.id._store_loan_add_type_name).text} ${edit.findViewById<TextView>(R.id._store_loan_add_area_name).text}")
        edit.findViewById<View>(R.id._store_loan_add_commit).performClick()
        // Sending again starts the result screen; only its class name is compared.
        assertEquals(StoreAddResultActivity::class.java.name, await { started() }!!.component!!.className)
        // The list is read again after the result screen has opened, and the row must be back to
        // 待审核.
        assertEquals("待审核", first().findViewById<TextView>(R.id._item_store_mine_loan_state).text.toString())
    }

    // Recreated, the screen's tabs still list the orders of their own state: the waiting order under 待审核, none under 待提交.
    @Test
    fun each_tab_keeps_its_state_when_the_screen_is_recreated() {
        sent()
        // The same Intent serves both instances, so the second one differs from the first only by
        // the saved Bundle.
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreMineLoanListActivity::class.java)
        val saved = Bundle()
        // Takes the first instance through pause and stop, fills saved with its state, then
        // destroys it.
        Screens.shown<StoreMineLoanListActivity>(intent).pause().stop().saveInstanceState(saved).destroy()
        // The new instance is built with saved, as when the system recreates the screen.
        val mine = Screens.shown<StoreMineLoanListActivity>(intent, saved).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the tabs load one after another
        // Finds a page by the tag that FragmentPagerAdapter gives it, android:switcher:<pager
        // id>:<position>; the lookup returns null until that page's fragment exists.
        fun tab(page: Int) = mine.supportFragmentManager.findFragmentByTag("android:switcher:${R.id._store_mine_loan_list_pager}:$page")
                ?.view?.findViewById<RecyclerView>(R.id._qqkj_recycler_view)?.adapter
        // A null in the list means that a tab is not ready, so await keeps polling; sent() made
        // one waiting order, so page 1 holds one row and page 4 holds none.
        assertEquals(listOf(1, 0), await { listOf(tab(1), tab(4)).takeIf { null !in it } }!!.map { it!!.itemCount })
    }

    @Test
    fun an_order_handed_out_opens_the_signature_page() {
        val order = sent()
        // the warehouse approves the order and hands the goods out
        val post = URL(server.publicUrl + "/k/1/api/hz/store/update_loan_info").openConnection() as HttpURLConnection
        post.doOutput = true
        // The form body carries the order id from sent() and the new status values.
        post.outputStream.use { it.write("order_id=$order&status=2&receive_status=1".toByteArray()) }
        // A 200 confirms that the stub accepted the change before the list is opened.
        assertEquals(200, post.responseCode)

        first().performClick()
        val info = open<StoreLoanInfoActivity>(started()!!)
        // As in the cancel test, an empty state text means that the answer has not arrived yet.
        assertEquals("已通过", await { info.findViewById<TextView>(R.id._store_loan_info_state).text.toString().takeIf { it.isNotEmpty() } })
        val sign = info.findViewById<Button>(R.id._store_loan_info_btn)
        // For this state the same button reads 补充签名, where for a waiting order it cancels.
        assertEquals("补充签名", sign.text.toString())
        sign.performClick()
        val page = open<SignatureStoreWebActivity>(started()!!)
        // The page URL carries the user id and branch id, then the order id as sign_id with
        // sign_type JY.
        assertEquals(server.publicUrl + "/k/1/app/signature/signatureStoreView?user_id=1001&branch_id=11&sign_type=JY&sign_id=$order", Web.loaded(page))
    }
}
