/*
 * Shows a paged, pull-to-refresh list of lesson-library themes under one parent id. `_get_data`
 * hands the first load to the refresh layout, and `_get_refresh` sends the presenter a request
 * that carries `_parent_id`. The presenter's reply comes back through
 * `_get_lesson_library_theme_list`. There, load-more is enabled only after a full page, the
 * adapter is built on the first non-empty reply, and later replies either replace or append rows.
 * `_set_parent_param` should run before loading, because it only stores values.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.list

import android.os.Bundle
import android.view.View

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_theme_list
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryThemeListInterface
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment

class LessonLibraryThemeSecondListFragment : RecyclerFragment(), ViewLessonLibraryThemeListInterface
{
    private var _adapter            :LessonLibraryThemeSecondListAdapter ?  = null
    // Page number from the last callback, set to 1 when the callback passes null.
    var _page                       :Int                                    = 1
    private var _br_tag             :Boolean                                = true
    // Parent id sent with every refresh request, and "0" until `_set_parent_param` replaces it.
    private var _parent_id          :String                                 = "0"
    private var _parent_level       :String                                 = "0"

    override fun onCreate(savedInstanceState: Bundle ?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun _get_data()
    {
        // Starts the layout's own refresh instead of calling the presenter directly.
        _smart_layout.autoRefresh()
    }

    override fun _get_load()
    {

    }

    override fun _get_refresh()
    {
        // Only `_parent_id` varies between requests; the null, "2" and empty-string arguments are
        // the same on every call.
        _presenter_lesson_library_theme_list(this)
                ._get_lesson_library_theme_list(null, _parent_id, "2", "")
    }

    override fun _get_load_time(): Int = 0

    override fun _get_refresh_time(): Int = 1500

    // Stores the parent values without reloading, so they affect the next refresh only.
    fun _set_parent_param(_param_parent_id :String, _param_parent_level :String)
    {
        _parent_id                  = _param_parent_id
        _parent_level               = _param_parent_level
    }

    override fun _get_lesson_library_theme_list(_result               :Boolean, _interface_name      :String,
                                                _model                :ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel>,
                                                _error                :String ?,
                                                _page                 :Int ?,
                                                _refresh              :Boolean ?,
                                                _other                :HashMap<String, Any> ?)
    {
        this._page                  = _page ?: 1
        // A reply exactly `_HZ_PAGE_SIZE` long suggests more pages. For example, with a size of
        // 20, a 20-item reply enables load-more and a 7-item reply disables it.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE)
        {
            _smart_layout.setEnableLoadMore(true)
            _hzkj_log("")
        }   else {
            _smart_layout.setEnableLoadMore(false)
        }
        if (_adapter == null)
        {
            // An empty first reply shows the error view and leaves `_adapter` null, so the next
            // reply tries to create it again.
            if (_model.size == 0)
            {
                _data_error.visibility = View.VISIBLE
                return
            };  _data_error.visibility = View.GONE
            // Returns with no adapter when the fragment has no activity.
            _adapter                = LessonLibraryThemeSecondListAdapter(activity ?: return,
                    _model, R.layout.fragment_lesson_library_theme_second_list_layout)
            _recycler_view.adapter  = _adapter
        }   else {
            // Once the adapter exists, a reply whose `_refresh` is null leaves the list unchanged.
            if (_refresh != null)
            {
                if (_refresh!!)
                {
                    // A refresh replaces all rows and re-evaluates the empty view. The load-more
                    // branch below only appends rows and leaves the error view as it is.
                    _adapter?.refresh(_model)
                    if (_model.size == 0)
                    {
                        _data_error.visibility = View.VISIBLE
                    }   else {
                        _data_error.visibility = View.GONE
                    }
                }   else {
                    _adapter?.loadmore(_model)
                }
            }
        }
    }

    override fun onDestroy()
    {
        if (_br_tag) {_br_tag = false}
        super.onDestroy()
    }
}
