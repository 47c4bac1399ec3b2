/*
 * Shows a product list for adding items to an order. Sorting, category filtering and store choice
 * all work by setting fields on the embedded StoreRecipientAddShopListFragment and then calling
 * its _get_refresh_data. Two presenter callbacks fill the state: _get_store_list builds the store
 * popup entries, and _get_shop_type_list builds three category columns. Taps in those columns
 * arrive as a broadcast that carries "_shop_type" and "_shop_type_id"; the sure button then sends
 * the deepest chosen id to the fragment. Both receivers are registered in onCreate and
 * unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.store.add.shop.recipient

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

class StoreRecipientAddShopListActivity : BaseActivity() , ViewStoreListInterface, ViewShopTypeListInterface,View.OnClickListener {
    /**
     * Tri-state sort toggle: 0 means the default order is active, 1 means the next number tap
     * sorts descending, 2 means the next tap sorts ascending.
     */
    private var _store_number_click=0
    private var _store_shop_list_fragment_model: StoreRecipientAddShopListFragment?=null
    private val _activity_title="全部"
    /**
     * "999" is the sentinel for all stores, which _get_store_list also gives to stores without an
     * id.
     */
    private var _store_code="999"
    /**
     * Category id last sent to the fragment on confirm; empty means no category filter.
     */
    private var _shop_type_id=""
    /**
     * Per-level picks from the broadcast; an empty value means nothing below the level above has
     * been picked, so _store_shop_type_sure stops descending there.
     */
    private var _shop_type_one_id=""
    private var _shop_type_two_id=""
    private var _shop_type_three_id=""
    /**
     * Every category returned by the presenter; the level lists below are rebuilt from it by
     * matching parent_id.
     */
    private val _type_all_list=ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    /**
     * Rows bound to the three category columns; lists two and three always start with the
     * placeholder entry built by _create_two_all or _create_three_all.
     */
    private val _type_one_list=ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    private val _type_two_list=ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    private val _type_three_list=ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    private val _store_menu_list=ArrayList<MenuListModel>()

    /**
     * True while both receivers are registered, so the unregister calls run only once even though
     * finish and onDestroy both reach them.
     */
    private var _br_tag=true
    /**
     * Registered for "_refresh_store_list"; its body is empty, so that broadcast changes nothing
     * on this screen.
     */
    private val _br=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }
    /**
     * Rebuilds the lower category columns when a level reports a pick; an intent without a
     * matching "_shop_type" leaves everything as it is.
     */
    private val _br_get_shop_type_list=object :BroadcastReceiver(){
        override fun onReceive(_context: Context?, _intent: Intent?) {
            when(_intent?.getStringExtra("_shop_type")){
                "_one"->{
                    // Picking at level one invalidates both lower levels, so their ids are cleared
                    // before the level-two column is rebuilt.
                    _shop_type_one_id=_intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_two_id=""
                    _shop_type_three_id=""

                    _type_two_list.clear()
                    _type_three_list.clear()
                    // Level two shows its placeholder as selected; level three gets only an
                    // unselected placeholder, because no level-two parent is chosen yet.
                    _create_two_all(true)
                    _create_three_all(false)

                    // Appends children of the chosen level-one id after the placeholder, clearing
                    // stale highlights. Example: picking id "5" adds every item whose parent_id is
                    // "5". An empty id matches nothing, because empty parent_ids are skipped.
                    for (i in 0.._type_all_list.size-1){
                        if (_type_all_list[i].parent_id.isNotEmpty()){
                            if(_type_all_list[i].parent_id==_shop_type_one_id){
                                _type_all_list[i].select=false
                                _type_two_list.add(_type_all_list[i])
                            }
                        }
                    }
                    // New adapters are created instead of notifying the old ones, so each column
                    // rebinds to the rebuilt list.
                    findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter= StoreShopTypeListAdpater("_two",this@StoreRecipientAddShopListActivity,_type_two_list,R.layout.activity_store_shop_type_list_item_layout_kt)
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter= StoreShopTypeListAdpater("_three",this@StoreRecipientAddShopListActivity,_type_three_list,R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_two"->{
                    // Level one stays as it was; only level three is reset and refilled with the
                    // children of the new level-two id.
                    _shop_type_two_id=_intent.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_three_id=""

                    _type_three_list.clear()
                    _create_three_all(true)

                    for (i in 0.._type_all_list.size-1){
                        if (_type_all_list[i].parent_id.isNotEmpty()){
                            if(_type_all_list[i].parent_id==_shop_type_two_id){
                                _type_all_list[i].select=false
                                _type_three_list.add(_type_all_list[i])
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter= StoreShopTypeListAdpater("_three",this@StoreRecipientAddShopListActivity,_type_three_list,R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_three"->{
                    // Level three has no column below it, so its pick is only recorded until the
                    // sure button reads it.
                    _shop_type_three_id=_intent.getStringExtra("_shop_type_id") ?: ""
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

        // Registered after _init_view, so the fragment's first refresh and both presenter requests
        // are already underway at this point.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_store_list",_br)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_shop_type_list",_br_get_shop_type_list)
    }

    private fun _init_view(){
        _init_action(R.layout.activity_store_recipient_add_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text=_activity_title

        // The default sort label starts highlighted, matching _store_number_click being 0 and no
        // _order_by set.
        findViewById<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#148f70"))
        _presenter_store_list(this)._get_store_list()

        // Needs a StoreRecipientAddShopListFragment declared in the layout under this id; if the
        // fragment is absent or of another type, this cast throws.
        _store_shop_list_fragment_model=supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment) as StoreRecipientAddShopListFragment
        // The order id is set before the first refresh so that the initial load already uses it; a
        // missing extra becomes an empty string.
        _store_shop_list_fragment_model?._order_id = intent.getStringExtra("_param_order_id") ?: ""
        _store_shop_list_fragment_model?._get_refresh_data()

        _presenter_shop_type_list(this)._get_shop_type_list()
    }

    /**
     * Turns the stores into popup entries and ignores _result. A store with a null or empty id is
     * rewritten in place to "999", so _load_menu later treats it as all stores.
     */
    override fun _get_store_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        _store_menu_list.clear()
        for (i in 0.._model.size-1){
            if (_model[i].id.isNullOrEmpty()){
                _model[i].id="999"
            }
            _store_menu_list.add(MenuListModel(_model[i].id,_model[i].name))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._store_shop_list_shopping_cart->{
                startActivity<StoreBuyCartListActivity>()
            }
            // Returns to the default order: resets the toggle to 0 and sends an empty _order_by.
            R.id._store_list_search_default->{
                findViewById<RelativeLayout>(R.id._store_body_layout).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id._store_select_layout).visibility= View.GONE
                _store_number_click=0
                findViewById<ImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_default_icon)
                findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#148f70"))
                _store_shop_list_fragment_model?._order_by = ""
                _store_shop_list_fragment_model?._get_refresh_data()
            }
            R.id._store_list_search_number->{
                findViewById<RelativeLayout>(R.id._store_body_layout).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id._store_select_layout).visibility= View.GONE

                // First number tap after the default: 0 becomes 1, so the switch below sorts
                // descending. The sequence of taps then runs desc (state 2), asc (state 1), desc,
                // and so on.
                if(_store_number_click==0){
                    _store_number_click=1
                }

                findViewById<TextView>(R.id._store_list_search_default_txt).setTextColor(Color.parseColor("#000000"))
                when(_store_number_click){
                    1->{
                        _store_number_click=2
                        findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#148f70"))
                        findViewById<ImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_down_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt desc"
                        _store_shop_list_fragment_model?._get_refresh_data()
                    }
                    2->{
                        _store_number_click=1
                        findViewById<TextView>(R.id._store_list_search_number_txt).setTextColor(Color.parseColor("#148f70"))
                        findViewById<ImageView>(R.id._store_list_search_number_img).setImageResource(R.mipmap.store_up_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt asc"
                        _store_shop_list_fragment_model?._get_refresh_data()
                    }
                }
            }
            // Toggles between the filter panel and the list body; the two are never both visible.
            R.id._store_list_search_type->{
                if (findViewById<RelativeLayout>(R.id._store_select_layout).visibility== View.GONE){
                    findViewById<RelativeLayout>(R.id._store_select_layout).visibility= View.VISIBLE
                    findViewById<RelativeLayout>(R.id._store_body_layout).visibility= View.GONE
                }else{
                    findViewById<RelativeLayout>(R.id._store_body_layout).visibility= View.VISIBLE
                    findViewById<RelativeLayout>(R.id._store_select_layout).visibility= View.GONE
                }
            }
            R.id._store_shop_type_sure->{
                // The deepest non-empty level wins, and an empty level stops the descent. Example:
                // one="3", two="12", three="" gives "12"; one="3", two="", three="8" gives "3".
                if(_shop_type_one_id.isNotEmpty()){
                    _shop_type_id=_shop_type_one_id
                    if(_shop_type_two_id.isNotEmpty()){
                        _shop_type_id=_shop_type_two_id
                        if(_shop_type_three_id.isNotEmpty()){
                            _shop_type_id=_shop_type_three_id
                        }
                    }
                }else{
                    _shop_type_id=""
                }
                findViewById<RelativeLayout>(R.id._store_body_layout).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id._store_select_layout).visibility= View.GONE

                _store_shop_list_fragment_model?._type_id = _shop_type_id
                _store_shop_list_fragment_model?._get_refresh_data()
            }
            R.id._store_shop_type_clear->{
                // Re-requests the categories; on success the callback clears every pick and
                // rebinds all three columns. The panel stays open.
                _presenter_shop_type_list(this)._get_shop_type_list()
            }
            R.id._store_shop_list_finish->{
                finish()
            }
        }
    }

    override fun _get_shop_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<ShopTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // On failure nothing is reset, so the current picks and columns remain.
        if(_result){
            _shop_type_id=""
            _shop_type_one_id=""
            _shop_type_two_id=""
            _shop_type_three_id=""

            _type_all_list.clear()
            _type_one_list.clear()
            _type_two_list.clear()
            _type_three_list.clear()

            _type_all_list.addAll(_model)
            for (i in 0.._type_all_list.size-1){
                // Roots are items with parent_id "0" or empty. A root with an empty class_id is
                // pre-selected, so the column shows it as chosen.
                if(_type_all_list[i].parent_id=="0" || _type_all_list[i].parent_id.isNullOrEmpty()){
                    if(_type_all_list[i].class_id.isNullOrEmpty()){
                        _type_all_list[i].select=true
                    }
                    _type_one_list.add(_type_all_list[i])
                }
            }

            // Placeholders start unselected; level two holds no children until a level-one pick
            // arrives by broadcast.
            _create_two_all(false)
            _create_three_all(false)

            _load_recycler()
        }
    }

    /**
     * The placeholder has an empty class_id, so picking it yields an empty id. Its empty parent_id
     * keeps the child-matching loops from ever adding it to a level. Clearing first keeps it as
     * the list's only and first entry.
     */
    private fun _create_two_all(_param_select:Boolean){
        val _type_two_all=ShopTypeListModel.MsgModel.ObjModel()
        _type_two_all.class_id=""
        _type_two_all.class_name="全部"
        _type_two_all.select=_param_select
        _type_two_all.parent_id=""
        _type_two_list.clear()
        _type_two_list.add(_type_two_all)
    }

    private fun _create_three_all(_param_select: Boolean){
        val _type_three_all=ShopTypeListModel.MsgModel.ObjModel()
        _type_three_all.class_id=""
        _type_three_all.class_name="全部"
        _type_three_all.parent_id=""
        _type_three_all.select=_param_select
        _type_three_list.clear()
        _type_three_list.add(_type_three_all)
    }

    /**
     * Sets fresh layout managers and adapters on all three columns each time the category list
     * loads successfully.
     */
    private fun _load_recycler(){
        findViewById<RecyclerView>(R.id._store_shop_type_one_recycler).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).layoutManager= LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id._store_shop_type_one_recycler).adapter= StoreShopTypeListAdpater("_one",this,_type_one_list,R.layout.activity_store_shop_type_list_item_layout_kt)
        findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter= StoreShopTypeListAdpater("_two",this,_type_two_list,R.layout.activity_store_shop_type_list_item_layout_kt)
        findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter= StoreShopTypeListAdpater("_three",this,_type_three_list,R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_switch->{
                // Uses whatever _get_store_list has stored; before that callback arrives, the
                // popup opens empty.
                _load_menu(_store_menu_list)
            }
            R.id.action_search->{
                // Forwards the same order id extra to the search screen, which may be null if this
                // screen got none.
                startActivity<StoreRecipientAddShopSearchListActivity>("_param_order_id" to intent.getStringExtra("_param_order_id"))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each menu item's id is its _menu_id parsed as Int (0 when null), and its order is the list
     * index. A non-numeric id throws NumberFormatException here.
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>){
        val _menu=PopupMenu(this,findViewById<View>(R.id.action_search) as View)
        val menu=_menu.menu
        for (i in 0.._menu_list.size-1){
            menu.add(0,_menu_list[i]._menu_id?.toInt() ?: 0,i,_menu_list[i]._menu_name)
        }
        _menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(it: MenuItem?): Boolean {
                // Finds the first entry whose parsed id equals the tapped item id and stops there;
                // the title falls back to "全部" when that entry has no name.
                for (i in 0.._menu_list.size-1) {
                    when(it!!.itemId) {
                        _menu_list[i]._menu_id?.toInt() -> {
                            findViewById<TextView>(R.id._action_title)?.text = _menu_list[i]._menu_name ?: "全部"
                            _store_code=_menu_list[i]._menu_id.toString()

                            // "999" stands for all stores and is sent as an empty store id
                            _store_shop_list_fragment_model?._store_id = if (_store_code=="999") "" else _store_code
                            _store_shop_list_fragment_model?._get_refresh_data()
                            break
                        }
                    }
                }
                // Returns true for every tap, so the click counts as handled even when no entry
                // matched.
                return true
            }
        })
        _menu.show()
    }

    override fun onDestroy() {
        // Same guarded unregistration as in finish, for destruction that does not pass through
        // finish.
        if(_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.onDestroy()
    }

    override fun finish() {
        // Unregisters here as well, so no broadcast reaches this activity while it is finishing.
        if(_br_tag){
            _br_tag=false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.finish()
    }

    /**
     * Empty body: this screen takes no action for user permissions.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<out String> {
        // An empty array: this screen asks for no runtime permissions.
        return arrayOf()
    }
}
