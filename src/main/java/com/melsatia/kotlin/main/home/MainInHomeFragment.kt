/*
 * Shows the home screen as a list of menu groups. A refresh asks the main-menu presenter for the
 * list with "3" and "1", and the result arrives through _get_main_menu_list from the view
 * interface this class implements. The first usable result builds MainInHomeTypeAdapter; later
 * ones replace or append rows according to the refresh flag and toggle _data_error for an empty
 * first page.
 */
package com.melsatia.kotlin.main.home

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._presenter_main_new_menu
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainNewMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainNewMenuListInterface

class MainInHomeFragment : RecyclerFragment(), ViewMainNewMenuListInterface {

    private var _adapter: MainInHomeTypeAdapter? = null

    private var _handle_count: Int = 0
    private var _rede_tape_count: Int = 0

    //当前页
    var _page = 1

    private var _br_tag = true

    private var _runnable_tag = true

    private val _handler_home = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        _set_recycler_background_color("#f5f7f6")
    }

    override fun _get_refresh() {
        //获取首页
        _presenter_main_new_menu(this)._get_main_new_menu_list("3", "1")
    }

    override fun _get_load() {

    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 0
    }

    /**
     * 首页数据
     */
    fun _get_main_home_data() {
        _presenter_main_new_menu(this)._get_main_new_menu_list("3", "1")
    }

    /**
     * 新版本首页首页数据
     */
    override fun _get_main_menu_list(_result: Boolean, _interface_name: String, _model: java.util.ArrayList<MainNewMenuListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: java.util.HashMap<String, Any>?) {
        // A null page is stored as 1, but the check below reads the raw parameter, so a null page
        // never shows the empty placeholder.
        this._page = _page ?: 1
        //数据初始化
        if (_adapter == null) {
            // Without an attached activity the result is dropped and _adapter stays null, so the
            // next result tries to build the adapter again.
            if (activity == null)
                return
            _adapter = MainInHomeTypeAdapter(
                    this.activity!!,
                    _model,
                    R.layout.fragment_main_menu_type_item_layout_kt
            )
            _recycler_view.layoutManager = LinearLayoutManager(this.activity!!)
            _recycler_view.adapter = _adapter
        } else {
            // Once the adapter exists, a null refresh flag drops the result, placeholder included;
            // true replaces the rows and false appends them.
            if (_refresh == null)
                return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }
        // Only an empty first page shows the placeholder: page 1 with 0 entries shows it, while
        // page 2 with 0 entries hides it.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }
}
