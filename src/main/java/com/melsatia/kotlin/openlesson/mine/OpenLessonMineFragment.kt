/*
 * Shows the paginated list of the user's open lessons inside a RecyclerFragment, with refresh and
 * load-more requests sent through the open lesson list presenter and results arriving in
 * _get_open_lesson_list. That callback records the page, enables load more only after a full page,
 * creates the adapter on the first result and later refreshes or appends, and toggles the empty
 * view. A receiver registered in onCreate and unregistered at most once in onDestroy reloads the
 * list on "_hz_open_lesson_mine_list".
 */
package com.melsatia.kotlin.openlesson.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonListInterface

import qqkj.qqkj_library.broadcast.BroadCastUtil

class OpenLessonMineFragment : RecyclerFragment(), ViewOpenLessonListInterface {

    private var _adapter: OpenLessonMineAdapter? = null

    /**
     * Holds the page reported by the last result, and _get_load sends it unchanged.
     */
    var _page = 1 //页数
    /**
     * Stays true until onDestroy unregisters the receiver, so the receiver is unregistered at most
     * once.
     */
    private var _br_tag = true

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            // Any matching broadcast triggers a full refresh; the intent's contents are ignored.
            _presenter_open_lesson_list()._get_open_lesson_mine_list_refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(activity)._get_broadcast("_hz_open_lesson_mine_list", _br)
    }

    /**
     * 绑定数据
     * */
    override fun _get_data() {
        _presenter_open_lesson_list()._get_open_lesson_mine_list_refresh()
    }

    override fun _get_refresh() {
        _presenter_open_lesson_list()._get_open_lesson_mine_list_refresh()
    }

    override fun _get_load() {
        _presenter_open_lesson_list()._get_open_lesson_mine_list_load(_page)
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun _get_open_lesson_list(_result: Boolean, _interface_name: String, _model: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {

        // The parameter shadows the field, hence this; a null page is stored as 1.
        this._page = _page ?: 1


        // A page shorter than _HZ_PAGE_SIZE ends loading, while an exactly full page leaves load
        // more on even if nothing follows it.
        when (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            true -> {
                _smart_layout.setEnableLoadMore(true)
                _hzkj_log("")
            }
            else -> {
                _smart_layout.setEnableLoadMore(false)
            }
        }

        when (_adapter == null) {
            true -> {
                // If the fragment is detached, the first result is dropped and _adapter stays
                // null, so the next result tries again to create it. The first result ignores
                // _refresh.
                if (activity == null) return
                _adapter = OpenLessonMineAdapter(activity, _model, R.layout.fragment_open_lesson_mine_list)
                _recycler_view.adapter = _adapter
            }
            else -> {
                // Once the adapter exists, a result with a null _refresh is dropped before the
                // empty view check.
                _refresh ?: return
                when (_refresh) {
                    true -> _adapter?.refresh(_model)
                    else -> _adapter?.loadmore(_model)
                }
            }
        }

        // This uses the parameter, not the field, so an empty result with a null page hides the
        // empty view even though the field was set to 1.
        when (_page == 1 && _model.size == 0) {
            true -> _data_error.visibility = View.VISIBLE
            else -> _data_error.visibility = View.GONE
        }
    }

    /**
     * The receiver is unregistered before super.onDestroy, while the activity reference is still
     * used.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
