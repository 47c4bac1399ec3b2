/*
 * Shows the processed ("已处理") readtape list in a paged RecyclerFragment and serves as the view
 * callback for the readtape list presenter. _get_load asks the presenter for page _page, and
 * refreshing asks for a fresh list. Both answers return through _get_readtape_list. That method
 * stores the page and turns load-more on only when a full page arrived. It creates the adapter on
 * the first answer and afterwards either replaces or appends rows. An empty first page shows
 * _data_error.
 */
package com.melsatia.kotlin.readtape.list

import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_readtape_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeListModel
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeListInterface

/**
 * 已处理 来文列表 Fragment
 */
class ReadtapeAlreadyListFragment : RecyclerFragment(), ViewReadtapeListInterface {

    /**
     * Created lazily inside the first presenter answer, so it stays null until data has arrived
     * once.
     */
    private var _adapter: ReadtapeAlreadyListAdpater? = null

    //页码
    var _page: Int = 1

    //开关 标记
    private var _br_tag = true


    //数据初始化数据
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }


    //加载数据调用逻辑
    override fun _get_load() {
        // Each request gets the presenter through _presenter_readtape_list, passing this fragment
        // as the callback target.
        _presenter_readtape_list(this)._get_readtape_already_list_load(_page)
    }

    //刷新数据调用逻辑
    fun _get_readtape_refresh() {
        // Public so that ReadtapeListActivity can force a reload when its refresh broadcast
        // arrives. It issues the same presenter call as _get_refresh.
        _presenter_readtape_list(this)._get_readtape_already_list_refresh()
    }

    override fun _get_refresh() {
        _presenter_readtape_list(this)._get_readtape_already_list_refresh()
    }

    /**
     * 已处理 来文 列表
     */
    override fun _get_readtape_list(
        _result: Boolean, _interface_name: String,
        _model: ArrayList<ReadtapeListModel.MsgModel.ObjModel.ContentPageModel.ListModel>,
        _error: String?, _page: Int?, _refresh: Boolean?,
        _other: HashMap<String, Any?>?
    ) {
        //加载的第几页，为空则为1
        this._page = _page ?: 1

        //是否启动加载 返回条数小于每页条数默认为加载结束
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            //启动加载
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            //关闭加载
            _smart_layout.setEnableLoadMore(false)
        }

        //是否初始化过 如果没有初始化 则新建
        if (_adapter == null) {
            //判断参数是否空 空视为错误
            if (this.activity == null) return
            // On the first answer, the received list itself becomes the adapter's backing list,
            // whatever _refresh says. If the fragment has no activity, the answer is dropped and
            // the adapter stays null for the next one.
            _adapter = ReadtapeAlreadyListAdpater(
                this.activity!!, _model, R.layout.fragment_readtape_list_item_layout
            )
            _recycler_view.adapter = _adapter
        } else {
            //是否为刷新操作 刷新清空整个数据
            if (_refresh == null) return
            // Once the adapter exists, a null _refresh drops the answer, and the empty-state
            // update below is skipped as well.
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }

        // _page here is the callback parameter, which shadows the field. A null page therefore
        // never shows the error view, even though the field was set to 1. An empty page 3 from
        // load-more hides _data_error just like a non-empty page.
        if (_page != null && _page == 1 && _model.size == 0)
            _data_error.visibility = View.VISIBLE
        else _data_error.visibility = View.GONE
    }


    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }

    /**
     * Both timing overrides return 1000 to the base RecyclerFragment.
     */
    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }
}
