/*
 * Loads the "now" open-lesson list into a RecyclerFragment through the presenter, which answers
 * through _get_open_lesson_list. The initial load and pull-to-refresh make the same refresh
 * request, and load-more sends the stored page.
 */
package com.melsatia.kotlin.openlesson.more

import android.view.View
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonListInterface

//即将开始

class OpenLessonNowMoreFragment : RecyclerFragment(),ViewOpenLessonListInterface{


    private var _adapter: OpenLessonMoreAdapter? = null

    /**
     * Holds the page number from the last callback, and _get_load sends it unchanged.
     */
    var _page = 1
    override fun _get_data() {
        _presenter_open_lesson_list(this)._get_open_lesson_now_list_refresh()
    }

    override fun _get_load() {
        _presenter_open_lesson_list(this)._get_open_lesson_now_list_load(_page)
    }

    override fun _get_refresh() {
        _presenter_open_lesson_list(this)._get_open_lesson_now_list_refresh()

    }


    /**
     * Handles both refresh and load-more results. A null page resets _page to 1.
     */
    override fun _get_open_lesson_list(_result: Boolean, _interface_name: String, _model: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?,_other:HashMap<String,Any>?) {

        //////////////////////初始化
        this._page = _page?:1

        //数据长度是否等于分页大小
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            // Only a result of exactly _HZ_PAGE_SIZE items keeps load-more on, and any shorter
            // page turns it off in the else branch.
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableLoadMore(false)
        }

        //adapter是否为空
        if (_adapter == null) {

            // If the fragment has no activity yet, the method returns here, so the adapter stays
            // unset and the empty view is not touched.
            _adapter = this@OpenLessonNowMoreFragment.activity?.let { it ->
                OpenLessonMoreAdapter(
                    it,
                    _model, R.layout.fragment_open_lesson_mine_list
                )
            } ?: return
            _recycler_view.adapter = _adapter
        } else {

            //刷新
            if (_refresh == null) return
            // A null refresh flag has already returned, which drops the result and skips the
            // empty-view update. A true flag replaces the rows and a false flag appends them.
            if (_refresh) {
                _adapter?.let { it.refresh(_model) }
            } else {
                _adapter?.let { it.loadmore(_model) }
            }
        }

        // The empty view appears only when page 1 comes back with no items. For example, an empty
        // page 2 hides it.
        if (_page != null && _page == 1 && _model.size == 0) {
            _data_error.visibility = View.VISIBLE
        } else {
            _data_error.visibility = View.GONE
        }

    }





    override fun _get_refresh_time(): Int = 1000

    override fun _get_load_time(): Int = 1000

}
