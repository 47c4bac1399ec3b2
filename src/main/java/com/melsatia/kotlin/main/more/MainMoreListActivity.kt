/*
 * Shows the full list of app menu entries, fetched from a presenter and split into two lists.
 * onCreate sets up a vertical list of groups and a four-column grid. onResume asks the presenter
 * for the menu data, and the presenter answers through _get_main_more_menu_list, which puts new
 * adapters on both lists. The action bar menu opens the settings list screen.
 */
package com.melsatia.kotlin.main.more

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.main.more.setting.MainMoreSettingListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_main_home_more_menu
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_main_more_list_layout_kt.*

import org.jetbrains.anko.startActivity

/**
 * 全部应用的界面
 */
class MainMoreListActivity : BaseActivity(), ViewMainMoreMenuListInterface {

    /**
     * 界面标题
     */
    private val _activity_title: String = "更多应用"

    /**
     * Left empty: this screen does no permission work of its own.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        // Returns an empty array, so no permissions are declared for this screen.
        return emptyArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    override fun onResume() {
        super.onResume()
        // The request is made in onResume, not onCreate, so the menu is fetched again each time
        // the screen comes back to the front, for example after the settings screen closes.
        _presenter_main_home_more_menu(this)._get_home_more_menu_list("")
    }

    /**
     * 初始化界面
     */
    private fun _init_view() {
        // Gets the layout id and runs before any synthetic view property is read, since those
        // properties look up views in the activity's content.
        _init_action(R.layout.activity_main_more_list_layout_kt)
        this._action_title.text = _activity_title
        // Nested scrolling is turned off on both lists, so neither sends nested scroll events to a
        // scrolling parent.
        this._main_more_menu_list_none_recycler?.isNestedScrollingEnabled = false
        this._main_more_menu_list_recycler?.isNestedScrollingEnabled = false
        this._main_more_menu_list_none_recycler.layoutManager = LinearLayoutManager(this)
        // The span count of 4 given to the decoration below matches the grid's four columns. The
        // decoration is added once here, while adapters are swapped on each resume, so spacing
        // does not stack.
        this._main_more_menu_list_recycler.layoutManager = GridLayoutManager(this, 4)
        this._main_more_menu_list_recycler.addItemDecoration(GridSpacingItemDecoration(4, 2, false))
    }

    /**
     * Only a successful result changes the screen. On failure the lists keep whatever adapters
     * they had, and the page, refresh and extra arguments are not used.
     */
    override fun _get_main_more_menu_list(_result: Boolean, _interface_name: String, _model: HomeMoreMenuListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            // user_list fills the flat grid and app_list fills the grouped list. Each response
            // builds new adapters rather than updating the old ones.
            this._main_more_menu_list_recycler?.adapter =

                    MainMoreListAdapter(_context = this,
                            _list = _model.user_list,
                            _layout = R.layout.fragment_main_menu_item_layout_kt)
            this._main_more_menu_list_none_recycler?.adapter =

                    MainMoreOneListAdapter(_context = this,
                            _list = _model.app_list,
                            _layout = R.layout.item_main_more_one_menu_layout_kt)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_setting_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_setting -> {
                // Opens the settings list screen. Returning true marks the menu item as handled.
                this.startActivity<MainMoreSettingListActivity>()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Only calls the superclass; no extra work is done on finish.
     */
    override fun finish() {
        super.finish()
    }
}
