/*
 * Shows the history list of lesson preparations in a fragment from the layout and adds a toolbar
 * search that filters it by teacher name. The title and lesson id come from intent extras and are
 * handed to the fragment, with the lesson id falling back to an empty string. _show_search records
 * whether search is open: focus on the search view sets it to 1 and clears the title, while focus
 * loss resets the fragment search, restores the title and sets it back to 0. finish is overridden
 * so that while searching it only collapses the search view.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.appcompat.widget.SearchView

import com.amsen.par.searchview.AutoCompleteSearchView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import kotlinx.android.synthetic.main.activity_lesson_library_recoder_list_layout_kt.*

/**
>*备课资料历史备课名单 activity界面
 */
class LessonLibraryRecoderListActivity : BaseActivity(), View.OnClickListener {

    private var _recoder_fragment: LessonLibraryRecoderListFragment? = null
    private var _search_view: AutoCompleteSearchView? = null

    //是否展开进行搜索， 0 否，1 是
    private var _show_search = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }


    //初始化view
    private fun _init_view() {
        _init_action(R.layout.activity_lesson_library_recoder_list_layout_kt)

        //设置title 名字
        _action_title.text = intent.getStringExtra("_activity_title")

        //获取fragment
        _recoder_fragment =
                supportFragmentManager.findFragmentById(R.id._lesson_library_info_recoder_fragment) as LessonLibraryRecoderListFragment

        //传递参数 activity_title 和 _lesson_id
        _recoder_fragment?._set_lesson_id(intent.getStringExtra("_lesson_id") ?: "",
                intent.getStringExtra("_activity_title"))

        // The standard button closes through the overridden finish, so with search open it only
        // collapses the search.
        _lesson_library_info_standard.setOnClickListener(this)
    }

    //按键回调
    override fun onClick(_view: View?) {

        when (_view?.id) {
            R.id._lesson_library_info_standard -> {
                //关闭界面
                finish()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)

        // The as? cast yields null when the action view is not an AutoCompleteSearchView, and then
        // every listener below is skipped.
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入老师姓名..."

        //设置焦点监听回调
        _search_view?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    // Focus loss calls _get_search with null, while typing passes the text itself.
                    _recoder_fragment?._get_search(null)

                    //设置title为intent赋值
                    _action_title.text = intent.getStringExtra("_activity_title")

                    _search_view?.visibility = View.GONE
                    _search_view?.isIconified = true

                    _show_search = 0
                } else {
                    _action_title.text = ""

                    _search_view?.visibility = View.VISIBLE
                    _search_view?.isIconified = false

                    _show_search = 1
                }
            }
        })

        //设置closed回调
        _search_view?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                // Returning true consumes the close, so SearchView's own clearing and collapsing
                // does not run and the view stays visible.
                _search_view?.visibility = View.VISIBLE
                return true
            }
        })

        //设置输入文字变化监听
        _search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(_query: String?): Boolean {

                // Submit does nothing extra because the fragment already got each change through
                // onQueryTextChange.
                return true
            }

            override fun onQueryTextChange(_text: String?): Boolean {

                // Called on every keystroke, and with an empty string when the text is cleared.
                _recoder_fragment?._get_search(_text)

                return true
            }

        })

        return true
    }


    override fun finish() {
        KeyBoardUtil._close_key_board(this, _lesson_library_info_keyboard)
        // _show_search goes back to 0 only in the focus-loss listener, so while it is 1 the
        // activity stays open and a later finish call is needed to close it.
        if (_show_search == 1) {
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        } else {
            super.finish()
        }
    }

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String>? {
        return arrayOf()
    }
}
