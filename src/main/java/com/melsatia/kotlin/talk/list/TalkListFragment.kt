/*
 * Sends refresh and load-more requests to the talk list presenter and gets the results back
 * through _get_talk_list. That callback stores the page, turns load-more on or off by how full the
 * page is, and creates or updates the adapter. It also shows or hides the empty-data view. The
 * host activity's broadcast receiver calls _get_talk_refresh to run the same reload as a refresh.
 */
package com.melsatia.kotlin.talk.list

import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_talk_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkListModel.MsgModel.ObjModel.ListModel
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkListInterface

class TalkListFragment : RecyclerFragment(), ViewTalkListInterface {

    private var _adapter: TalkListAdpater? = null
    /**
     * Page number passed back by the presenter; _get_load sends it with the next load request.
     */
    var _page: Int = 1
    //----------broadcast---------------------------------------------------
    private var _br_tag: Boolean = true//广播是否注册
    //--------------------------LifeCycle--------------------------------------------------------
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }

   override fun _get_load_time(): Int {
       return 1000
   }

    override fun _get_refresh_time(): Int {
       return 1000
   }

   override fun _get_data() {
       _smart_layout.autoRefresh()
   }

    override fun _get_load() {
        _presenter_talk_list(this)._get_talk_list_load(_page)
    }

    fun _get_talk_refresh() {
        _presenter_talk_list(this)._get_talk_list_refresh()
    }

    override fun _get_refresh() {
        _presenter_talk_list(this)._get_talk_list_refresh()
    }

    override fun _get_talk_list(_result: Boolean, _interface_name: String, _model: ArrayList<ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        //列表中刷新
        this@TalkListFragment._page = _page ?: 1
        //加载
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }
        //刷新
        if (_adapter == null) {
            // The first result creates the adapter whatever _refresh says. Without a host activity
            // the callback returns here and skips the error view.
            _adapter = TalkListAdpater(activity ?: return, _model, R.layout.fragment_talk_item_layout_kt)
            _recycler_view.adapter = _adapter
        } else {
            // A null _refresh returns early, so neither the adapter nor the error view changes.
            _refresh ?: return
            if (_refresh) {
                _adapter?.refresh(_model)
            } else {
                _adapter?.loadmore(_model)
            }
        }
        //默认错误界面
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }
    }
}
