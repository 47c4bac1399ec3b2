/*
 * Fills a refreshable, pageable list with the user's temperature records. _get_data starts an auto
 * refresh, and the refresh and load-more callbacks ask the temperature list presenter for the
 * first page or for the page held in _page. The presenter answers through _get_temperature_list,
 * which stores the page number, turns load-more on only for a full page, creates the adapter on
 * the first answer and later replaces or appends rows, and finally toggles the empty-data view.
 */
package com.melsatia.kotlin.temperature.list

import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_temperature_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.data.view.ekinder.temperature.ViewTemperatureListInterface

/**
 * Body temperature record list
 */
class TemperatureListFragment : RecyclerFragment(), ViewTemperatureListInterface {

    /**
     * Initialization adapter
     */
    private var _adapter: TemperatureListAdpater? = null

    /**
     * Search keywords
     */
    var _search_key: String? = null

    /**
     * Current page
     */
    var _page: Int = 1

    private var _br_tag: Boolean = true

    /**
     * Refresh delay
     */
    override fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * Load more delay
     */
    override fun _get_load_time(): Int {
        return 1000
    }

    /**
     * Start loading by triggering a refresh
     */
    override fun _get_data() {
        this._smart_layout.autoRefresh()
    }

    /**
     * Refresh data callback
     */
    override fun _get_refresh() {
        _presenter_temperature_list()._get_temperature_list_refresh()
    }

    /**
     * Load more data callback
     */
    override fun _get_load() {
        // Sends the page number stored by the latest _get_temperature_list call, which starts at
        // 1.
        _presenter_temperature_list()._get_temperature_list_load(this._page)
    }

    /**
     * Interface callback
     */
    override fun _get_temperature_list(_result: Boolean,
                                       _interface_name: String,
                                       _model: ArrayList<ListModel>,
                                       _error: String?,
                                       _page: Int?,
                                       _refresh: Boolean?,
                                       _other: HashMap<String, Any>?) {
        // A null page from the presenter resets paging to 1.
        this._page = if (_page != null) {
            _page
        } else {
            1
        }
        // A page shorter than _HZ_PAGE_SIZE counts as the last one: with a page size of 10, ten
        // rows keep load-more on and seven rows turn it off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            this._smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            this._smart_layout.setEnableLoadMore(false)
        }
        if (null == this._adapter) {
            // With no attached activity there is no context for the adapter, so this answer is
            // dropped and the next one tries again.
            if (null == this.activity) {
                return
            }
            // The first answer becomes the adapter's list whatever _refresh says.
            this._adapter = TemperatureListAdpater(this.activity,
                    _model,
                    R.layout.item_temperature_list_layout_kt)
            this._recycler_view.adapter = this._adapter
        } else {
            // Once the adapter exists, an answer with a null _refresh is ignored, empty-view
            // update included.
            if (null == _refresh) {
                return
            }
            if (_refresh) {
                this._adapter?.refresh(_model)
            } else {
                this._adapter?.loadmore(_model)
            }
        }
        // The empty view shows only for an empty first page; an empty load-more page hides it.
        if (_page != null && _page == 1 && _model.size == 0) {
            this._data_error.visibility = View.VISIBLE
        } else {
            this._data_error.visibility = View.GONE
        }
    }

}
