/*
 * Hosts a product-list fragment and steers its query: each filter or sort change writes a field on
 * the fragment and then calls its _get_refresh_data. Store choices come from the store-list
 * presenter callback, which fills a menu list that the popup uses later. Category choices come
 * from the shop-type presenter callback, which splits one flat list into three levels. Taps on
 * category rows arrive as local broadcasts carrying a level tag and an id, and these narrow the
 * lower levels. The sure button then applies the deepest chosen id, and a flag makes sure the
 * receivers registered in onCreate are unregistered only once.
 */
package com.melsatia.kotlin.store.add.shop.loan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.list.buycart.StoreBuyCartListActivity
import com.melsatia.kotlin.store.list.shoptype.StoreShopTypeListAdpater
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_shop_type_list
import hzkj.hzkj_data_library.base.global._presenter_store_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.ShopTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewShopTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreListInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 采购
 */
class StoreAddShopListActivity : BaseActivity(), ViewStoreListInterface, ViewShopTypeListInterface, View.OnClickListener {

    /**
     * Sort state for the count column: 0 is default order, while 1 and 2 alternate so each tap
     * flips between descending and ascending.
     */
    private var _store_number_click:Int = 0
    /**
     * Set once in _init_view; callers must write the fragment's query fields before calling
     * _get_refresh_data, or the refresh uses the old values.
     */
    private var _store_shop_list_fragment_model:StoreAddShopListFragment? = null
    private val _activity_title = "全部"
    /**
     * "999" stands for all stores here: _get_store_list gives that id to entries with no id, and
     * _load_menu turns it back into an empty store id for the fragment.
     */
    private var _store_code = "999"
    /**
     * Category id last applied by the sure button; every successful type reload clears it.
     */
    private var _shop_type_id = ""

        /**
         * Ids picked at each level through the broadcast receiver; a lower level's id is used by
         * the sure button only when every level above it is non-empty.
         */
        private var _shop_type_one_id = ""
        private var _shop_type_two_id = ""
        private var _shop_type_three_id = ""

        /**
         * Flat category list from the server; the level lists hold the same objects, so setting
         * select on a level item also changes it here.
         */
        private val _type_all_list = arrayListOf<ShopTypeListModel.MsgModel.ObjModel>()
        /**
         * Lists backing the three adapters; levels two and three always begin with a made-up entry
         * whose class_id is empty.
         */
        private val _type_one_list = arrayListOf<ShopTypeListModel.MsgModel.ObjModel>()
        private val _type_two_list = arrayListOf<ShopTypeListModel.MsgModel.ObjModel>()
        private val _type_three_list = arrayListOf<ShopTypeListModel.MsgModel.ObjModel>()

    private val _store_menu_list = ArrayList<MenuListModel>()

    /**
     * Stays true until the receivers are unregistered, so finish followed by onDestroy does not
     * unregister them twice.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Both receivers are unregistered in finish() or onDestroy(), so any receiver added here
        // must be added there too.
        BroadCastUtil.getIns(this@StoreAddShopListActivity)._get_broadcast("_refresh_store_list",_br)
        BroadCastUtil.getIns(this@StoreAddShopListActivity)._get_broadcast("_refresh_shop_type_list",_br_get_shop_type_list)
    }

    private fun _init_view(){
        _init_action(R.layout.activity_store_add_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#148f70"))
        // The result arrives later through _get_store_list; until then the switch popup has no
        // entries.
        _presenter_store_list(this)._get_store_list()

        // The non-null cast requires the layout to contain a StoreAddShopListFragment under this
        // id.
        _store_shop_list_fragment_model = supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment) as StoreAddShopListFragment
        // The order id is set before the first refresh so the first load already uses it; a
        // missing extra becomes an empty string.
        _store_shop_list_fragment_model?._order_id = intent.getStringExtra("_param_order_id") ?: ""
        _store_shop_list_fragment_model?._get_refresh_data()
        _presenter_shop_type_list(this)._get_shop_type_list()
    }

    override fun _get_store_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<StoreListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        // Rebuilt from scratch on each callback whatever _result is, so an empty model leaves the
        // popup menu empty.
        _store_menu_list.clear()
        for(list in _model){
            // Entries with a null or empty id get "999", so choosing them in the popup clears the
            // store filter.
            if(list.id == null || list.id?.isEmpty()!!){
                list.id = "999"
            }
            val _temp = MenuListModel(list.id,list.name)
            _store_menu_list.add(_temp)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._store_shop_list_shopping_cart ->{
                startActivity<StoreBuyCartListActivity>()
            }
            // Resets to default order: the counter goes back to 0, so the next tap on the count
            // column starts with descending.
            R.id._store_list_search_default ->{
                findViewById<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                _store_number_click = 0
                findViewById<ImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_default_icon)
                findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#148f70"))
                _store_shop_list_fragment_model?._order_by = ""
                _store_shop_list_fragment_model?._get_refresh_data()
            }
            R.id._store_list_search_number ->{
                findViewById<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                // Trace: from 0 the counter becomes 1 and the branch below sorts descending and
                // stores 2; the next tap sorts ascending and stores 1; the tap after that is
                // descending again.
                if(_store_number_click == 0) _store_number_click = 1
                findViewById<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#000000"))
                when(_store_number_click){
                    ///------------降序
                    1 ->{
                        _store_number_click = 2
                        findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#148f70"))
                        findViewById<ImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_down_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt desc"
                        _store_shop_list_fragment_model?._get_refresh_data()
                    }
                    ///------------升序
                    2 ->{
                        _store_number_click = 1
                        findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#148f70"))
                        findViewById<ImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_up_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt asc"
                        _store_shop_list_fragment_model?._get_refresh_data()
                    }
                }
            }
            // Toggles between the category panel and the product body; only one of the two is
            // visible at a time.
            R.id._store_list_search_type ->{
                // 显示类型选择列表-------------
                if(findViewById<RelativeLayout>(R.id._store_select_layout).visibility == View.GONE){
                    findViewById<RelativeLayout>(R.id._store_select_layout).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id._store_body_layout).visibility = View.GONE
                }else{
                    findViewById<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                }
            }
            // Keeps the deepest chosen level: one="5", two="12", three="" gives "12". If level one
            // is empty, the filter is cleared even when lower ids are set.
            R.id._store_shop_type_sure ->{
                if(_shop_type_one_id.isNotEmpty()){
                    _shop_type_id = _shop_type_one_id
                    if(_shop_type_two_id.isNotEmpty()){
                        _shop_type_id = _shop_type_two_id
                        if(_shop_type_three_id.isNotEmpty()){
                            _shop_type_id = _shop_type_three_id
                        }
                    }
                }else{
                    _shop_type_id = ""
                }
                // 关闭选择，显示主界面--------------
                findViewById<RelativeLayout>(R.id._store_body_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id._store_select_layout).visibility = View.GONE
                // 刷新数据
                _store_shop_list_fragment_model?._type_id = _shop_type_id
                _store_shop_list_fragment_model?._get_refresh_data()
            }
            // Reloading resets all level ids and lists in _get_shop_type_list but does not refresh
            // products, so the fragment keeps its _type_id until the next confirm.
            R.id._store_shop_type_clear ->{
                // 重新调用接口
                _presenter_shop_type_list(this)._get_shop_type_list()
            }
            R.id._store_shop_list_finish ->{
                finish()
            }
        }
    }

    /**
     * Presenter callback for categories; it builds level one and resets levels two and three to
     * just their "all" entries.
     */
    override fun _get_shop_type_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<ShopTypeListModel.MsgModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        // On failure the lists and chosen ids stay as they were.
        if(_result){
            _shop_type_id = ""
            _shop_type_one_id = ""
            _shop_type_two_id = ""
            _shop_type_three_id = ""
            _type_all_list.clear()
            _type_one_list.clear()
            _type_two_list.clear()
            _type_three_list.clear()
            _type_all_list.addAll(_model)
            for(list in _type_all_list.indices){
                // A top-level item (parent_id "0" or empty) whose class_id is empty is shown as
                // pre-selected; every top-level item goes into level one.
                if((_type_all_list[list].parent_id == "0" || _type_all_list[list].parent_id.isNullOrEmpty()) && _type_all_list[list].class_id.isNullOrEmpty()){
                    _type_all_list[list].select = true
                }
                if(_type_all_list[list].parent_id == "0" || _type_all_list[list].parent_id.isNullOrEmpty()){
                    _type_one_list.add(_type_all_list[list])
                }
            }
            // Levels two and three stay unselected until a level-one broadcast fills them.
            _create_two_all(false)
            _create_three_all(false)
            _load_recycler()
        }
    }

    /**
     * Clears level two and leaves only an "all" entry; callers add the real children afterwards,
     * and _param_select decides whether that entry shows as chosen.
     */
    private fun _create_two_all(_param_select:Boolean){
        val _temp = ShopTypeListModel.MsgModel.ObjModel()
        _temp.class_id = ""
        _temp.class_name = "全部"
        _temp.select = _param_select
        _temp.parent_id = ""
        _type_two_list.clear()
        _type_two_list.add(_temp)
    }

    /**
     * Same as _create_two_all, but for level three.
     */
    private fun _create_three_all(_param_select:Boolean){
        val _temp = ShopTypeListModel.MsgModel.ObjModel()
        _temp.class_id = ""
        _temp.class_name = "全部"
        _temp.parent_id = ""
        _temp.select = _param_select
        _type_three_list.clear()
        _type_three_list.add(_temp)
    }

    /**
     * Puts new adapters over the level lists; the receiver later replaces adapters instead of
     * notifying them, so it rebuilds the views too.
     */
    private fun _load_recycler(){
        findViewById<RecyclerView>(R.id._store_shop_type_one_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._store_shop_type_one_recycler).adapter = StoreShopTypeListAdpater("_one",this,_type_one_list,R.layout.activity_store_shop_type_list_item_layout_kt)
        findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter = StoreShopTypeListAdpater("_two",this,_type_two_list,R.layout.activity_store_shop_type_list_item_layout_kt)
        findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three",this,_type_three_list,R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_list_menu,menu)
        return true
    }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search ->{
                // Passes the order id on so the search screen works in the same order; the extra
                // may be null here.
                startActivity<StoreAddShopSearchListActivity>("_param_order_id" to intent.getStringExtra("_param_order_id"))
            }
            R.id.action_switch ->{
                // The popup is built from the latest store list each time the switch item is
                // chosen.
                _load_menu(_store_menu_list)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This screen asks for no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    // 广播接收器
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    /**
     * Reacts to category taps; the "_shop_type" values match the tags given to the three adapters.
     */
    private val _br_get_shop_type_list = object : BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {

            when(_intent?.getStringExtra("_shop_type")){
                "_one" ->{
                    // Choosing level one clears lower choices and refills level two with its
                    // children: with id "3", level two gets an "all" entry marked chosen plus each
                    // item whose parent_id is "3".
                    _shop_type_one_id = _intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_two_id = ""
                    _shop_type_three_id = ""
                    _type_two_list.clear()
                    _type_three_list.clear()
                    _create_two_all(true)
                    _create_three_all(false)
                    for(list in 0 until _type_all_list.size){
                        // select is cleared on each child so choices made in earlier passes do not
                        // show as ticked.
                        if(_type_all_list[list].parent_id.isNotEmpty() && _type_all_list[list].parent_id == _shop_type_one_id){
                            _type_all_list[list].select = false
                            _type_two_list.add(_type_all_list[list])
                        }
                    }
                    // New adapters are set so both lower recyclers show the rebuilt lists.
                    findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter = StoreShopTypeListAdpater("_two",this@StoreAddShopListActivity,_type_two_list,R.layout.activity_store_shop_type_list_item_layout_kt)
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three",this@StoreAddShopListActivity,_type_three_list,R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_two" ->{
                    // Choosing level two keeps level one, resets level three to a chosen "all"
                    // entry, and then adds that item's children.
                    _shop_type_two_id = _intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_three_id = ""
                    _type_three_list.clear()
                    _create_three_all(true)
                    for(list in 0 until _type_all_list.size){
                        if(_type_all_list[list].parent_id.isNotEmpty() && _type_all_list[list].parent_id == _shop_type_two_id){
                            _type_all_list[list].select = false
                            _type_three_list.add(_type_all_list[list])
                        }
                    }
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter = StoreShopTypeListAdpater("_three",this@StoreAddShopListActivity,_type_three_list,R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_three" ->{
                    // Level three has no children, so only the id is stored; the sure button
                    // applies it.
                    _shop_type_three_id = _intent.getStringExtra("_shop_type_id") ?: ""
                }
            }
        }
    }

    /// 标题菜单
    fun _load_menu(_menu_list:ArrayList<MenuListModel>){
        // Anchored to the search action's view; each item uses the store id parsed as an int, and
        // the list index sets its order.
        val _store_menu = PopupMenu(this@StoreAddShopListActivity,findViewById<View>(R.id.action_search) as View)
        // An entry with a null id gets item id 0.
        _menu_list.forEachIndexed { index, _menu_model ->
            _store_menu.menu.add(0,_menu_model._menu_id?.toInt() ?: 0,index,_menu_model._menu_name)
        }
        _store_menu.setOnMenuItemClickListener {
            for(_menu_model in _menu_list){
                // Finds the model again by its parsed id; the loop breaks at the first match, so a
                // duplicate id resolves to the earlier entry.
                if(it.itemId == _menu_model._menu_id?.toInt()){
                    findViewById<TextView>(R.id._action_title)?.text = _menu_model._menu_name ?: "全部"
                    _store_code = _menu_model._menu_id.toString()
                    // "999" becomes an empty store id for the fragment; any other id is passed on
                    // unchanged.
                    _store_shop_list_fragment_model?._store_id = if(_store_code == "999") "" else _store_code
                    _store_shop_list_fragment_model?._get_refresh_data()
                    break
                }
            }
            true
        }
        _store_menu.show()
    }

    /**
     * finish and onDestroy share the _br_tag guard, so whichever runs first unregisters both
     * receivers.
     */
    override fun finish() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this@StoreAddShopListActivity)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this@StoreAddShopListActivity)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.finish()
    }

    /**
     * Covers the case where the activity is destroyed without finish being called first.
     */
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this@StoreAddShopListActivity)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this@StoreAddShopListActivity)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.onDestroy()
    }
}
