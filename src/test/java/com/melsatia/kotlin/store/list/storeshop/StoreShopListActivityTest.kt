/*
 * Checks the warehouse goods screen, opened from the main menu after login. It covers three
 * things: putting goods in the cart through the count dialog, the goods search, and a goods item's
 * stock for each storage place. goods() finds a row by the goods name by scanning every adapter
 * position. Each goods row holds a nested list, and the tests act on the first spec row of that
 * list. Before each test the server is started and the user is logged in.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.store.info.shopinfo.StoreShopInfoActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.shoparea.StoreShopAreaListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import start.Screens
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// Goods of the warehouse go into the cart with the count chosen; the goods list and the cart show it.
// A goods item's detail shows its stock by storage place. The goods search finds goods by the name typed.
@RunWith(RobolectricTestRunner::class)
class StoreShopListActivityTest {
    private lateinit var server: StubServer
    /**
     * The Intent that Steps.login returns; each test opens the goods screen from it through
     * Screens.menu.
     */
    private lateinit var main: Intent

    @Before
    fun start() {
        server = Steps.server()
        main = Steps.login()
    }

    @After
    fun stop() = server.stop()

    /** The row of [list] that shows goods [name]. */
    private fun goods(list: RecyclerView, name: String): View? =
            (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.row(it) }.firstOrNull { it.findViewById<TextView>(R.id._item_store_shop_name).text == name }

    @Test
    fun goods_put_in_the_cart_show_their_count_in_the_list_and_the_cart() {
        val shop = open<StoreShopListActivity>(Screens.menu(main, "warehousing", "入库"))
        // The goods list is the recycler inside the fragment with id _store_shop_list_fragment;
        // requireView throws if that fragment has no view yet.
        val list = shop.supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // the goods list shows, the filter panel only after 分类
        val panel = shop.findViewById<View>(R.id._store_shop_type_one_recycler)
        // isShown is true only when the view and all its parents are visible, so this checks that
        // the panel is hidden as a whole.
        assertEquals(listOf(true, false), listOf(list.isShown, panel.isShown))
        // Waits for the A4纸 row, then takes the first spec row of its nested list; the !! fail the
        // test if either one is missing.
        val spec = await { goods(list, "A4纸") }!!.findViewById<RecyclerView>(R.id._item_store_shop_recycler).row(0)!!
        val add = spec.findViewById<ViewGroup>(R.id._item_store_shop_buycart_layout)
        assertEquals("加入购物车", (add.getChildAt(0) as TextView).text.toString())
        // A height above zero shows that the add button has been laid out, not only that it exists
        // in the tree.
        assertTrue(add.height > 0)
        add.performClick()
        // The add click opens the count dialog, and ShadowDialog returns the last dialog shown.
        val dialog = ShadowDialog.getLatestDialog()
        // A count of 0 is refused with a toast, and the same dialog is then filled again below.
        dialog.findViewById<EditText>(R.id._store_buycart_edit).setText("0")
        dialog.findViewById<View>(R.id._store_buycart_sure).performClick()
        assertEquals("请填写正确的物品数量", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id._store_buycart_edit).setText("3")
        dialog.findViewById<View>(R.id._store_buycart_sure).performClick()
        // On each poll the row is looked up again instead of reusing spec, and the wait lasts
        // until the count text is non-empty.
        assertEquals("已在购物车：3", await {
            goods(list, "A4纸")?.findViewById<RecyclerView>(R.id._item_store_shop_recycler)?.row(0)
                    ?.findViewById<TextView>(R.id._item_store_shop_more_already_shopcart)?.text?.toString()?.takeIf { it.isNotEmpty() }
        })

        // 分类 swaps the two views: the list is hidden and the filter panel is shown.
        shop.findViewById<View>(R.id._store_list_search_type).performClick()
        assertEquals(listOf(false, true), listOf(list.isShown, panel.isShown))

        // The cart button starts the cart screen, which is opened from the Intent it started.
        shop.findViewById<View>(R.id._store_shop_list_shopping_cart).performClick()
        val cart = open<StoreBuyCartListActivity>(started()!!)
        val rows = cart.supportFragmentManager.findFragmentById(R.id._store_buycart_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // The cart loads its rows from the server, so the first row is polled.
        val row = await { rows.row(0) }!!
        assertEquals("A4纸", row.findViewById<TextView>(R.id._item_store_buycart_name).text.toString())
        // The count 3 entered in the dialog shows in the count field of the cart row's nested
        // list.
        assertEquals("3", row.findViewById<RecyclerView>(R.id._item_store_buycart_recycler).row(0)!!.findViewById<TextView>(R.id._item_store_buycart_shop_edit).text.toString())
    }

    @Test
    fun the_goods_search_finds_goods_by_the_name_typed() {
        val shop = open<StoreShopListActivity>(Screens.menu(main, "warehousing", "入库"))
        // The search menu item starts a separate search screen.
        shadowOf(shop).clickMenuItem(R.id.action_search)
        val search = open<StoreShopSearchListActivity>(started()!!)
        // Walks the view tree depth first and collects every SearchView, because the field is
        // found by its type rather than by an id.
        fun View.searches(): List<SearchView> = if (this is SearchView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).searches() } }.orEmpty()
        // Polled until the window holds a SearchView.
        val field = await { search.window.decorView.searches().firstOrNull() }!!
        field.requestFocus()
        // false sets the text without submitting it, so the results come from typing alone.
        field.setQuery("扫", false)
        val found = search.supportFragmentManager.findFragmentById(R.id._search_store_shop_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // A function, so each call reads the list as it is at that moment.
        val names = { (0 until (found.adapter?.itemCount ?: 0)).mapNotNull { found.row(it)?.findViewById<TextView>(R.id._item_store_shop_name)?.text?.toString() } }
        // Waits for exactly the list with 扫帚 alone, so partial or stale results keep the wait
        // going.
        assertEquals(listOf("扫帚"), await { names().takeIf { it == listOf("扫帚") } })
        // a tap on the page takes the focus off the search, and the title shows again
        field.clearFocus()
        // Read right after clearFocus, with no wait.
        assertEquals("查找物品", search.findViewById<TextView>(R.id._action_title).text.toString())
    }

    @Test
    fun a_goods_item_shows_its_stock_by_storage_place() {
        val shop = open<StoreShopListActivity>(Screens.menu(main, "warehousing", "入库"))
        val list = shop.supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment)!!.requireView().findViewById<RecyclerView>(R.id._qqkj_recycler_view)
        // On each poll, clicks the first spec row of A4纸 until a screen has started, because that
        // row may not exist yet.
        val info = open<StoreShopInfoActivity>(await { goods(list, "A4纸")?.findViewById<RecyclerView>(R.id._item_store_shop_recycler)?.row(0)?.performClick(); started() }!!)
        // the places' row shows before the item's answer; it opens the list once that answer has come
        val areas = open<StoreShopAreaListActivity>(await { info.findViewById<View>(R.id._store_shop_info_area_more).performClick(); started() }!!)
        val rows = areas.findViewById<RecyclerView>(R.id._store_shop_area_recycler)
        // Lists the stock text of each row; a null entry means that row is not bound yet.
        val stock = { (0 until (rows.adapter?.itemCount ?: 0)).map { rows.row(it)?.findViewById<TextView>(R.id._item_store_shop_info_number)?.text?.toString() } }
        // The stub's data gives this item two places, with 30 and 20 in stock; the wait needs
        // every row to be bound.
        assertEquals(listOf("总库存：30", "总库存：20"), await { stock().takeIf { it.isNotEmpty() && null !in it } })
        // the places come in an answer of their own: the menu is opened again until it lists them
        val places = await { shadowOf(areas).clickMenuItem(R.id.action_switch); ShadowPopupMenu.getLatestPopupMenu()?.takeIf { it.menu.findItem(662) != null } }!!
        // Calls the popup's listener directly with item 662, as a tap would, to choose that place.
        shadowOf(places).onMenuItemClickListener.onMenuItemClick(places.menu.findItem(662))
        // After the choice, only one place is left, with its stock of 20.
        assertEquals(listOf("总库存：20"), await { stock().takeIf { it.size == 1 && null !in it } })
    }
}
