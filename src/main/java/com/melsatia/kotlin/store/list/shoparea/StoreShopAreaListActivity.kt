/*
 * Shows the shops for the shop id passed in the intent and lets the user narrow them by area. On
 * creation, _init_view starts two requests: one for the area list and one for the shop list with
 * no area filter. Results come back through the two interface callbacks. The area callback fills
 * _store_area_menu_list, which the toolbar switch item later turns into a popup menu. Picking an
 * entry in that popup asks for the shop list again, this time with the chosen area id.
 */
package com.melsatia.kotlin.store.list.shoparea

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.store.info.shopinfo.StoreShopInfoListAdapter
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_store_shop_area_list
import hzkj.hzkj_data_library.base.global._presenter_store_shop_info_list
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.store.StoreShopInfoListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopAreaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.store.ViewStoreShopInfoListInterface

/**
 * @description: 门店管理->门店列表->门店信息-分配情况
 */
class StoreShopAreaListActivity : BaseActivity(), ViewStoreShopInfoListInterface,
    ViewStoreShopAreaListInterface {

    //销毁标记
    private var _br_tag = true

    //门店区域列表
    private val _store_area_menu_list: ArrayList<MenuListModel> = ArrayList()

    /**
     * @description: 初始化view
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    /**
     * @description: 初始化view
     */
    private fun _init_view() {
        _init_action(R.layout.activity_store_shop_area_list_layout_kt)


        var _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = "分配情况"

        var _store_shop_area_recycler = findViewById<RecyclerView>(R.id._store_shop_area_recycler)
        _store_shop_area_recycler.layoutManager = LinearLayoutManager(this)

        // Both requests start together. The shop list first goes out with an empty area, the same
        // value that picking "全部" later sends, so the first load shows every area.
        _presenter_store_shop_area_list(this)._get_store_shop_area_list()
        _presenter_store_shop_info_list(this)
            ._get_area_shop_list(intent.getStringExtra("_shop_id"), "")


    }

    /**
     * @description: 加载menu
     */
    fun _load_menu(_menu_list: ArrayList<MenuListModel>) {

        var _view = findViewById<View>(R.id.action_switch)
        // The popup is anchored to the action_switch toolbar item from base_switch_menu. A new
        // popup is built each time that item is tapped.
        var _popupMenu = PopupMenu(this, _view)
        _popupMenu.menu.let { _menu ->

            for (_index in 0 until _menu_list.size) {
                // Each item id is the entry's _menu_id parsed as an Int, or 0 when it is null. The
                // item order follows the list index.
                _menu.add(
                    Menu.NONE,
                    _menu_list[_index]._menu_id?.toInt() ?: 0,
                    _index,
                    _menu_list[_index]._menu_name
                )
            }
        }


        _popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {


            override fun onMenuItemClick(item: MenuItem): Boolean {


                for (_index in 0 until _menu_list.size) {


                    // The clicked item is matched by comparing its id with each entry's parsed id,
                    // and the first match wins. Example: choosing the area with id "12" requests
                    // area "12", while "全部" (id "999") requests "".
                    if (item.itemId == _menu_list[_index]._menu_id?.toInt()) {


                        _presenter_store_shop_info_list(this@StoreShopAreaListActivity)
                            ._get_area_shop_list(
                                intent.getStringExtra("_shop_id"),
                                _menu_list[_index]._menu_id.toString().let { if (it == "999") "" else it }
                            )

                        break
                    }


                }

                // Returns true even when no entry matched, so every click counts as handled.
                return true
            }


        })
        _popupMenu.show()
    }

    /**
     * @description: 加载门店信息
     */
    override fun _get_shop_list(
        _result: Boolean, _interface_name: String,
        _model: ArrayList<StoreShopInfoListModel.MsgModel.ObjModel>, _error: String?, _page: Int?,
        _refresh: Boolean?, _other: HashMap<String, Any?>?
    ) {
        // A failed request or an empty result shows the error layout and hides the list. Example:
        // _result true with zero rows still shows the error layout.
        if (!_result || !(_model.size != 0)) {


            var _error_layout = findViewById<RelativeLayout>(R.id._error_layout)
            _error_layout.visibility = View.VISIBLE
            var _store_shop_area_recycler =
                findViewById<RecyclerView>(R.id._store_shop_area_recycler)
            _store_shop_area_recycler.visibility = View.GONE

        } else {

            var _error_layout = findViewById<RelativeLayout>(R.id._error_layout)
            _error_layout.visibility = View.GONE
            var _store_shop_area_recycler =
                findViewById<RecyclerView>(R.id._store_shop_area_recycler)
            _store_shop_area_recycler.visibility = View.VISIBLE

            if (_result) {

                // Each successful result gets a new adapter, which replaces whatever list was
                // shown before.
                _store_shop_area_recycler.adapter = StoreShopInfoListAdapter(
                    false,
                    this,
                    _model,
                    R.layout.item_store_shop_info_list_layout
                )

            }
        }


    }

    /**
     * @description: 门店area
     */
    override fun _get_store_shop_area_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<StoreShopAreaListModel.MsgModel.ObjModel>, _error: String?, _page: Int?,
        _refresh: Boolean?, _other: HashMap<String, Any?>?
    ) {


        // Clearing first stops repeated area results from piling up duplicate entries. Because of
        // this order, "全部" with id "999" is always the first entry.
        _store_area_menu_list.clear()

        var _menu = MenuListModel("999", "全部")

        _store_area_menu_list.add(_menu)
        for (index in 0 until _model.size) {

            var _model_data = _model[index]

            // An area with a null or empty id is changed in place to "999". Choosing that area
            // then sends an empty area, the same as "全部".
            if (_model_data.id.isNullOrEmpty()) {

                _model_data.id = "999"
            }

            var _menu = MenuListModel(_model_data.id, _model_data.sp_name)
            _store_area_menu_list.add(_menu)


        }
    }

    /**
     * @description: 创建菜单
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.base_switch_menu, menu)

        return true
    }

    /**
     * @description: 点击事件
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        when (item.itemId) {


            R.id.action_switch -> {


                // Uses whatever _store_area_menu_list holds when tapped. If the area result has
                // not arrived yet, the popup has no entries.
                _load_menu(_store_area_menu_list)
            }


        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * @description:  关闭时-重置销毁标记
     */
    override fun finish() {
        if (_br_tag) {


            _br_tag = false
        }
        super.finish()
    }

    /**
     * @description: 设置用户权限
     */
    override fun _set_user_permission() = arrayOf<String>()

    /**
     * 用户权限设置
     */
    override fun _get_user_permission() {

    }

}
