/*
 * Pages the list through the purchase-list presenter and shows it with MaintainListAdpater. Both
 * the initial load and an external refresh call autoRefresh on _smart_layout, which leads to
 * _get_refresh. Load-more leads to _get_load, which sends the stored _page. The presenter is given
 * this fragment as its view, and _get_purchase_list takes each result. That method updates _page,
 * enables load-more only for a full page, and either creates the adapter or hands it the rows.
 */
package com.melsatia.kotlin.maintain.list

import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_purchase_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseListInterface

class MaintainListFragment : RecyclerFragment(), ViewPurchaseListInterface {
    private var _adapter: MaintainListAdpater? = null
    /**
     * Holds the page number from the last result and is sent back on the next load-more.
     */
    var _page = 1

    override fun _get_load_time(): Int = 1200

    override fun _get_refresh_time(): Int  = 1200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data() {
        this._smart_layout.autoRefresh()
    }

    /**
     * The public entry point used by the activity's broadcast receiver; it refreshes exactly as
     * the initial load does.
     */
    fun _get_refresh_data() {
        this._smart_layout.autoRefresh()
    }

    override fun _get_load() {
        _presenter_purchase_list(this)._get_purchase_list_load(1, _page)
    }


    override fun _get_refresh() {
        _presenter_purchase_list(this)._get_purchase_list_refresh(1)
    }

    override fun _get_purchase_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // A result without a page number resets paging to 1.
        this._page = _page ?: 1

        // Load-more stays on only for a full page; for example, if the page size were 10, 10 rows
        // keep it on and 7 rows turn it off.
        if (_model.size.equals(HttpRequestInterface._HZ_PAGE_SIZE)) {
            this._smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            this._smart_layout.setEnableLoadMore(false)
        }

        when (this._adapter) {
            null -> {
                // An empty first result shows _data_error and creates no adapter, so the next
                // result goes through this branch again.
                if (_model.size == 0) {
                    this._data_error.visibility = View.VISIBLE
                } else {
                    this._data_error.visibility = View.GONE

                    // If the fragment is no longer attached, no adapter is created and the rows
                    // are dropped.
                    val _context = activity ?: return
                    this._adapter = MaintainListAdpater(_context, _model, R.layout.fragment_maintain_list_layout)
                    this._recycler_view.adapter = this._adapter
                }
            }

            else -> {
                // Once an adapter exists, true sends the rows to refresh and false sends them to
                // loadmore, while a null flag leaves the adapter unchanged.
                when (_refresh) {
                    null -> {}

                    true -> this._adapter?.refresh(_model)

                    false -> this._adapter?.loadmore(_model)
                }
            }
        }
    }
}
