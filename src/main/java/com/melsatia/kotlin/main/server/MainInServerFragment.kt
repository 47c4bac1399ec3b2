/*
 * Shows the server menu as a three-column grid filled from presenter callbacks. A refresh or
 * _get_main_server_data asks _presenter_server_menu for the list with arguments "3" and "2", and
 * the result arrives in _get_server_menu_list. The first result builds the adapter and grid, while
 * later ones refresh or append depending on _refresh.
 */
package com.melsatia.kotlin.main.server

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_server_menu
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainMenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainServerListInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

class MainInServerFragment : RecyclerFragment(), ViewMainServerListInterface {

    private var _adapter: MainInServerAdapter? = null
    private var _br_tag = true
    /**
     * Holds the page number from the latest callback, or 1 when the callback sends none.
     */
    var _page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_data() {

    }

    override fun _get_refresh() {
        _presenter_server_menu(this)._get_server_menu_list("3", "2")
    }

    override fun _get_load() {

    }


    fun _get_main_server_data() {
        _presenter_server_menu(this)._get_server_menu_list("3", "2")
    }

    override fun _get_server_menu_list(_result: Boolean, _interface_name: String, _model: ArrayList<MainMenuListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1

        if (_adapter == null) {
            // With no attached activity no adapter is built, so the next callback takes this
            // first-result path again.
            if (activity == null) return
            _adapter = MainInServerAdapter(activity, _model, R.layout.fragment_main_menu_item_layout_kt)
            _recycler_view.layoutManager = GridLayoutManager(activity, 3)
            _recycler_view.addItemDecoration(GridSpacingItemDecoration(3, 10, false))
            _recycler_view.adapter = _adapter
        } else {
            // On later callbacks a null _refresh drops the result and leaves the error view as it
            // was.
            if (_refresh == null) return

            if (_refresh == true) _adapter?.refresh(_model)
            else _adapter?.loadmore(_model)
        }

        // This reads the callback's own _page parameter, not the field. Page 1 with zero items
        // shows _data_error, while page 2 with zero items or any non-empty page hides it.
        if (_page == null || _page != 1 || _model.size != 0) _data_error.visibility = View.GONE
        else _data_error.visibility = View.VISIBLE

    }
}
