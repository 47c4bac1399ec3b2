/*
 * Presents a three-level category picker, with top-level rows loaded through the presenter and
 * lower levels filled in as the user taps down the tree. _get_shop_type_list resets every chosen
 * id and list from a successful result. After that, the receiver _br handles row taps that come
 * back as broadcasts and rebuilds levels two and three. Rows placed in the level lists are the
 * same objects held in _type_all_list, except for the synthetic 全部 entries. The receiver is
 * registered in onCreate and must be unregistered once, through finish or onDestroy.
 */
package com.melsatia.kotlin.store.list.shoptype

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_shop_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.ShopTypeListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewShopTypeListInterface

import java.util.ArrayList
import java.util.HashMap

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
<pre>
    项目名        : DH
    包名          : com.melsatia.kotlin.store.list.shoptype
    描述          : 店铺分类
</pre>
 */

class StoreShopTypeListActivity : BaseActivity(), ViewShopTypeListInterface {
    /**
     * Confirmation dialog built by the reset menu action; it is kept here so its two buttons can
     * be restyled after creation.
     */
    private var _dialog: AlertDialog? = null
    private val _activity_title = "分类筛选"
    /**
     * Guards finish() and onDestroy() so the receiver is unregistered at most once.
     */
    private var _br_tag = true
    /**
     * Deepest non-empty chosen id, which the select menu action works out from the three level ids
     * below.
     */
    private var _shop_type_id = ""
    /**
     * Class id last tapped at each level, delivered by _br. An empty value means nothing was
     * chosen or a 全部 entry was tapped. Choosing a higher level clears the lower ones.
     */
    private var _shop_type_one_id = ""
    private var _shop_type_two_id = ""
    private var _shop_type_three_id = ""
    /**
     * Every category from the last successful load. Levels one to three hold subsets of these same
     * objects, and levels two and three also start with one synthetic 全部 entry.
     */
    private val _type_all_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    private val _type_one_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    private val _type_two_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()
    private val _type_three_list = ArrayList<ShopTypeListModel.MsgModel.ObjModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Receives the row taps that StoreShopTypeListAdpater broadcasts under this action;
        // unregistered in finish() or onDestroy().
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_shop_type_list", _br)
    }

    /**
     * Inflates the layout through BaseActivity, sets the title, and then starts the load that the
     * presenter reports back through _get_shop_type_list.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_store_shop_type_list_layout_kt)
        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title
        _presenter_shop_type_list(this)._get_shop_type_list()
    }

    /**
     * On failure nothing changes, so the previous lists stay on screen. On success all ids and
     * lists are cleared before refilling, which is also how the reset dialog wipes the picker.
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
            // A top-level entry is any entry whose parent_id is "0" or null/empty. A top-level
            // entry with an empty class_id starts highlighted. An empty result gives the range
            // 0..-1, which runs no iterations.
            for (i in 0.._type_all_list.size - 1) {
                if (_type_all_list[i].parent_id == "0" || _type_all_list[i].parent_id.isNullOrEmpty()) {
                    if (_type_all_list[i].class_id.isNullOrEmpty()) {
                        _type_all_list[i].select = true
                    }
                    _type_one_list.add(_type_all_list[i])
                }
            }
            // Levels two and three hold only their unselected 全部 entry until a top-level row is
            // tapped.
            _create_two_all(false)
            _create_three_all(false)
            _load_recycler()
        }
    }

    /**
     * Replaces level two with a single 全部 entry whose empty class_id makes a tap on it clear the
     * level-two choice. _param_select decides whether that entry is drawn highlighted.
     */
    private fun _create_two_all(_param_select: Boolean) {
        val _o = ShopTypeListModel.MsgModel.ObjModel()
        _o.class_id = ""
        _o.class_name = "全部"
        _o.select = _param_select
        _o.parent_id = ""
        _type_two_list.clear()
        _type_two_list.add(_o)
    }

    private fun _create_three_all(_param_select: Boolean) {
        val _o = ShopTypeListModel.MsgModel.ObjModel()
        _o.class_id = ""
        _o.class_name = "全部"
        _o.parent_id = ""
        _o.select = _param_select
        _type_three_list.clear()
        _type_three_list.add(_o)
    }

    /**
     * Each level gets its own adapter, and its _type tag tells the receiver which level a tapped
     * row belongs to.
     */
    private fun _load_recycler() {
        val _recycler_one = findViewById<RecyclerView>(R.id._store_shop_type_one_recycler)
        _recycler_one.layoutManager = LinearLayoutManager(this)
        val _recycler_two = findViewById<RecyclerView>(R.id._store_shop_type_two_recycler)
        _recycler_two.layoutManager = LinearLayoutManager(this)
        val _recycler_three = findViewById<RecyclerView>(R.id._store_shop_type_three_recycler)
        _recycler_three.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id._store_shop_type_one_recycler).adapter =
            StoreShopTypeListAdpater("_one", this, _type_one_list, R.layout.activity_store_shop_type_list_item_layout_kt)
        findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter =
            StoreShopTypeListAdpater("_two", this, _type_two_list, R.layout.activity_store_shop_type_list_item_layout_kt)
        findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter =
            StoreShopTypeListAdpater("_three", this, _type_three_list, R.layout.activity_store_shop_type_list_item_layout_kt)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.store_shop_type_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // Takes the deepest level for which every level above it is also set. For example,
            // one="3", two="" and three="9" gives "3".
            R.id.action_select -> {
                if (_shop_type_one_id.isNotEmpty()) {
                    _shop_type_id = _shop_type_one_id
                    if (_shop_type_two_id.isNotEmpty()) {
                        _shop_type_id = _shop_type_two_id
                        if (_shop_type_three_id.isNotEmpty()) {
                            _shop_type_id = _shop_type_three_id
                        }
                    }
                }
            }
            R.id.action_delete -> {
                // Confirming reloads from the presenter. A successful reply then clears every id
                // and list in _get_shop_type_list.
                _dialog = DialogUtil.getIns(this)._get_dialog_two_btn(
                    "提示", "确认重置吗？", "确定", "取消", DialogInterface.OnClickListener { _dialog, _which ->
                        _presenter_shop_type_list(this)._get_shop_type_list()
                    }, null
                )
                //设置确定按钮的颜色
                DialogUtil.getIns(this)._get_dialog_button_positive(_dialog).setTextColor(Color.parseColor("#148f70"))
                //设置取消按钮的颜色
                DialogUtil.getIns(this)._get_dialog_button_negative(_dialog).setTextColor(Color.parseColor("#148f70"))

            }
        }
        // Both handled items still return the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles row taps broadcast by StoreShopTypeListAdpater. The _shop_type extra names the
     * level, and _shop_type_id carries the tapped class_id, which is read as empty when it is
     * missing.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(_context: Context?, _intent: Intent?) {
            when (_intent?.getStringExtra("_shop_type")) {
                "_one" -> {
                    // A top-level tap clears the lower choices and rebuilds level two under a
                    // highlighted 全部, while level three drops back to its unselected 全部. For
                    // example, tapping id "5" lists every entry whose parent_id is "5". When the
                    // tapped id is empty, the isNotEmpty check leaves level two with 全部 alone.
                    _shop_type_one_id = _intent?.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_two_id = ""
                    _shop_type_three_id = ""
                    _type_two_list.clear()
                    _type_three_list.clear()
                    _create_two_all(true)
                    _create_three_all(false)
                    for (i in 0.._type_all_list.size - 1) {
                        if (_type_all_list[i].parent_id.isNotEmpty() && _type_all_list[i].parent_id == _shop_type_one_id) {
                            // Clears any highlight left from an earlier visit, since these objects
                            // persist in _type_all_list between taps.
                            _type_all_list[i].select = false
                            _type_two_list.add(_type_all_list[i])
                        }
                    }
                    // Fresh adapters are attached so the refilled lists are redrawn.
                    findViewById<RecyclerView>(R.id._store_shop_type_two_recycler).adapter =
                        StoreShopTypeListAdpater(
                            "_two",
                            this@StoreShopTypeListActivity,
                            _type_two_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt
                        )
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter =
                        StoreShopTypeListAdpater(
                            "_three",
                            this@StoreShopTypeListActivity,
                            _type_three_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt
                        )
                }
                "_two" -> {
                    // Applies the same narrowing one level down. Tapping the level-two 全部 stores
                    // an empty id, so level three keeps only its 全部 entry and the select action
                    // falls back to the top-level id.
                    _shop_type_two_id = _intent?.getStringExtra("_shop_type_id") ?: ""
                    _shop_type_three_id = ""
                    _type_three_list.clear()
                    _create_three_all(true)
                    for (i in 0.._type_all_list.size - 1) {
                        if (_type_all_list[i].parent_id.isNotEmpty() && _type_all_list[i].parent_id == _shop_type_two_id) {
                            _type_all_list[i].select = false
                            _type_three_list.add(_type_all_list[i])
                        }
                    }
                    findViewById<RecyclerView>(R.id._store_shop_type_three_recycler).adapter =
                        StoreShopTypeListAdpater(
                            "_three",
                            this@StoreShopTypeListActivity,
                            _type_three_list,
                            R.layout.activity_store_shop_type_list_item_layout_kt
                        )
                }
                "_three" -> {
                    // The last level has no children to list, so only its id is kept for the
                    // select action.
                    _shop_type_three_id = _intent?.getStringExtra("_shop_type_id") ?: ""
                }
            }
        }
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> = emptyArray()

    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
