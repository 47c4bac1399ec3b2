/*
 * Shows a shop list hosted in a fragment for the "_wh_id" passed in the launching intent, with a
 * default or count-based sort and a three-level category filter panel. Category data comes back
 * from a presenter through _get_shop_type_list, which fills the flat list and builds the level-one
 * list. Each level-two and level-three list starts with one synthetic "全部" entry. Selections
 * arrive as "_refresh_shop_type_list" broadcasts carrying "_shop_type" and "_shop_type_id", which
 * rebuild the lower levels. The confirm button hands the deepest chosen id to the fragment and
 * reloads it. Three receivers are registered in onCreate and unregistered once, in finish or
 * onDestroy, whichever runs first.
 */
package com.melsatia.kotlin.disinfect.list.area.store.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.shoptype.StoreShopTypeListAdpater
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_shop_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.ShopTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewShopTypeListInterface
import hzkj.hzkj_data_library.ui.square.SquareImageView
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Acts as the presenter's view for category results and as the click listener for the tab, sort
 * and filter controls.
 */
class DisinfectAreaStoreShopNoneListActivity : BaseActivity() , ViewShopTypeListInterface, View.OnClickListener {
    private val _activity_title = "全部"           //  标题
    private var _store_shop_list_fragment_model: DisinfectAreaStoreShopNoneListFragment? = null   //  店铺列表
    private var _store_code = "999"     //  店铺状态类型
    /**
     * Cycles 0 → 2 → 1 → 2 … : from the default state the first count click sorts descending, and
     * each later click flips the direction.
     */
    private var _store_number_click = 0    //  数量排序状态 0 默认  1 数量升   2 数量降
    /**
     * Set only when the filter is confirmed, to the deepest of the three level ids that is
     * non-empty.
     */
    private var _shop_type_id = ""         //  分类ID
    //  各级选中的分类ID
    private var _shop_type_one_id = ""
    private var _shop_type_two_id = ""
    private var _shop_type_three_id = ""
    /**
     * Flat list of every category; the level lists are built from it by matching parent_id, so
     * their entries are the same objects.
     */
    private val _type_all_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()   //  全部分类集合
    private val _type_one_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()   //  一级集合
    private val _type_two_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()   //  二级集合
    private val _type_three_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>() //  三级集合
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()    //  初始化视图

        // Each name must match what senders broadcast; the shop-type receiver expects the extras
        // "_shop_type" ("_one", "_two" or "_three") and "_shop_type_id".
        BroadCastUtil.getIns(this)
                ._get_broadcast("_finish_store_shop_list", _br_finish)
        BroadCastUtil.getIns(this)
                ._get_broadcast("_refresh_store_list", _br)
        BroadCastUtil.getIns(this)
                ._get_broadcast("_refresh_shop_type_list", _br_get_shop_type_list)


    }

    /**
     *  初始化视图
     */
    private fun _init_view(){
        _init_action(R.layout.activity_disinfect_area_store_none_list_layout_kt)
        this.findViewById<TextView>(R.id._action_title).text = _activity_title

        // The default sort starts highlighted, matching _store_number_click = 0.
        this.findViewById<TextView>(R.id._store_list_search_default_txt)
                .setTextColor(Color.parseColor("#148f70"))

        //  店铺列表定位
        _store_shop_list_fragment_model = supportFragmentManager
                .findFragmentById(R.id._store_shop_list_fragment)
                as DisinfectAreaStoreShopNoneListFragment
        if (_store_shop_list_fragment_model != null){
            // The warehouse id is set before the first refresh below, so the initial load already
            // uses it; a missing extra becomes "".
            _store_shop_list_fragment_model!!._wh_id = intent.getStringExtra("_wh_id") ?: ""
        }
        // Called with true for the initial load and after each sort or filter change; the refresh
        // broadcast passes false instead.
        _store_shop_list_fragment_model?._get_refresh_data(true)    //   默认数据
        //  获取店铺类型
        val _model = _presenter_shop_type_list(this)
        _model._get_shop_type_list()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //  已查看店铺
            R.id._store_shop_list_tab_already -> {
                // Passes on the same "_wh_id" extra this screen was opened with.
                this.startActivity<DisinfectAreaStoreShopAlreadyListActivity>(
                        "_wh_id" to intent.getStringExtra("_wh_id")
                )
            }
            //  默认
            R.id._store_list_search_default -> {

                this.findViewById<RelativeLayout>(R.id._store_body_layout)
                        .visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(R.id._store_select_layout)
                        .visibility = View.GONE
                // Resetting to 0 makes the next count click start again at descending.
                _store_number_click = 0

                this.findViewById<SquareImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_default_icon)
                this.findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#000000"))
                this.findViewById<TextView>(R.id._store_list_search_default_txt)
                        .setTextColor(Color.parseColor("#148f70"))

                // An empty order string is what the fragment gets for the default sort.
                _store_shop_list_fragment_model?._order_by = ""
                _store_shop_list_fragment_model?._get_refresh_data(true)

            }
            //  数量
            R.id._store_list_search_number -> {
                this.findViewById<RelativeLayout>(R.id._store_body_layout)
                        .visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(R.id._store_select_layout)
                        .visibility = View.GONE
                // Moves the default state to 1 so that the when below switches it straight to 2
                // (descending) on the first click.
                if (_store_number_click == 0) {
                    _store_number_click = 1
                }
                this.findViewById<TextView>(R.id._store_list_search_default_txt)
                        .setTextColor(Color.parseColor("#000000"))
                when (_store_number_click) {
                    //  切换为数量降
                    1 -> {
                        _store_number_click = 2
                        this.findViewById<TextView>(R.id._store_list_search_number_txt)
                                .setTextColor(Color.parseColor("#148f70"))
                        this.findViewById<SquareImageView>(R.id._store_list_search_number_img)
                                .setImageResource(R.mipmap.store_down_icon)

                        // Handed to the fragment as its order string; the next refresh uses it.
                        _store_shop_list_fragment_model?._order_by = "handy_cnt desc"
                        _store_shop_list_fragment_model?._get_refresh_data(true)

                    }
                    //  切换为数量升
                    2 -> {
                        _store_number_click = 1
                        this.findViewById<TextView>(R.id._store_list_search_number_txt)
                                .setTextColor(Color.parseColor("#148f70"))
                        this.findViewById<SquareImageView>(R.id._store_list_search_number_img)
                                .setImageResource(R.mipmap.store_up_icon)

                        _store_shop_list_fragment_model?._order_by = "handy_cnt asc"
                        _store_shop_list_fragment_model?._get_refresh_data(true)

                    }
                }
            }
            //  类型
            R.id._store_list_search_type -> {
                //  非可视为显示
                if (this.findViewById<RelativeLayout>(R.id._store_select_layout).visibility == View.GONE) {
                    this.findViewById<RelativeLayout>(R.id._store_select_layout)
                            .visibility = View.VISIBLE
                    this.findViewById<RelativeLayout>(R.id._store_body_layout)
                            .visibility = View.GONE
                } else {
                    this.findViewById<RelativeLayout>(R.id._store_body_layout)
                            .visibility = View.VISIBLE
                    this.findViewById<RelativeLayout>(R.id._store_select_layout)
                            .visibility = View.GONE

                }
            }
            //  类型选择确定
            R.id._store_shop_type_sure ->{
                //  判断分类id
                if (_shop_type_one_id.isNotEmpty()){
                    _shop_type_id = _shop_type_one_id
                    if (_shop_type_two_id.isNotEmpty()){
                        _shop_type_id = _shop_type_two_id
                        if (_shop_type_three_id.isNotEmpty()){
                            _shop_type_id = _shop_type_three_id
                        }
                    }
                }else{
                    _shop_type_id = ""
                }
                //  菜单栏
                this.findViewById<RelativeLayout>(R.id._store_body_layout)
                        .visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(R.id._store_select_layout)
                        .visibility = View.GONE
                // The fragment's type id changes only here, so choices made in the panel have no
                // effect until confirm is pressed.
                _store_shop_list_fragment_model?._type_id = _shop_type_id
                _store_shop_list_fragment_model?._get_refresh_data(true)
            }
            //  类型选择重置
            R.id._store_shop_type_clear ->{
                // Reloads the categories; the callback then clears all chosen ids and rebuilds the
                // lists, but the fragment keeps its old type id until the next confirm.
                _presenter_shop_type_list(this)._get_shop_type_list()
            }
        }
    }
    /**
     * Makes sure the receivers are unregistered only once even though finish and onDestroy both
     * try.
     */
    private var _br_tag = true
    //  店铺类型数据获取
    override fun _get_shop_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<ShopTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure nothing is touched, so the previous lists and selections stay as they were.
        if (_result){
            //  解析数据
            //  1. 清空数据
            _shop_type_id = ""
            _shop_type_one_id = ""
            _shop_type_two_id = ""
            _shop_type_three_id = ""
            _type_all_list.clear()
            _type_one_list.clear()
            _type_two_list.clear()
            _type_three_list.clear()

            //  2. 赋值
            _type_all_list.addAll(_model)
            //  解析
            for (i in 0 until _type_all_list.size){
                // A category counts as top level when parent_id is "0", null or empty; any such
                // entry without a class_id is marked selected.
                if (_type_all_list[i].parent_id == "0"||_type_all_list[i].parent_id.isNullOrEmpty()){
                    if (_type_all_list[i].class_id.isNullOrEmpty()){
                        _type_all_list[i].select = true     //  选中
                    }
                    _type_one_list.add(_type_all_list[i])
                }
            }
            //  2. 二级类型、三级类型全集
            //  2. 1  二级类型全集
            _create_two_all(false)
            //  2. 2  三级类型全集
            _create_three_all(false)
            // Adapters are attached only after all three lists are filled.
            _load_recycler()    //  相应列表，加载数据
        }
    }
    //  二级类型全集
    private fun _create_two_all(_param_select : Boolean){
        // Synthetic entry with an empty class_id; if that empty id comes back as the level-two
        // choice, confirm stops at the level-one id.
        val _model = ShopTypeListModel.MsgModel.ObjModel()
        _model.class_id = ""
        _model.class_name = "全部"
        _model.select = _param_select
        _model.parent_id = ""
        // Clearing first means each call leaves the list with exactly this one entry.
        _type_two_list.clear()
        _type_two_list.add(_model)
    }
    //  三级类型全集
    private fun _create_three_all(_param_select : Boolean){
        val _model = ShopTypeListModel.MsgModel.ObjModel()
        _model.class_id = ""
        _model.class_name = "全部"
        _model.parent_id = ""
        _model.select = _param_select
        _type_three_list.clear()
        _type_three_list.add(_model)
    }
    //  列表加载
    private fun _load_recycler(){
        // Each adapter gets its level tag and the live list object; the receiver later replaces
        // adapters rather than notifying them.
        val _one = this.findViewById<RecyclerView>(R.id._store_shop_type_one_recycler)
        val _context = this
        _one.layoutManager = LinearLayoutManager(_context)

        val _two = this.findViewById<RecyclerView>(R.id._store_shop_type_two_recycler)
        _two.layoutManager = LinearLayoutManager(_context)

        val _three = this.findViewById<RecyclerView>(R.id._store_shop_type_three_recycler)
        _three.layoutManager = LinearLayoutManager(_context)

        _one.adapter = StoreShopTypeListAdpater("_one",
                _context,
                _type_one_list,
                R.layout.activity_store_shop_type_list_item_layout_kt)

        _two.adapter = StoreShopTypeListAdpater("_two",
                _context,
                _type_two_list,
                R.layout.activity_store_shop_type_list_item_layout_kt)

        _three.adapter = StoreShopTypeListAdpater("_three",
                _context,
                _type_three_list,
                R.layout.activity_store_shop_type_list_item_layout_kt)

    }
    //  菜单
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the search menu; its action_search item is handled below.
        menuInflater.inflate(R.menu.base_search_none_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Opens search for the same warehouse, passing "_is_none" as "0"; every item still goes on
        // to the default handling.
        if (id == R.id.action_search){
            this.startActivity<DisinfectAreaStoreShopSearchListActivity>(
                    "_wh_id" to intent.getStringExtra("_wh_id"),
                    "_is_none" to "0"
            )
        }
        return super.onOptionsItemSelected(item)
    }
    //  列表刷新
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Reloads the list with false, unlike the true used after sort and filter changes.
            _store_shop_list_fragment_model?._get_refresh_data(false)
        }
    }
    //  类型获取
    private val _br_get_shop_type_list = object : BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            //  判断类型
            when(_intent?.getStringExtra("_shop_type")){
                "_one" -> {
                    //  一级选择
                    _shop_type_one_id = _intent.getStringExtra("_shop_type_id") ?: ""
                    // A new level-one choice invalidates any lower choices made under the previous
                    // parent.
                    _shop_type_two_id = ""
                    _shop_type_three_id = ""
                    //  数据解析
                    //  1、清空
                    _type_two_list.clear()
                    _type_three_list.clear()
                    //  赋值
                    _create_two_all(true)
                    _create_three_all(false)
                    for (i in 0 until _type_all_list.size){
                        // Collects the direct children of the chosen id, e.g. id "12" picks every
                        // category whose parent_id is "12", and clears their select flags.
                        if (_type_all_list[i].parent_id.isNotEmpty()&&_type_all_list[i].parent_id == _shop_type_one_id){
                            _type_all_list[i].select = false
                            _type_two_list.add(_type_all_list[i])
                        }
                    }
                    //  列表赋值
                    findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter = StoreShopTypeListAdpater("_two",
                            this@DisinfectAreaStoreShopNoneListActivity,
                            _type_two_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt)
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three",
                            this@DisinfectAreaStoreShopNoneListActivity,
                            _type_three_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt)

                }
                "_two" -> {
                    //  二级选择
                    _shop_type_two_id = _intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_three_id = ""
                    //  数据解析
                    //  1、清空
                    _type_three_list.clear()
                    //  赋值
                    _create_three_all(true)
                    for (i in 0 until _type_all_list.size){
                        if (_type_all_list[i].parent_id.isNotEmpty()&&_type_all_list[i].parent_id == _shop_type_two_id){
                            _type_all_list[i].select = false
                            _type_three_list.add(_type_all_list[i])
                        }
                    }
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three",
                            this@DisinfectAreaStoreShopNoneListActivity,
                            _type_three_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_three" -> {
                    //  三级选择
                    _shop_type_three_id = _intent.getStringExtra("_shop_type_id") ?: ""
                }
            }
        }
    }

    //  activity 销毁
    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            // Lets another screen close this one by sending "_finish_store_shop_list";
            // unregistering then happens inside finish.
            this@DisinfectAreaStoreShopNoneListActivity.finish()
        }
    }
    /**
     * Unregisters here as well as in onDestroy; whichever runs first clears _br_tag, so the other
     * skips the calls.
     */
    override fun finish() {
        //  注销广播
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_br)
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_br_get_shop_type_list)
        }
        super.finish()
    }

    /**
     * Covers the case where the activity is destroyed without finish having run.
     */
    override fun onDestroy() {
        //  注销广播
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_br)
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this).
                    _get_un_broadcast(_br_get_shop_type_list)
        }
        super.onDestroy()
    }
}
