/*
 * Shows a store's goods list through an embedded StoreShopListFragment and lets the user sort it,
 * filter it by a three-level category picker, or switch store from a popup menu. Two presenters
 * supply the store list and the category list through the interface callbacks. Those callbacks
 * fill the menu list and the category lists that the recyclers display. Taps on category rows come
 * back as local broadcasts that update the pending level ids. Confirming, sorting or switching
 * store writes _type_id, _order_by or _store_id on the fragment and then calls _get_refresh_data,
 * so the fragment holds the filter state while this activity only holds pending picks.
 */
package com.melsatia.kotlin.store.list.storeshop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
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
import kotlinx.android.synthetic.main.activity_store_list_layout_kt.*
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Receives the presenter callbacks for stores and categories and handles the sort, filter and cart
 * taps itself.
 */
class StoreShopListActivity : BaseActivity(), ViewStoreListInterface, ViewShopTypeListInterface, View.OnClickListener {


    /**
     * Sort state for the count column: 0 means count sorting is off, 1 means the next tap sorts
     * descending, and 2 means it sorts ascending.
     */
    private var _store_number_click: Int = 0
    private var _store_shop_list_fragment_model: StoreShopListFragment? = null
    private val _activity_title: String = "全部"
    /**
     * Starts as the same "999" marker that _get_store_list gives to stores without an id.
     */
    private var _store_code: String = "999"
    /**
     * _shop_type_id is only set on confirm and is what the fragment receives; the one/two/three
     * ids below are pending picks per level.
     */
    private var _shop_type_id: String = ""
    private var _shop_type_one_id: String = ""
    private var _shop_type_two_id: String = ""
    private var _shop_type_three_id: String = ""
    /**
     * _type_all_list holds the flat category list; the per-level lists hold references to its
     * entries, so changing select on one entry changes it in both lists.
     */
    private val _type_all_list: ArrayList<ShopTypeListModel.MsgModel.ObjModel> = ArrayList()
    private val _type_one_list: ArrayList<ShopTypeListModel.MsgModel.ObjModel> = ArrayList()
    private val _type_two_list: ArrayList<ShopTypeListModel.MsgModel.ObjModel> = ArrayList()
    private val _type_three_list: ArrayList<ShopTypeListModel.MsgModel.ObjModel> = ArrayList()
    /**
     * Filled by _get_store_list and read by _load_menu when the switch action is chosen.
     */
    private val _store_menu_list: ArrayList<MenuListModel> = ArrayList()
    /**
     * Stays true until the receivers are unregistered, so finish() followed by onDestroy()
     * unregisters them only once.
     */
    private var _br_tag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()

        // These are registered after the view is set up and unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_finish_store_shop_list", _br_finish)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_store_list", _br)
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_shop_type_list", _br_get_shop_type_list)
    }

    /**
     * _init_action must run first because it sets the layout, and the synthetic view references
     * used below need that layout to exist.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_store_list_layout_kt)
        _action_title.text = _activity_title
        _store_list_search_default_txt.setTextColor(Color.parseColor("#148f70"))
        // The result arrives in _get_store_list and only fills the store switch menu.
        _presenter_store_list(this)._get_store_list()
        // The non-null cast requires the layout to contain this fragment id.
        _store_shop_list_fragment_model = (supportFragmentManager.findFragmentById(R.id._store_shop_list_fragment) as StoreShopListFragment)
        _store_shop_list_fragment_model?._get_refresh_data(true)
        _presenter_shop_type_list(this)._get_shop_type_list()
    }

    /**
     * Rebuilds the menu list from scratch without checking _result; for an empty _model the range
     * 0..-1 runs no iterations and the menu ends up empty.
     */
    override fun _get_store_list(_result: Boolean, _interface_name: String, _model: ArrayList<StoreListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        _store_menu_list.clear()
        for (i in 0.._model.size - 1) {
            var _storeModel = _model[i]
            // a store without id gets "999", which is stripped again before it is passed on as store id
            if (_storeModel.id.isNullOrEmpty()) {
                // This writes into the model object itself, not into a copy.
                _storeModel.id = "999"
            }
            var _menu = MenuListModel(_storeModel.id, _storeModel.name)
            _store_menu_list.add(_menu)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._store_shop_list_shopping_cart -> {
                startActivity<StoreBuyCartListActivity>()
            }
            // Resetting the counter to 0 makes the next count tap start again with descending
            // order, and an empty _order_by turns server-side sorting off in the fragment.
            R.id._store_list_search_default -> {
                _store_body_layout.visibility = View.VISIBLE
                _store_select_layout.visibility = View.GONE
                _store_number_click = 0
                _store_list_search_number_img.setImageResource(R.mipmap.store_default_icon)
                _store_list_search_number_txt.setTextColor(Color.parseColor("#000000"))
                _store_list_search_default_txt.setTextColor(Color.parseColor("#148f70"))
                _store_shop_list_fragment_model?._order_by = ""
                _store_shop_list_fragment_model?._get_refresh_data(true)
            }
            R.id._store_list_search_number -> {
                _store_body_layout.visibility = View.VISIBLE
                _store_select_layout.visibility = View.GONE
                // Trace: from 0 the first tap sets 1, and case 1 applies descending order and
                // stores 2; the next tap hits case 2, applies ascending order and stores 1, so
                // taps keep alternating.
                if (_store_number_click == 0) {
                    _store_number_click = 1
                }
                _store_list_search_default_txt.setTextColor(Color.parseColor("#000000"))
                when (_store_number_click) {
                    1 -> {
                        _store_number_click = 2
                        _store_list_search_number_txt.setTextColor(Color.parseColor("#148f70"))
                        _store_list_search_number_img.setImageResource(R.mipmap.store_down_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt desc"
                        _store_shop_list_fragment_model?._get_refresh_data(true)
                    }
                    2 -> {
                        _store_number_click = 1
                        _store_list_search_number_txt.setTextColor(Color.parseColor("#148f70"))
                        _store_list_search_number_img.setImageResource(R.mipmap.store_up_icon)
                        _store_shop_list_fragment_model?._order_by = "handy_cnt asc"
                        _store_shop_list_fragment_model?._get_refresh_data(true)
                    }
                }
            }
            // Toggles between the category panel and the list body; nothing is reloaded here.
            R.id._store_list_search_type -> {
                if (_store_select_layout.visibility == View.GONE) {
                    _store_select_layout.visibility = View.VISIBLE
                    _store_body_layout.visibility = View.GONE
                } else {
                    _store_body_layout.visibility = View.VISIBLE
                    _store_select_layout.visibility = View.GONE
                }

            }
            // The deepest picked level wins, but a level counts only if the level above it is set:
            // with one="3", two="" and three="7" the id sent is "3".
            R.id._store_shop_type_sure -> {
                if (_shop_type_one_id.isNotEmpty()) {
                    _shop_type_id = _shop_type_one_id
                    if (_shop_type_two_id.isNotEmpty()) {
                        _shop_type_id = _shop_type_two_id
                        if (_shop_type_three_id.isNotEmpty()) {
                            _shop_type_id = _shop_type_three_id
                        }
                    }
                } else {
                    _shop_type_id = ""
                }
                _store_body_layout.visibility = View.VISIBLE
                _store_select_layout.visibility = View.GONE
                _store_shop_list_fragment_model?._type_id = _shop_type_id
                _store_shop_list_fragment_model?._get_refresh_data(true)
            }
            // Reloading the categories makes the callback reset every pending id and rebuild all
            // three lists; the fragment's _type_id stays unchanged until confirm is pressed.
            R.id._store_shop_type_clear -> {
                _presenter_shop_type_list(this)._get_shop_type_list()
            }
        }
    }

    /**
     * Does nothing on failure, so the previous lists and picks stay in place.
     */
    override fun _get_shop_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<ShopTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        if (_result) {
            _shop_type_id = ""
            _shop_type_one_id = ""
            _shop_type_two_id = ""
            _shop_type_three_id = ""
            _type_all_list.clear()
            _type_one_list.clear()
            _type_two_list.clear()
            _type_three_list.clear()
            _type_all_list.addAll(_model)
            for (i in 0.._type_all_list.size - 1) {
                // A category is top level when parent_id is "0" or null/empty; among those, an
                // entry with an empty class_id is marked selected.
                if (_type_all_list[i].parent_id == "0" || _type_all_list[i].parent_id.isNullOrEmpty()) {
                    if (_type_all_list[i].class_id.isNullOrEmpty()) {
                        _type_all_list[i].select = true
                    }
                    _type_one_list.add(_type_all_list[i])
                }
            }
            // After a reload, levels two and three hold only an unselected "全部" entry with an
            // empty class_id until a parent is picked.
            _create_two_all(false)
            _create_three_all(false)
            _load_recycler()
        }
    }

    private fun _create_two_all(_param_select: Boolean) {
        val _typeModel = ShopTypeListModel.MsgModel.ObjModel()
        _typeModel.class_id = ""
        _typeModel.class_name = "全部"
        _typeModel.select = _param_select
        _typeModel.parent_id = ""
        _type_two_list.clear()
        _type_two_list.add(_typeModel)
    }

    private fun _create_three_all(_param_select: Boolean) {
        val _typeModel = ShopTypeListModel.MsgModel.ObjModel()
        _typeModel.class_id = ""
        _typeModel.class_name = "全部"
        _typeModel.parent_id = ""
        _typeModel.select = _param_select
        _type_three_list.clear()
        _type_three_list.add(_typeModel)
    }

    /**
     * The tags "_one", "_two" and "_three" match the _shop_type values that _br_get_shop_type_list
     * switches on.
     */
    private fun _load_recycler() {
        this._store_shop_type_one_recycler.layoutManager = LinearLayoutManager(this)
        this._store_shop_type_two_recycler.layoutManager = LinearLayoutManager(this)
        this._store_shop_type_three_recycler.layoutManager = LinearLayoutManager(this)
        this._store_shop_type_one_recycler.adapter = StoreShopTypeListAdpater("_one", this, _type_one_list, R.layout.activity_store_shop_type_list_item_layout_kt)
        this._store_shop_type_two_recycler.adapter = StoreShopTypeListAdpater("_two", this, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)
        this._store_shop_type_three_recycler.adapter = StoreShopTypeListAdpater("_three", this, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    /**
     * Reads the level from the "_shop_type" extra and the picked id from "_shop_type_id", with a
     * missing id treated as "". Picking a level clears every level below it.
     */
    private val _br_get_shop_type_list: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            when (_intent?.getStringExtra("_shop_type")) {
                "_one" -> {
                    _shop_type_one_id = _intent?.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_two_id = ""
                    _shop_type_three_id = ""
                    _type_two_list.clear()
                    _type_three_list.clear()
                    // Level two restarts with a selected "全部" entry; level three restarts with an
                    // unselected one until a level-two id is picked.
                    _create_two_all(true)
                    _create_three_all(false)
                    for (i in 0.._type_all_list.size - 1) {
                        var _parentId = _type_all_list[i].parent_id
                        // Entries with an empty parent_id are skipped, so picking a "全部" row
                        // (class_id "") adds no children and leaves that level with only its "全部"
                        // entry.
                        if (_parentId.length > 0) {
                            if (_parentId == _shop_type_one_id) {
                                // Children are added unselected, so a highlight from an earlier
                                // pick does not carry over.
                                _type_all_list[i].select = false
                                _type_two_list.add(_type_all_list[i])
                            }
                        }
                    }
                    // New adapters are created instead of notifying the old ones, which rebinds
                    // the rebuilt lists.
                    _store_shop_type_two_recycler.adapter = StoreShopTypeListAdpater("_two", this@StoreShopListActivity, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                    _store_shop_type_three_recycler.adapter = StoreShopTypeListAdpater("_three", this@StoreShopListActivity, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_two" -> {
                    _shop_type_two_id = _intent?.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_three_id = ""
                    _type_three_list.clear()
                    _create_three_all(true)
                    for (i in 0.._type_all_list.size - 1) {
                        var _parentId = _type_all_list[i].parent_id
                        if (_parentId.length > 0) {
                            if (_parentId == _shop_type_two_id) {
                                _type_all_list[i].select = false
                                _type_three_list.add(_type_all_list[i])
                            }
                        }
                    }
                    _store_shop_type_three_recycler.adapter = StoreShopTypeListAdpater("_three", this@StoreShopListActivity, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
                }
                "_three" -> {
                    // Level three has no level below it, so only the id is recorded.
                    _shop_type_three_id = _intent?.getStringExtra("_shop_type_id") ?: ""
                }
            }
        }
    }


    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The only refresh that passes false; every user-driven change here passes true.
            _store_shop_list_fragment_model?._get_refresh_data(false)
        }
    }

    private val _br_finish: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_list_menu, menu)
        return true
    }

    /**
     * Calls super after handling either item, so its return value is what the system receives.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                startActivity<StoreShopSearchListActivity>()
            }
            R.id.action_switch -> {
                _load_menu(_store_menu_list)
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Builds the popup each time it opens, using the list passed in at that moment. Each item id
     * is the store id parsed with toInt, so ids must be numeric strings; a null id becomes item id
     * 0, and the list index sets the order.
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>) {
        var _popupMenu: PopupMenu = PopupMenu(this, findViewById<View>(R.id.action_search) as View)

        var _menu: Menu = _popupMenu.menu
        for (i in 0.._menu_list.size - 1) {
            _menu.add(0, _menu_list[i]._menu_id?.toInt() ?: 0, i, _menu_list[i]._menu_name)
        }
        _popupMenu.setOnMenuItemClickListener { item ->
            for (i in 0.._menu_list.size - 1) {
                // The break stops at the first match, so with duplicate ids the first store in the
                // list sets the title and the store id.
                if (item.itemId == _menu_list[i]._menu_id?.toInt()) {
                    if (_action_title != null) {
                        _action_title.text = _menu_list[i]._menu_name ?: "全部"
                    }
                    _store_code = _menu_list[i]._menu_id.toString()
                    // The "999" given to stores without an id is removed here, so that entry
                    // passes an empty store id to the fragment. Only a code that is exactly "999"
                    // is cleared.
                    _store_shop_list_fragment_model?._store_id = if (_store_code == "999") "" else _store_code
                    _store_shop_list_fragment_model?._get_refresh_data(true)
                    break
                }
            }
            // Returning true reports the menu click as handled.
            true
        }
        _popupMenu.show()
    }

    /**
     * The guard makes the unregister calls in finish() and onDestroy() run only once, whichever
     * comes first.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_finish)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_get_shop_type_list)
        }
        super.onDestroy()
    }

    /**
     * The activity requests no runtime permissions, so the array is empty and _get_user_permission
     * has nothing to do.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

}
