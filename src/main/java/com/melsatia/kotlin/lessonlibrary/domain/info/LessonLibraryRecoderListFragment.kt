/*
 * Pages through the people who prepared one lesson, with an optional search key, in a refreshable
 * list. _set_lesson_id must be called before any loading, because _get_refresh and _get_load both
 * send _lesson_id and _search_key to the presenter. _get_search replaces the key and refreshes.
 * Results arrive in _get_lesson_library_recoder_list, which builds a new adapter on a refresh or
 * first result and appends rows on a load.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import android.view.View

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_lesson_library_recoder_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryRecoderListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryRecoderListInterface
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment

/**
 * 备课资料历史备课名单: who prepared a lesson, found by a part of their name.
 */
class LessonLibraryRecoderListFragment : RecyclerFragment(), ViewLessonLibraryRecoderListInterface {

    private var _adapter: LessonLibraryRecoderListAdpater? = null
    /**
     * Overwritten by each result, with a null page becoming 1; _get_load sends it unchanged.
     */
    var _page: Int = 1 // 当前页
    private var _lesson_id: String? = null // 课程id
    /**
     * Passed into each new adapter.
     */
    private var _activity_title: String? = null
    private var _search_key: String? = null

    fun _set_lesson_id(_param_lesson_id: String, _param_activity_title: String?) {
        _lesson_id = _param_lesson_id
        _activity_title = _param_activity_title
    }

    // 搜索老师姓名, null 清空
    fun _get_search(_param_search: String?) {
        // A null key clears the filter; the list is reloaded from a refresh rather than from the
        // current page.
        _search_key = _param_search
        _get_refresh()
    }

    override fun _get_data() {
        // Starts the layout's own refresh instead of calling the presenter directly.
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() {
        _presenter_lesson_library_recoder_list(this)._get_lesson_library_recoder_list_refresh(_lesson_id, _search_key)
    }

    override fun _get_load() {
        _presenter_lesson_library_recoder_list(this)._get_lesson_library_recoder_list_load(_lesson_id, _search_key, _page)
    }

    override fun _get_lesson_library_recoder_list(_result: Boolean, _interface_name: String, _model: ArrayList<LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        this._page = _page ?: 1
        // Load more stays on only when a page comes back exactly full; a page one row short turns
        // it off.
        _smart_layout.setEnableLoadMore(_model.size == HttpRequestInterface._HZ_PAGE_SIZE)
        if (_adapter == null || _refresh == true) {
            // If the fragment has no activity, the result is dropped and the adapter, list and
            // empty view stay as they were.
            _adapter = LessonLibraryRecoderListAdpater(_activity_title, activity ?: return, _model, R.layout.item_lesson_library_recoder_list_layout)
            _recycler_view.adapter = _adapter
        } else {
            _adapter?.loadmore(_model)
        }
        // The empty view shows only for an empty first page, so an empty later page keeps the rows
        // already listed.
        _data_error.visibility = if (this._page == 1 && _model.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun _get_load_time(): Int = 1500

    override fun _get_refresh_time(): Int = 1500
}
