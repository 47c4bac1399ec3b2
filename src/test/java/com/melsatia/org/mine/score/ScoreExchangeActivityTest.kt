/*
 * Exercises the points mall against the CRM stub server from OlderScreens.crm_server(), seeding
 * goods classes, goods, scores and addresses by posting to it. Screens that must reload are held
 * as Robolectric controllers, and pause().resume() on one makes it load again from the server. The
 * other screens are opened from the intent the previous click started. The long first test carries
 * one order through the mall, the address screens, the order confirmation and the records, so each
 * step depends on what earlier steps left on the server. The shorter tests cover the points list's
 * pull refresh and filter, and a goods tab made by the fragment's factory.
 */
package com.melsatia.org.mine.score

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melsatia.org.dh.R
import com.melsatia.org.mine.score.bean.ScoreGoodClassBean
import com.melsatia.org.mine.score.fragment.ScoreExchangeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.OlderScreens
import start.OlderScreens.pick
import start.OlderScreens.row as listRow
import start.Steps
import start.Steps.await
import start.Steps.controller
import start.Steps.open
import start.Steps.post
import start.Steps.pullUpAtEnd
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// The points mall shows the user's points as the server totals them and a tab for each goods class
// the server holds; the points open the list of how they were earned, newest first under the month's total;
// each tab lists the goods of its class; the address form, opened from the address list's add button, saves a new
// address with the area picked on its province/city/district picker, which the address list then shows, and an
// edit of it replaces it and a deleted one lists no more; an item ordered from its detail, to the address chosen in the chooser, takes its points
// from the total and lists in the records of its state, whose detail shows it; after a look at the address list it goes to
// the default address the page then shows; one beyond the points left is refused.
@RunWith(RobolectricTestRunner::class)
class ScoreExchangeActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = OlderScreens.crm_server()
        OlderScreens.main()
    }

    @After
    fun stop() = server.stop()

    /**
     * Finds a pager page's goods list by the tag FragmentPagerAdapter gives its fragments,
     * android:switcher:<pager id>:<position>. It is null while that page's fragment or view does
     * not exist yet, which is why callers await it.
     */
    private fun FragmentActivity.list(page: Int, pager: Int) =
            supportFragmentManager.findFragmentByTag("android:switcher:$pager:$page")?.view?.findViewById<RecyclerView>(R.id.score_exchange_recyclerview)

    /**
     * Joins the texts of the given child views with single spaces, so a name and points read as
     * one string such as 铅笔 8.
     */
    private fun View.text(vararg ids: Int) = ids.joinToString(" ") { findViewById<TextView>(it).text }

    @Test
    fun the_points_are_the_servers_total_and_an_item_ordered_to_an_address_picked_on_screen_takes_its_points_and_lists_in_the_records() {
        // The new class's id is read from msg.obj.id in the stub's reply and is used to put the
        // pencil in this class.
        val stationery = server.post("/crm/api/goods/addGoodsClass", "class_name" to "文具", "status" to "Y").getJSONObject("msg").getJSONObject("obj").get("id")
        server.post("/crm/api/goods/addGoodsClass", "class_name" to "图书", "status" to "Y")
        val pencil = server.post("/crm/api/goods/addGoods", "goods_name" to "铅笔", "class_id" to stationery, "score" to "8").getJSONObject("msg").getJSONObject("obj").get("id")
        // One image record for the pencil; the detail later shows one dot for it.
        server.post("/crm/api/goods/addGoodsImage", "context_id" to pencil, "file_path" to "")
        // Held as a controller so the mall can be resumed after the order and show the points
        // left.
        val shop = controller<ScoreExchangeActivity>(Intent(RuntimeEnvironment.getApplication(), ScoreExchangeActivity::class.java))
        val mall = shop.get()
        val points = mall.findViewById<TextView>(R.id.tv_point)
        // 15 is the total the stub holds for the user, checked again as 7 after an 8-point order.
        assertEquals("15", await { points.text.toString().takeIf { it == "15" } })
        val tabs = await { mall.findViewById<TabLayout>(R.id.tablayout).takeIf { it.tabCount == 2 } }!!
        // The tabs follow the order in which the classes were added.
        assertEquals(listOf("文具", "图书"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
        val goods = await { mall.list(0, R.id.vp_fragment)?.row(0) }!!
        assertEquals("铅笔 8", goods.text(R.id.tv_name, R.id.tv_point))
        points.performClick()
        val list = open<ScoreListActivity>(started()!!)
        val rows = list.findViewById<RecyclerView>(R.id.score_recyclerview)
        val head = await { rows.row(0) }!!
        assertEquals("上传教案", head.findViewById<TextView>(R.id.score_name).text.toString())
        assertEquals("获得: 15", head.findViewById<TextView>(R.id.tv_get_point).text.toString())

        mall.findViewById<View>(R.id.tv_address).performClick()
        val manage = controller<ScoreAddressManageActivity>(started()!!)
        manage.get().findViewById<View>(R.id.btn_add_address).performClick()
        val form = open<ScoreAddAddressActivity>(started()!!)
        // Remembers the dialog showing now, so the wait below ends only on a different dialog, the
        // area picker.
        val shown = ShadowDialog.getLatestDialog()
        form.findViewById<View>(R.id.tv_area).performClick()
        await { ShadowDialog.getLatestDialog()?.takeIf { it !== shown && it.isShowing } }!!
        // Moves the first and third picker columns to index 1; the area text is built from all
        // three columns.
        pick { it[0].value = 1; it[2].value = 1 }
        assertEquals("江苏省南京市秦淮区", form.findViewById<TextView>(R.id.tv_area).text.toString())
        form.findViewById<EditText>(R.id.et_consignee).setText("王芳")
        form.findViewById<EditText>(R.id.et_phone).setText("13900000009")
        form.findViewById<EditText>(R.id.et_zip_code).setText("100000")
        form.findViewById<EditText>(R.id.et_address).setText("人民路2号")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(await { form.isFinishing.takeIf { it } }!!)
        // Pause and resume make the address list load again, so it shows the address just saved.
        val addresses = manage.pause().resume().get().findViewById<ListView>(R.id.lv_address_manage)
        // Builds row 0 straight from the adapter once the adapter holds one address.
        val saved = await { addresses.adapter?.takeIf { it.count == 1 }?.getView(0, null, addresses) }!!
        assertEquals("王芳 13900000009 江苏省南京市秦淮区人民路2号", saved.text(R.id.tv_consignee, R.id.tv_phone, R.id.tv_address))
        saved.findViewById<View>(R.id.ll_write).performClick()
        val edit = open<ScoreAddAddressActivity>(started()!!)
        edit.findViewById<EditText>(R.id.et_phone).setText("13900000008")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(await { edit.isFinishing.takeIf { it } }!!)
        manage.pause().resume()
        // Waits until the reloaded row shows the edited phone; the count of one after it shows
        // that the edit replaced the address instead of adding one.
        await { addresses.adapter?.getView(0, null, addresses)?.takeIf { it.text(R.id.tv_phone) == "13900000008" } }!!
        assertEquals(1, addresses.adapter.count)
        // A default address for user 1001 added on the server only; no screen has loaded it yet.
        server.post("/crm/api/goods/addRecvAddr", "user_id" to "1001", "receiver" to "赵敏", "recv_tel" to "13900000001", "recv_addr" to "和平路1号", "is_default" to "1")

        // goods is the pencil row found earlier in the mall's first tab.
        goods.findViewById<View>(R.id.rl).performClick()
        val detail = open<ScoreGoodDetailActivity>(started()!!)
        assertEquals("铅笔 8", await { detail.window.decorView.text(R.id.tv_name, R.id.tv_point).takeIf { it == "铅笔 8" } })
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.ll_dots).childCount)
        detail.findViewById<View>(R.id.btn_confirm).performClick()
        val order = controller<ScoreConfirmOrderActivity>(started()!!)
        val content = order.get().findViewById<LinearLayout>(R.id.ll_content)
        // Waits for the four children of the order content, then clicks the first one, the address
        // slot, which still asks for an address to be added.
        await { content.takeIf { it.childCount == 4 } }!!.getChildAt(0).performClick() // 请添加收货地址
        val chooser = open<ScoreAddressChooseActivity>(started()!!)
        val choices = chooser.findViewById<ListView>(R.id.lv_address_choose)
        // Either of the two addresses may come first, so rows 0 and 1 are searched for the one
        // entered on the form.
        val choice = await { (0..1).mapNotNull { choices.listRow(it) as ViewGroup? }.firstOrNull { it.text(R.id.tv_consignee) == "王芳" } }!!
        // Clicking the row's first child picks the address and finishes the chooser.
        choice.getChildAt(0).performClick()
        assertTrue(chooser.isFinishing)
        order.pause().resume()
        // Once resumed, the order shows the address picked, with the edited phone.
        val address = await { content.getChildAt(0)?.takeIf { it.findViewById<TextView>(R.id.tv_consignee)?.text == "王芳" } }!!
        assertEquals("王芳 13900000008 江苏省南京市秦淮区人民路2号", address.text(R.id.tv_consignee, R.id.tv_phone, R.id.tv_address))
        manage.pause().resume() // a look at the address list, whose default the page then shows and sends
        // Waits until the list holds both addresses, the form's and the server's default.
        await { addresses.takeIf { it.adapter?.count == 2 }?.listRow(0) }!!
        order.pause().resume()
        // Resumed after that look, the order shows the default address instead of the one picked.
        val defaultAddress = await { content.getChildAt(0)?.takeIf { it.findViewById<TextView>(R.id.tv_consignee)?.text == "赵敏" } }!!
        assertEquals("赵敏 13900000001 和平路1号", defaultAddress.text(R.id.tv_consignee, R.id.tv_phone, R.id.tv_address))
        order.get().findViewById<View>(R.id.btn_confirm).performClick()
        // A confirmed order finishes the confirmation screen.
        assertTrue(await { order.get().isFinishing.takeIf { it } }!!)
        shop.pause().resume()
        // The mall reloads the points: 15 less the pencil's 8 leaves 7.
        assertEquals("7", await { points.text.toString().takeIf { it == "7" } })
        detail.findViewById<View>(R.id.btn_confirm).performClick() // 8 more than the 7 left: refused, the page stays
        val beyond = open<ScoreConfirmOrderActivity>(started()!!)
        // The wait for the four children lets the page load before confirming.
        await { beyond.findViewById<LinearLayout>(R.id.ll_content).takeIf { it.childCount == 4 } }
        beyond.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("积分不足", Steps.toast("积分不足"))
        // A refused order keeps the confirmation screen open.
        assertFalse(beyond.isFinishing)

        mall.findViewById<View>(R.id.ll_record).performClick()
        val records = open<ScoreExchangeRecordActivity>(started()!!)
        // Pages 0 and 1 of the record pager both list the order as awaiting shipment, 8 points
        // times 1.
        for (page in 0..1) assertEquals("铅笔 待发货 8 x 1", await { records.list(page, R.id.viewpager)?.row(0) }!!.text(R.id.tv_name, R.id.tv_status, R.id.tv_point, R.id.tv_number))
        val spaced = records.list(0, R.id.viewpager)!!
        // The item decoration adds no right offset, and a bottom offset equal to the px16
        // dimension in pixels.
        assertEquals("0 ${records.resources.getDimension(R.dimen.px16).toInt()}", spaced.layoutManager!!.run { "${getRightDecorationWidth(spaced.row(0)!!)} ${getBottomDecorationHeight(spaced.row(0)!!)}" }) // the gap lies under each record
        records.list(0, R.id.viewpager)!!.row(0)!!.findViewById<View>(R.id.rl_content).performClick()
        val info = open<ScoreExchangeDetailActivity>(started()!!).window.decorView
        // The record detail shows the default address that the order went to.
        assertEquals("铅笔 待发货 赵敏 和平路1号", await { info.text(R.id.tv_good_name, R.id.tv_status, R.id.tv_consignee, R.id.tv_address).takeIf { it.startsWith("铅笔") } })
        records.findViewById<TabLayout>(R.id.tablayout).getTabAt(2)!!.select() // 已发货
        // Tab 2 lists nothing, as no order has been shipped.
        assertEquals(0, await { records.list(2, R.id.viewpager)?.adapter?.itemCount })

        // Keeps the current adapter, so the wait below can tell the new one made by the reload
        // apart from it.
        val kept = addresses.adapter
        kept.getView(0, null, addresses).findViewById<View>(R.id.ll_delete).performClick()
        // Waits until the kept adapter lists nothing after the delete.
        await { kept.takeIf { it.count == 0 } }
        manage.pause().resume()
        // After the reload, a new adapter lists one address.
        assertEquals(1, await { addresses.adapter?.takeIf { it !== kept } }!!.count)
    }

    // A pull on the list of how the points were earned loads it again, a score earned since on top.
    @Test
    fun a_pull_on_the_points_list_shows_a_score_earned_since() {
        // Opened directly; the stub already holds scores for the user, so row 0 appears before the
        // new score is added.
        val list = open(ScoreListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.score_recyclerview)
        await { rows.row(0) }!!
        server.post("/crm/api/user/addScore", "userId" to "1001", "rule_id" to "3", "obj_type" to "lesson", "score" to "2",
                "item_name" to "听课评课", "action" to "get", "obtain_date" to "2026-12-10 10:00", "step" to "1")
        val pull = list.findViewById<View>(R.id.score_refresh_layout)
        // A drag from y 300 through 500 to 700 at x 500 pulls the refresh layout down, which loads
        // the list again.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 700f))
            pull.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 500f, y, 0))
        // The new score is listed on top once the reload has run.
        assertEquals("听课评课", await { rows.row(0)?.findViewById<TextView>(R.id.score_name)?.text?.toString()?.takeIf { it == "听课评课" } })
    }

    // The 使用 filter lists only the points spent.
    @Test
    fun the_used_filter_lists_only_the_points_spent() {
        // A negative score with action use, the only spent entry.
        server.post("/crm/api/user/addScore", "userId" to "1001", "rule_id" to "4", "obj_type" to "goods", "score" to "-3",
                "item_name" to "兑换铅笔", "action" to "use", "obtain_date" to "2026-12-11 10:00", "step" to "1")
        val list = open(ScoreListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.score_recyclerview)
        // Waits for all three entries before filtering.
        await { rows.adapter?.takeIf { it.itemCount == 3 } }!!
        list.findViewById<View>(R.id.score_sel_use).performClick()
        // The use filter leaves one row, the spent entry.
        await { rows.adapter?.takeIf { it.itemCount == 1 } }!!
        assertEquals("兑换铅笔", rows.row(0)!!.findViewById<TextView>(R.id.score_name).text.toString())
    }

    // A goods-class tab made by the fragment's factory lists the goods of its class, also once the system has re-created it;
    // a pull up with every row shown ends at once.
    @Test
    fun a_tab_made_by_the_factory_lists_its_class_also_when_recreated() {
        // The class id is read as an Int so it can be set on the bean's id below.
        val stationery = server.post("/crm/api/goods/addGoodsClass", "class_name" to "文具", "status" to "Y").getJSONObject("msg").getJSONObject("obj").getInt("id")
        val pencil = server.post("/crm/api/goods/addGoods", "goods_name" to "铅笔", "class_id" to stationery, "score" to "8").getJSONObject("msg").getJSONObject("obj").get("id")
        server.post("/crm/api/goods/addGoodsImage", "context_id" to pencil, "file_path" to "")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The tab is built by ScoreExchangeFragment.getInstance from a bean that carries only the
        // class id.
        val tab = ScoreExchangeFragment.getInstance(ScoreGoodClassBean.ObjBean().apply { id = stationery })
        // Added under the tag tab, so the fragment can be found again after the host is recreated.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab, "tab").commitNow()
        await { tab.view?.findViewById<RecyclerView>(R.id.score_exchange_recyclerview)?.row(0) }!!
        // recreate destroys and rebuilds the host; the fragment found by its tag is the one the
        // system restored.
        val again = host.recreate().get().supportFragmentManager.findFragmentByTag("tab")!!
        val rows = again.requireView().findViewById<RecyclerView>(R.id.score_exchange_recyclerview)
        val goods = await { rows.row(0) }!!
        assertEquals("铅笔", goods.findViewById<TextView>(R.id.tv_name).text.toString())
        // With the only row already shown, a pull up at the end has no further page to add.
        rows.pullUpAtEnd(again.requireView())
        // The list's translation returning to 0 shows that the pull has ended.
        assertEquals(0f, await { rows.translationY.takeIf { it == 0f } })
    }
}
