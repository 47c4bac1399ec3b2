package com.melsatia.org.mine.score

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.OlderScreens
import start.Steps.await
import start.Steps.controller
import start.Steps.open
import start.Steps.post
import start.Steps.row
import start.Steps.started
import stubserver.StubServer

// Job 128: the points mall shows the user's points as the server totals them and a tab for each goods class
// the server holds; the points open the list of how they were earned, newest first under the month's total;
// each tab lists the goods of its class; the address form, opened from the address list's add button, saves a new
// address, which the address list then shows.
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

    @Test
    fun the_points_are_the_servers_total_with_the_goods_of_each_tab_and_a_new_address_is_listed() {
        val stationery = server.post("/crm/api/goods/addGoodsClass", "class_name" to "文具", "status" to "Y").getJSONObject("msg").getJSONObject("obj").get("id")
        server.post("/crm/api/goods/addGoodsClass", "class_name" to "图书", "status" to "Y")
        server.post("/crm/api/goods/addGoods", "goods_name" to "铅笔", "class_id" to stationery, "score" to "8")
        val mall = open(ScoreExchangeActivity::class.java)
        val points = mall.findViewById<TextView>(R.id.tv_point)
        assertEquals("15", await { points.text.toString().takeIf { it == "15" } })
        val tabs = await { mall.findViewById<TabLayout>(R.id.tablayout).takeIf { it.tabCount == 2 } }!!
        assertEquals(listOf("文具", "图书"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
        val goods = await { mall.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.score_exchange_recyclerview)?.row(0) }!!
        assertEquals("铅笔 8", goods.let { "${it.findViewById<TextView>(R.id.tv_name).text} ${it.findViewById<TextView>(R.id.tv_point).text}" })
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
        form.findViewById<TextView>(R.id.tv_area).text = "北京市东城区" // the area picker is not part of this job
        form.findViewById<EditText>(R.id.et_consignee).setText("王芳")
        form.findViewById<EditText>(R.id.et_phone).setText("13900000009")
        form.findViewById<EditText>(R.id.et_zip_code).setText("100000")
        form.findViewById<EditText>(R.id.et_address).setText("人民路2号")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(await { form.isFinishing.takeIf { it } }!!)
        val addresses = manage.pause().resume().get().findViewById<ListView>(R.id.lv_address_manage)
        val saved = await { addresses.adapter?.takeIf { it.count == 1 }?.getView(0, null, addresses) }!!
        assertEquals("王芳 13900000009", listOf(R.id.tv_consignee, R.id.tv_phone).joinToString(" ") { saved.findViewById<TextView>(it).text })
    }
}
