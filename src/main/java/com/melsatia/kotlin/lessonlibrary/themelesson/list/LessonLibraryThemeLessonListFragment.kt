/*
 * Loads pages of theme lessons through the theme lesson presenter and shows them in the
 * RecyclerFragment's list. A refresh sends no page number, while load-more sends the page that the
 * last result reported. Both kinds of result arrive in _get_lesson_library_domain_list, which also
 * decides whether load-more stays enabled. The host activity calls _set_theme_id so requests use
 * its theme; until then "0" is sent. The adapter is created on the first non-empty result and
 * reused after that.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.list

import android.os.Bundle
import android.view.View

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_theme_lesson_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainListInterface
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment

class LessonLibraryThemeLessonListFragment: RecyclerFragment() , ViewLessonLibraryDomainListInterface {

    private var _adapter: LessonLibraryThemeLessonListAdapter? = null
    /**
     * Overwritten by every result callback, with 1 when the callback reports no page; _get_load
     * sends this value.
     */
    var _page: Int = 1 // 当前页
    private var _br_tag = true
    private var _theme_id: String? = "0" // 主题id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // SmartLayout 刷新监听
    override fun _get_data() {
        _smart_layout.autoRefresh() // 自动刷新数据
    }

    // LoadMore
    override fun _get_load() {
        // The second argument is an empty string here and in _get_refresh.
        _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_load(_theme_id, "", _page)
    }

    fun _set_theme_id(_param_theme_id: String?) {
        // Reaches the adapter only on the next result, because the adapter keeps its own _topic_id
        // copy.
        _theme_id = _param_theme_id // 主题id
    }

    // Refresh
    override fun _get_refresh() {
        _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_refresh(_theme_id, "")
    }

    // 课程列表结果
    override fun _get_lesson_library_domain_list(_result: Boolean, _interface_name: String, _model: ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // 判断是否可继续上拉操作
        this._page = _page ?: 1
        // A full page means more may follow: if the page size were 20, a result of 20 rows would
        // enable load-more and 19 would disable it.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {// 可加载
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        } else { // 不可加载
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter == null) { // 第一次加载
            // An empty first result shows the error view and creates no adapter, so the next
            // result takes this first-load branch again.
            if (_model.isEmpty()) { // 数据为空
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE // 隐藏数据加载出错
                // Returns without an adapter when the fragment has no activity; the model list
                // goes to the adapter as it is.
                _adapter = LessonLibraryThemeLessonListAdapter(activity ?: return, _model, R.layout.fragment_lesson_library_theme_lesson_list_layout)
                _adapter?._topic_id = _theme_id
                _recycler_view.adapter = _adapter
            }
        } else {
            // A null _refresh flag leaves the rows unchanged, though load-more was already
            // switched above.
            if (_refresh != null) {
                _adapter?._topic_id = _theme_id
                // true replaces the rows and checks again for an empty list; false appends the
                // page and leaves the error view as it is.
                if (_refresh) {
                    _adapter?.refresh(_model)
                    if (_model.isEmpty()) { // 数据为空
                        _data_error.visibility = View.VISIBLE
                    } else {
                        _data_error.visibility = View.GONE // 隐藏数据加载出错
                    }
                } else {
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

    /**
     * Returns the same 1500 as _get_refresh_time.
     */
    override fun _get_load_time(): Int {
        return 1500
    }

    override fun _get_refresh_time(): Int {
        return 1500
    }
}
