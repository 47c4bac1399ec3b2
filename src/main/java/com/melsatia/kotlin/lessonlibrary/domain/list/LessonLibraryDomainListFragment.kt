/*
 * Lists 备课 - 领域 lessons page by page, filtered by theme and grade ids or by a search key.
 * _get_search and _get_search_type each reset the other kind of filter and request a refresh.
 * _get_refresh and _get_load resend the stored filters. Results return through
 * _get_lesson_library_domain_list, which creates the adapter on the first non-empty result and
 * afterwards replaces or appends rows. A broadcast registered in onCreate reruns the current
 * search, and onDestroy unregisters it once.
 */
package com.melsatia.kotlin.lessonlibrary.domain.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_domain_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainListInterface
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment
import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 备课 - 领域
 */

class LessonLibraryDomainListFragment : RecyclerFragment(), ViewLessonLibraryDomainListInterface {

    /**
     * Current search key; it is null while theme and grade filtering is active.
     */
    var _search_key: String? = null
    /**
     * Page number reported by the last result; it is sent with each load-more request.
     */
    var _page: Int = 1

    private var _theme_id: String? = null
    private var _theme_1_id: String? = null
    private var _theme_2_id: String? = null
    private var _grade_id: String? = null

    /**
     * The receiver is registered here and unregistered in onDestroy, so it lives as long as the
     * fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(activity)._get_broadcast("_hz_lesson_library_domain_list", _br)
    }

    /**
     * Starts the layout's automatic refresh instead of calling the presenter directly.
     */
    override fun _get_data() {
        _smart_layout.autoRefresh()
    }

    /**
     * Load-more repeats the current filters together with the stored page.
     */
    override fun _get_load() {
        _presenter_lesson_library_domain_list(this)?._get_lesson_library_domain_list_load(
            _theme_id,
            _theme_1_id,
            _theme_2_id,
            _grade_id,
            _search_key,
            _page
        )
    }

    override fun _get_load_time(): Int {
        return 1500
    }

    /**
     * A text search clears all four theme and grade ids, so the two kinds of filter are never
     * combined.
     */
    fun _get_search(_param_search: String?) {

        _theme_id = null
        _theme_1_id = null
        _theme_2_id = null
        _grade_id = null
        _search_key = _param_search

        _presenter_lesson_library_domain_list(this)?._get_lesson_library_domain_list_refresh(
            _theme_id,
            _theme_1_id,
            _theme_2_id,
            _grade_id,
            _search_key
        )
    }

    /**
     * A theme or grade filter clears the stored search key. The request itself is sent with an
     * empty string rather than null.
     */
    fun _get_search_type(
        _param_theme_id: String?,
        _param_theme_1_id: String?,
        _param_theme_2_id: String?,
        _param_grade_id: String?
    ) {

        _theme_id = _param_theme_id
        _theme_1_id = _param_theme_1_id
        _theme_2_id = _param_theme_2_id
        _grade_id = _param_grade_id
        _search_key = null

        _presenter_lesson_library_domain_list(this)?._get_lesson_library_domain_list_refresh(
            _theme_id,
            _theme_1_id,
            _theme_2_id,
            _grade_id,
            ""
        )
    }

    /**
     * Refresh sends the stored theme and grade ids and search key, the same ones _get_load and the
     * adapter use.
     */
    override fun _get_refresh() {
        _presenter_lesson_library_domain_list(this)?._get_lesson_library_domain_list_refresh(
            _theme_id,
            _theme_1_id,
            _theme_2_id,
            _grade_id,
            _search_key
        )
    }

    override fun _get_refresh_time(): Int {
        return 1500
    }

    /**
     * Presenter callback for both refresh and load-more results; _refresh tells the two apart.
     */
    override fun _get_lesson_library_domain_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {

        // A missing page number falls back to 1.
        this._page = _page ?: 1

        // Load-more stays on only when a full page of HZ_PAGE_SIZE rows came back. One row fewer
        // is treated as the last page.
        if (_model?.size == HttpRequestInterface.HZ_PAGE_SIZE) {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        // With no adapter yet, an empty result only shows the empty view. The adapter stays null,
        // so the next result tries creating it again.
        if (_adapter == null) {

            if (_model?.size == 0) {
                _data_error.visibility = View.VISIBLE
            } else {
                _data_error.visibility = View.GONE

                // Without an attached activity there is no Context for the adapter, so the result
                // is dropped.
                if (activity == null) {
                    return
                }

                _adapter = activity?.let {
                    LessonLibraryDomainListAdapter(
                        it,
                        _model,
                        R.layout.fragment_lesson_library_domain_list_layout
                    )
                }
                // The filters are copied before the adapter is attached, so taps open the detail
                // screen with the same filters.
                _adapter?._param_search = _search_key
                _adapter?._grade_id = _grade_id
                _adapter?._theme_1_id = _theme_1_id
                _adapter?._theme_2_id = _theme_2_id
                _adapter?._theme_id = _theme_id
                _recycler_view.adapter = _adapter
            }

        } else {

            // Once the adapter exists, a result that does not say whether it is a refresh is
            // ignored.
            if (_refresh == null) {
                return
            }

            _adapter?._param_search = _search_key
            _adapter?._grade_id = _grade_id
            _adapter?._theme_1_id = _theme_1_id
            _adapter?._theme_2_id = _theme_2_id
            _adapter?._theme_id = _theme_id

            // A refresh replaces the rows and re-evaluates the empty view. Load-more appends and
            // leaves the empty view as it was.
            if (_refresh) {
                _adapter?.refresh(_model)

                if (_model?.size == 0) {
                    _data_error.visibility = View.VISIBLE
                } else {
                    _data_error.visibility = View.GONE
                }
            } else {
                _adapter?.loadmore(_model)
            }
        }
    }

    /**
     * 资源搜索广播 - 搜索文字
     */
    private val _br = object : BroadcastReceiver() {
        // Any broadcast on this action reruns the search with the stored key, which also clears
        // the theme and grade ids.
        override fun onReceive(_context: Context?, _intent: Intent?) {
            _get_search(_search_key)
        }
    }

    private var _adapter: LessonLibraryDomainListAdapter? = null

    /**
     * Guards against unregistering the receiver twice.
     */
    private var _br_tag = true

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(activity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }


}
