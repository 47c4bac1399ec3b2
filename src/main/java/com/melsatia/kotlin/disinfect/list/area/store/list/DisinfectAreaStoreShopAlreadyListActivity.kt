/*
 * Shows the stores of one inspection area whose disinfection is finished, hosting a list fragment
 * and letting the user sort it or filter it through a three-level shop type tree. onCreate builds
 * the view, gives the fragment the _wh_id extra, loads its first page and requests the type list,
 * whose callback fills the first level. Picks at each level arrive as broadcasts on
 * _refresh_shop_type_already_list carrying a level name and an id, and each pick rebuilds the
 * levels below it. The sort and confirm buttons write _order_by or _type_id on the fragment and
 * then ask it to refresh. Three receivers are registered in onCreate and removed once, guarded by
 * _br_tag.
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

import java.util.ArrayList
import java.util.HashMap

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 获取巡检区域消杀完成的门店列表
 */
class DisinfectAreaStoreShopAlreadyListActivity: BaseActivity(), ViewShopTypeListInterface, View.OnClickListener {
    /**
     * Toggle state for the count sort. 0 means default order is active, 1 means the next count
     * click sorts descending, and 2 means it sorts ascending.
     */
    private var _store_number_click = 0 //点击 店铺数量 名称
    private var _store_shop_list_fragment_model: DisinfectAreaStoreShopAlreadyListFragment? = null //店铺Fragment接收的模型
    private val _activity_title = "全部"    //  页面名称
    private var _store_code = "999"
    /**
     * Resolved id handed to the fragment as _type_id when confirm is pressed; it stays empty when
     * no first-level type was chosen.
     */
    private var _shop_type_id = ""  //  选择的 店铺类型 ID
    /**
     * The three level ids below are pending picks written by _br_get_shop_type_list; they reach
     * the fragment only on confirm.
     */
    private var _shop_type_one_id = ""  //  一级类型选择的 ID
    private var _shop_type_two_id = ""  //  二级类型选择的 ID
    private var _shop_type_three_id = ""    //  三级类型选择的 ID
    /**
     * Flat result of the last successful type request; child levels are found by matching
     * parent_id to a chosen class_id. The same objects sit in the level lists, so setting select
     * on one also changes the other.
     */
    private val _type_all_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>() //  店铺类型  原始数据
    private val _type_one_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()    //  店铺类型 一级
    private val _type_two_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()    //  店铺类型 二级
    private val _type_three_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()  //  店铺类型 三级

    override fun _get_user_permission() {

    }

    /**
     * No runtime permissions are requested: the hook above does nothing and this returns an empty
     * array.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The receivers are property initialisers, so they already exist here. They are
        // unregistered in finish(), or in onDestroy if finish() was never called.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_shop_already_list", _br_finish) //  监听 关闭页面
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_store_list", _br) //  监听 刷新页面
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_shop_type_already_list", _br_get_shop_type_list)  //  监听 店铺类型选择
    }

    /**
     * Cleared on the first unregistration so that finish followed by onDestroy does not remove the
     * receivers twice.
     */
    private var _br_tag = true
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent?) {
            // A broadcast refresh keeps the current _order_by and _type_id and passes false, while
            // user-driven refreshes pass true.
            _store_shop_list_fragment_model?._get_refresh_data(false)
        }
    }

    private val _br_finish = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent?) {
            finish()
        }
    }

    /**
     * 初始化页面
     *
     */
    private fun _init_view() {
        // The find lookups below depend on views from this layout, so this call must come first.
        _init_action(R.layout.activity_disinfect_area_store_already_list_layout_kt)

        //  页面名称
        val _action_title = find<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        //  默认排序 选中颜色
        val _store_list_search_default_txt = find<TextView>(R.id._store_list_search_default_txt)
        // #148f70 marks the active sort option and #000000 an inactive one throughout onClick;
        // default order starts out active.
        _store_list_search_default_txt.setTextColor(Color.parseColor("#148f70"))

        //  初始化 店铺列表Fragment
        _store_shop_list_fragment_model = supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment) as DisinfectAreaStoreShopAlreadyListFragment
        // Must be set before the first refresh so the initial request uses the area id; a missing
        // extra becomes an empty string.
        _store_shop_list_fragment_model?._wh_id = intent.getStringExtra("_wh_id") ?: ""
        _store_shop_list_fragment_model?._get_refresh_data(true)

        // The reply comes back through _get_shop_type_list, which fills the first-level list.
        _presenter_shop_type_list(this)._get_shop_type_list()    //  请求 店铺类型列表
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id._store_shop_list_tab_none -> { //  返回
                finish()
            }
            R.id._store_list_search_default -> {    //  默认排序
                find<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                find<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE

                // Going back to 0 means the next count click starts again from descending.
                _store_number_click = 0
                find<SquareImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_default_icon)
                find<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#000000"))
                find<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#148f70"))
                // An empty _order_by leaves the fragment's default order.
                _store_shop_list_fragment_model?._order_by = ""
                _store_shop_list_fragment_model?._get_refresh_data(true)
            }
            R.id._store_list_search_number -> {   //  店铺数量 排序
                find<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                find<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                // Trace: from 0 the state becomes 1, so the branch below sorts by handy_cnt
                // descending and stores 2. The next click takes branch 2, sorts ascending and
                // stores 1, and later clicks keep alternating.
                if(_store_number_click == 0) {
                    _store_number_click = 1
                }

                find<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#000000"))
                when(_store_number_click) {
                    1 -> {
                        _store_number_click = 2
                        find<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#148f70"))
                        find<SquareImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_down_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt desc"
                        _store_shop_list_fragment_model?._get_refresh_data(true)
                    }
                    2 -> {
                        _store_number_click = 1
                        find<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#148f70"))
                        find<SquareImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_up_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt asc"
                        _store_shop_list_fragment_model?._get_refresh_data(true)
                    }
                }
            }
            R.id._store_list_search_type -> {   //  店铺类型搜索
                // The same button opens the type panel over the list or closes it again, without
                // touching the filter.
                if(find<RelativeLayout>(R.id._store_select_layout).visibility == View.GONE) {
                    find<RelativeLayout>(R.id._store_select_layout).visibility = View.VISIBLE
                    find<RelativeLayout>(R.id._store_body_layout).visibility = View.GONE
                } else {
                    find<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                    find<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                }
            }
            R.id._store_shop_type_sure -> {    //  确认 店铺类型搜索
                // The deepest chosen id wins, but only through an unbroken chain. With one = "A",
                // two = "B" and three = "" the filter is "B". With one = "A" and two = "" it is
                // "A" even if three is set. With one empty it is "".
                if(_shop_type_one_id.isNotEmpty()) {
                    _shop_type_id = _shop_type_one_id
                    if(_shop_type_two_id.isNotEmpty()) {
                        _shop_type_id = _shop_type_two_id
                        if(_shop_type_three_id.isNotEmpty()) {
                            _shop_type_id = _shop_type_three_id
                        }
                    }
                } else {
                    _shop_type_id = ""
                }
                find<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                find<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                _store_shop_list_fragment_model?._type_id = _shop_type_id
                _store_shop_list_fragment_model?._get_refresh_data(true)
            }
            R.id._store_shop_type_clear -> {    //  重置 店铺类型搜索
                // Requesting the list again resets every pending id and rebuilds all three levels
                // in the callback. The fragment's _type_id is untouched, so the list stays
                // filtered until confirm is pressed.
                _presenter_shop_type_list(this)._get_shop_type_list()
            }
        }
    }

    /**
     * 得到店铺类型列表
     *
     */
    override fun _get_shop_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<ShopTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A failed request leaves the lists, the adapters and the pending picks as they were.
        if(_result) {
            _shop_type_id = ""
            _shop_type_one_id = ""
            _shop_type_two_id = ""
            _shop_type_three_id = ""

            _type_all_list.clear()  //  店铺类型  原始数据
            _type_one_list.clear()    //  店铺类型 一级
            _type_two_list.clear()    //  店铺类型 二级
            _type_three_list.clear()    //  店铺类型 三级
            _type_all_list.addAll(_model)   //  把原始数据 保存起来

            //  把原始数据里的店铺类型 （一级） 解析出来
            for(x in 0 until _type_all_list.size) {
                // Top-level entries have parent_id "0" or none; any such entry with an empty
                // class_id starts out selected.
                if(_type_all_list[x].parent_id == "0" || _type_all_list[x].parent_id.isNullOrEmpty()) {
                    if(_type_all_list[x].class_id.isNullOrEmpty()) {
                        _type_all_list[x].select = true
                    }
                    _type_one_list.add(_type_all_list[x])   //  保存 一级类型
                }
            }
            // The second and third levels start with only an unselected 全部 placeholder until a
            // first-level pick arrives.
            _create_two_all(false)
            _create_three_all(false)

            _load_recycler() //加载 recycler
        }
    }

    /**
     * 创建 二级 全部
     *
     */
    private fun _create_two_all(_param_select: Boolean) {
        // The placeholder has an empty class_id and parent_id, so it never matches a parent in the
        // child searches; the caller decides whether it shows as selected.
        val _objModel = ShopTypeListModel.MsgModel.ObjModel()
        _objModel.class_id = ""
        _objModel.class_name = "全部"
        _objModel.select = _param_select
        _objModel.parent_id = ""
        _type_two_list.clear()
        _type_two_list.add(_objModel)
    }

    /**
     * 创建 三级 全部
     *
     */
    private fun _create_three_all(_param_select: Boolean) {
        val _objModel = ShopTypeListModel.MsgModel.ObjModel()
        _objModel.class_id = ""
        _objModel.class_name = "全部"
        _objModel.parent_id = ""
        _objModel.select = _param_select
        _type_three_list.clear()
        _type_three_list.add(_objModel)
    }
    /**
     * Attaches new adapters over the three level lists. It runs after every successful type
     * request, so each reset replaces the adapters instead of notifying the old ones.
     */
    private fun _load_recycler() {
        find<RecyclerView>(R.id._store_shop_type_one_recycler).layoutManager = LinearLayoutManager(this)
        find<RecyclerView>(R.id._store_shop_type_two_recycler).layoutManager = LinearLayoutManager(this)
        find<RecyclerView>(R.id._store_shop_type_three_recycler).layoutManager = LinearLayoutManager(this)

        //  一级 数据适配
        find<RecyclerView>(R.id._store_shop_type_one_recycler).adapter = StoreShopTypeListAdpater("_one", this, _type_one_list, R.layout.activity_store_shop_type_list_item_layout_kt)

        //  二级 数据适配
        find<RecyclerView>(R.id._store_shop_type_two_recycler).adapter = StoreShopTypeListAdpater("_two", this, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)

        //  三级 数据适配
        find<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three", this, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    private val _br_get_shop_type_list = object : BroadcastReceiver() {
        override fun onReceive(_context: Context, _intent: Intent?) {
            // A missing or unknown _shop_type value is ignored.
            when(_intent?.getStringExtra("_shop_type")) {
                "_one" -> { //  得到选择的 一级标签
                    // A first-level pick discards deeper picks. The second level becomes a
                    // selected 全部 followed by every entry whose parent_id equals the chosen id,
                    // and the third level becomes only an unselected 全部. For example, choosing
                    // "12" lists all entries with parent_id "12".
                    _shop_type_one_id = _intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_two_id = ""
                    _shop_type_three_id = ""
                    _type_two_list.clear()
                    _type_three_list.clear()
                    _create_two_all(true)
                    _create_three_all(false)

                    //  得到一级分类选择出来的 二级分类
                    for(x in 0 until _type_all_list.size) {
                        if(_type_all_list[x].parent_id.isNotEmpty() && (_type_all_list[x].parent_id == _shop_type_one_id)) {
                            // Clearing select on the shared objects makes a child highlighted
                            // earlier show as unselected when its level is rebuilt.
                            _type_all_list[x].select = false
                            _type_two_list.add(_type_all_list[x])
                        }
                    }
                    // New adapters are set for the rebuilt lists; the first level keeps its
                    // adapter.
                    find<RecyclerView>(R.id._store_shop_type_two_recycler).adapter = StoreShopTypeListAdpater("_two", this@DisinfectAreaStoreShopAlreadyListActivity, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                    find<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three", this@DisinfectAreaStoreShopAlreadyListActivity, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_two" -> { //  得到选择的 二级标签
                    // A second-level pick keeps the first-level id, clears the third pick and
                    // lists the children of the chosen id under a selected 全部.
                    _shop_type_two_id = _intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_three_id = ""
                    _type_three_list.clear()
                    _create_three_all(true)

                    //  得到二级分类选择出来的 三级分类
                    for(x in 0 until _type_all_list.size) {
                        if(_type_all_list[x].parent_id.isNotEmpty() && (_type_all_list[x].parent_id == _shop_type_two_id)) {
                            _type_all_list[x].select = false
                            _type_three_list.add(_type_all_list[x])
                        }
                    }
                    find<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three", this@DisinfectAreaStoreShopAlreadyListActivity, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_three" -> { //  得到选择的 三级标签
                    // A third-level pick only stores the id, since nothing is built below it.
                    _shop_type_three_id = _intent.getStringExtra("_shop_type_id") ?: ""
                }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_none_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> { //  搜索区域的门店
                // Opens the search list for the same area and passes _is_none as "1".
                startActivity<DisinfectAreaStoreShopSearchListActivity>(
                        "_wh_id" to intent.getStringExtra("_wh_id"),
                        "_is_none" to "1"
                )
            }
        }
        // The result of super is returned whichever item was chosen.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The guarded removal runs here, so receivers stop before the activity finishes, even if
     * onDestroy comes later.
     */
    override fun finish() {
        if(_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.onDestroy()
    }
}
