/*
 * Shows one search screen with up to four matching themes and up to four matching lessons for
 * `_search_key`. Both requests fire on first view creation and again on each `_get_search`. Themes
 * return through `_get_lesson_library_theme_list` and lessons through
 * `_get_lesson_library_domain_list`. Each callback trims the reply to its first four items and
 * builds a new adapter. It also sets up a "more" text that either broadcasts a page switch or
 * shows a fixed message. Callbacks that arrive before `_init_layout` find the views null, so their
 * `?.` calls do nothing.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_lesson_library_theme_list
import hzkj.hzkj_data_library.base.global._presenter_lesson_library_theme_lesson_list
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryDomainListInterface
import hzkj.hzkj_data_library.data.view.ekinder.lessonlibrary.ViewLessonLibraryThemeListInterface

class LessonLibrarySearchAllFragment : Fragment(), ViewLessonLibraryThemeListInterface, ViewLessonLibraryDomainListInterface
{
    // Cached root view; `onCreateView` reuses it, so the initial requests run once per fragment
    // instance rather than on every view recreation.
    private var _view                                       :View                                           ?   = null
    private var _adapter_theme                              :LessonLibrarySearchThemeAdapter                ?   = null
    private var _adapter_lesson                             :LessonLibrarySearchLessonAdapter               ?   = null
    // Should be set before the view is created so the first requests use it. It is also handed to
    // each new lesson adapter.
    var _search_key                                         :String                                         ?   = null

    private var _recycler_theme_view                        :RecyclerView                                   ?   = null
    private var _recycler_lesson_view                       :RecyclerView                                   ?   = null

    private var _txt_theme_more                             :TextView                                       ?   = null
    private var _txt_lesson_more                            :TextView                                       ?   = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        if (_view == null)
        {
            _view                               = inflater.inflate(R.layout.fragment_lesson_library_theme_lesson_all_layout, container, false)
            _init_layout(_view!!)
            _presenter_lesson_library_theme_list(this)._get_lesson_library_search_theme_list(_search_key)
            // The lesson presenter gets this fragment as its view, and the empty first argument is
            // fixed for search.
            _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_refresh("", _search_key)
        };  return _view
    }

    fun _get_search(_param_search :String ?)
    {
        // Every call re-sends both requests, and each reply replaces its adapter outright.
        _search_key                         = _param_search
        _presenter_lesson_library_theme_list(this)._get_lesson_library_search_theme_list(_search_key)
        _presenter_lesson_library_theme_lesson_list(this)._get_lesson_library_theme_lesson_list_refresh("", _search_key)
    }

    /** 1.加载子类 */
    private fun _init_layout(_view                          :View)
    {
        // The casts throw if the inflated layout lacks these ids or holds other view types.
        _recycler_theme_view                = _view.findViewById<View>(R.id._lesson_library_search_all_recycler_theme_view) as RecyclerView
        _recycler_lesson_view               = _view.findViewById<View>(R.id._lesson_library_search_all_recycler_lesson_view) as RecyclerView
        _txt_theme_more                     = _view.findViewById<View>(R.id._lesson_library_search_all_recycler_theme_more) as TextView
        _txt_lesson_more                    = _view.findViewById<View>(R.id._lesson_library_search_all_recycler_lesson_more) as TextView
        _recycler_theme_view ?.layoutManager = LinearLayoutManager(context)
        _recycler_lesson_view ?.layoutManager = LinearLayoutManager(context)
    }

    /** 2.1主题返回 */
    override fun _get_lesson_library_theme_list(_result                    :Boolean, _interface_name           :String,
                                                _model                     :ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel>,
                                                _error                     :String                    ?,
                                                _page                      :Int ?                     ,
                                                _refresh                   :Boolean ?                 ,
                                                _other                     :HashMap<String, Any> ?)
    {
        if (_result && _model.size > 0)
        {
            // The "more" link appears only when a fifth item exists. Exactly four results hide it,
            // because all of them fit.
            if (_model.size > 4)
            {
                _txt_theme_more ?.visibility  = View.VISIBLE
                _txt_theme_more ?.text        = "\u67e5\u770b\u66f4\u591a\u4e3b\u9898"
                // Broadcasts a fixed action with `_position` 1 for themes (2 is used for lessons);
                // the receiver is outside this fragment.
                _txt_theme_more ?.setOnClickListener{activity ?.sendBroadcast(Intent("_lesson_library_search_all_scroll_pager")
                        .putExtra("_position", 1))}
            }   else {
                _txt_theme_more ?.visibility  = View.GONE
            }; val _list = ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel>()
            // Keeps indices 0 to 3, so a 10-item reply shows 4 rows and a 2-item reply shows both.
            for ((i, it) in _model.withIndex())
            {
                if (i <= 3)
                {
                    _list.add(it)
                }
            }
            // Without an activity this returns after the "more" link was already updated, and the
            // previous adapter stays in place.
            _adapter_theme                  = LessonLibrarySearchThemeAdapter(activity ?: return, _list, R.layout.fragment_lesson_library_search_theme_list_layout)
            _recycler_theme_view ?.adapter = _adapter_theme
        }   else                            {
            // A failed or empty reply clears the list and shows a fixed message with no click
            // action.
            _recycler_theme_view ?.adapter = null
            _txt_theme_more ?.visibility  = View.VISIBLE
            _txt_theme_more ?.setOnClickListener(null)
            _txt_theme_more ?.text        = "\u6ca1\u6709\u66f4\u591a\u4e3b\u9898\u4e86"
        }
    }

    /** 2.2课程返回 */
    override fun _get_lesson_library_domain_list(_result                    :Boolean, _interface_name             :String,
                                                 _model                     :ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>,
                                                 _error                     :String                    ?,
                                                 _page                      :Int ?                     ,
                                                 _refresh                   :Boolean ?                 ,
                                                 _other                     :HashMap<String, Any> ?)
    {
        if (_result && _model.size > 0)
        {
            if (_model.size > 4)
            {
                _txt_lesson_more ?.visibility = View.VISIBLE
                _txt_lesson_more ?.text   = "\u67e5\u770b\u66f4\u591a\u8bfe\u7a0b"
                _txt_lesson_more ?.setOnClickListener{activity ?.sendBroadcast(Intent("_lesson_library_search_all_scroll_pager")
                        .putExtra("_position", 2))}
            }   else {
                _txt_lesson_more ?.visibility = View.GONE
            }; val _list = ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>()
            for ((i, it) in _model.withIndex())
            {
                if (i <= 3)
                {
                    _list.add(it)
                }
            }
            _adapter_lesson                 = LessonLibrarySearchLessonAdapter(activity ?: return, _list, R.layout.fragment_lesson_library_search_lesson_list_layout)
            // Assigned after construction so that row taps pass the search key on to the detail
            // screen.
            _adapter_lesson                 ?._search_key = _search_key
            _recycler_lesson_view ?.adapter = _adapter_lesson
        }   else                            {
            _recycler_lesson_view ?.adapter = null
            _txt_lesson_more ?.visibility = View.VISIBLE
            _txt_lesson_more ?.setOnClickListener(null)
            _txt_lesson_more ?.text       = "\u6ca1\u6709\u66f4\u591a\u8bfe\u7a0b\u4e86"
        }
    }
}
