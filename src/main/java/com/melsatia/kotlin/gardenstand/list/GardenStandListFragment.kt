/*
 * Pages the garden-stand list through the presenter returned by _presenter_garden_stand_list and
 * shows it in the inherited recycler. Pull-to-refresh and the "_hz_garden_stand_list" broadcast
 * both ask for a refresh, load-more asks for the stored page, and every answer arrives in
 * _get_gardenstand_list. That callback stores the page, enables load-more only after a full page,
 * and either creates the adapter on the first non-empty result or refreshes or appends to it. The
 * receiver is registered in onCreate and unregistered at most once in onDestroy.
 */
package com.melsatia.kotlin.gardenstand.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandListInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil

class GardenStandListFragment : RecyclerFragment(), ViewGardenStandListInterface {


    //代表功能页数
    var _page = 1
    //adapter
    private var _adapter: GardenStandListAdpater? = null
    //广播标识
    private var _br_tag = true
    //广播
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any broadcast on the registered action reloads from the first page rather than
            // loading the next one.
            _presenter_garden_stand_list(this@GardenStandListFragment)._get_gardenstand_list_refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //广播注册
        BroadCastUtil.getIns(activity)._get_broadcast("_hz_garden_stand_list", _br)
    }

    /**
     *  显示
     */
    override fun _get_data() {
        // Showing the fragment starts the layout's automatic refresh instead of calling the
        // presenter directly.
        _smart_layout.autoRefresh()
    }


    /**
     *  上拉加载更多
     */
    override fun _get_load() {
        //加载更多数据
        _presenter_garden_stand_list(this)._get_gardenstand_list_load(_page)
    }

    /**
     *  下拉刷新
     */
    override fun _get_refresh() {
        _presenter_garden_stand_list(this)._get_gardenstand_list_refresh()
    }

    /**
     *  获取数据
     *  @param _result：结果
     *  @param _model：数据
     *  @param _page：功能页
     *  @param _refresh：是否刷新
     *  @param _other：其他数据
     */
    override fun _get_gardenstand_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A failed request keeps the page and load-more state; the error view shows only when no list is shown yet.
        if (!_result) {
            if (_adapter == null) {
                _data_error.visibility = View.VISIBLE
            }
            return
        }
        // The page from the response is the one passed to the next load-more request, and a
        // missing page number resets it to 1.
        this._page = _page ?: 1
        // Exactly _HZ_PAGE_SIZE items means more may follow. A shorter page, including an empty
        // one, turns load-more off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        //adapter
        //判断adapter在刷新前是否被初始化，如果已经初始化，则使用刷新或者加载更多，否则初始化
        if (_adapter == null) {
            // An empty first result shows the error view and creates no adapter, so the next
            // response takes this branch again.
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            }
            _data_error.visibility = View.GONE
            // Without an attached activity no adapter is created, but the page and load-more state
            // set above are kept.
            if(activity == null){
                return
            }
            _adapter = GardenStandListAdpater(activity!!, _model, R.layout.fragment_gardenstand_list_layout)
            _recycler_view.adapter = _adapter
        } else {
            // Once an adapter exists, true goes to refresh, false goes to loadmore, and null
            // leaves the rows unchanged.
            when (_refresh) {
                true -> _adapter?.refresh(_model!!)
                false -> _adapter?.loadmore(_model!!)
                null -> {}
            }
        }
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    /**
     *  生命周期结束的时候进行广播的回收操作
     */
    override fun onDestroy() {
        // The flag makes sure the receiver registered in onCreate is unregistered only once.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
