/*
 * Shows the results of a lesson-library theme search in a refreshable recycler list. A key given
 * to _get_search, and each later refresh, goes to the theme-list presenter, which answers through
 * _get_lesson_library_theme_list. That callback builds the adapter from the first non-empty
 * result. After that it replaces or appends items according to the _refresh flag, and it toggles
 * the empty-state view and load-more.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.search

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_theme_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryThemeListInterface
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment
import java.util.ArrayList
import java.util.HashMap

class LessonLibrarySearchThemeFragment : RecyclerFragment(), ViewLessonLibraryThemeListInterface {
    private var _adapter: LessonLibrarySearchThemeAdapter? = null
    /**
     * Last key passed to _get_search. _get_refresh sends it again, so a pull-to-refresh repeats
     * the same search. It stays null until a search is made.
     */
    var _search_key: String? = null
    var _page: Int = 1
    private var _br_tag: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun _get_refresh_time(): Int {
        return 1500
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    override fun _get_refresh() {
        _presenter_lesson_library_theme_list(this)._get_lesson_library_search_theme_list(_search_key)
    }

    override fun _get_load() {
    }

    /*
    * 对外接口；获取搜索key，根据key查询数据
    * _param_search：搜索key
    * */
    fun _get_search(_param_search: String?) {
        _search_key = _param_search
        _presenter_lesson_library_theme_list(this)._get_lesson_library_search_theme_list(_search_key)
    }


    override fun _get_lesson_library_theme_list(_result: Boolean, _interface_name: String, _model: ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // A null page from the presenter is stored as page 1.
        this._page = _page ?: 1
        // Load-more is enabled only when a page holds exactly _HZ_PAGE_SIZE items. A page with
        // even one item fewer is taken as the last one.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("${""}")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        // If the first response is empty, the error view is shown and no adapter is made. The next
        // non-empty response therefore still comes through this branch.
        if (_adapter == null) {
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE
            }
            // A detached fragment has no activity. Returning here leaves _adapter null, so a later
            // callback can still create it.
            if (activity == null) {
                return
            }
            _adapter = LessonLibrarySearchThemeAdapter(activity as Context, _model, R.layout.fragment_lesson_library_search_theme_list_layout)
            _recycler_view.adapter = _adapter
        } else if (_refresh != null) {
            if (_refresh) {
                _adapter?.refresh(_model)
                if (_model.size == 0) {
                    _data_error.visibility = View.VISIBLE
                } else {
                    _data_error.visibility = View.GONE
                }
            } else {
                // Appended pages leave the empty-state view as it was.
                _adapter?.loadmore(_model)
            }
        }
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
