/*
 * Shows lesson search results as a paged list, requesting data from the lesson list presenter with
 * the current search key and receiving it back through the domain list callback. The first
 * non-empty result creates the adapter; later results either replace the list on refresh or append
 * to it on load-more. The search key changes when the hosting activity calls _get_search or when
 * the search broadcast, registered in onCreate and unregistered once in onDestroy, arrives. Each
 * result sets the stored page and turns load-more on or off.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_theme_lesson_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainListInterface
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 课程库搜索 -- 课程内容
 */
class LessonLibrarySearchLessonFragment: RecyclerFragment(), ViewLessonLibraryDomainListInterface {

    /**
     * Sent to the presenter on every request and copied to the adapter; null is passed through
     * as-is when the search is cleared.
     */
    var _search_key: String? = null //搜索内容
    private var _adapter: LessonLibrarySearchLessonAdapter? = null //列表适配器
    /**
     * Set from each result callback, so _get_load sends back whatever page the presenter last
     * returned.
     */
    var _page = 1 //当前页码

    /**
     * 广播--课程库搜索
     */
    private var _br_tag = true
    /**
     * Re-runs the current search without reading anything from the intent.
     */
    private val _br = object: BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            _get_search(_search_key)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The broadcast is registered here, and onDestroy removes it only while _br_tag is still
        // true.
        super.onCreate(savedInstanceState)
        //注册广播---课程库搜索
        BroadCastUtil.getIns(activity)._get_broadcast("_hz_lesson_library_search_lesson_list", _br)
    }

    override fun _get_load() {
        // Load-more passes _page; the first argument is always an empty string in this class.
        _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_load("", _search_key, _page)
    }

    override fun _get_refresh() {
        _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_refresh("", _search_key)
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    /**
     * The activity calls this on every query change and on focus loss (with null); it always
     * issues a refresh, never a page load.
     */
    fun _get_search(_param_search: String?) {
        _search_key = _param_search

        _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_refresh("", _search_key)
    }

    override fun _get_lesson_library_domain_list(_result: Boolean, _interface_name: String, _model: ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>,
                                                 _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {

        // A null page from the presenter resets to 1.
        this._page = _page ?: 1

        // A completely full page means more may exist; for example, any count below HZ_PAGE_SIZE
        // disables load-more.
        if(_model.size == HttpRequestInterface.HZ_PAGE_SIZE){
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }else{
            _smart_layout.setEnableLoadMore(false)
        }

        // An empty first result only shows the error view and returns, so the next result comes
        // back to this branch.
        if(_adapter == null){
            if(_model.size == 0){
                _data_error.visibility = View.VISIBLE
                return
            }else{
                _data_error.visibility = View.GONE
            }

            // A detached fragment has no activity, so the adapter is not built.
            activity ?: return

            _adapter = LessonLibrarySearchLessonAdapter(activity as Context, _model, R.layout.fragment_lesson_library_search_lesson_list_layout)
            _adapter?._search_key = _search_key
            _recycler_view.adapter = _adapter

        }else{
            // Once the adapter exists, a result without a refresh flag is ignored.
            if(_refresh == null) return

            _adapter?._search_key = _search_key

            // Refresh replaces the list and updates the error view; load-more appends and leaves
            // the error view unchanged.
            if(_refresh){
                _adapter?.refresh(_model)

                if(_model.size == 0){
                    _data_error.visibility = View.VISIBLE
                }else{
                    _data_error.visibility = View.GONE
                }

            }else{
                _adapter?.loadmore(_model)
            }
        }
    }

    override fun onDestroy() {
        // The flag ensures the receiver is unregistered only once.
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _get_refresh_time(): Int { return 1200 }

    override fun _get_load_time(): Int { return 1200 }
}
