/*
 * Hosts three search tabs (all, theme, lesson) in a pager with a sliding tab bar and puts a search
 * view in the options menu. Every query change is sent to all three fragments; losing focus sends
 * null to all three, restores the title and hides the search view. A broadcast carrying a tab
 * position lets other code switch the selected tab. The receiver is registered in onCreate and
 * removed once, from either finish or onDestroy, guarded by _br_tag. While search is shown, finish
 * only hides the search view instead of closing the activity.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

import com.amsen.par.searchview.AutoCompleteSearchView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 全部-主题-课程 搜索三合一
 */
class LessonLibrarySearchTabActivity: BaseActivity(), OnTabSelectListener {

    private val _activity_title = "搜索" //activity标题
    /**
     * Order must match _init_fragment_list: index 0 all, 1 theme, 2 lesson.
     */
    private val _tab_title = arrayOf("全部", "主题", "课程") //tab标题
    /**
     * Filled by _init_fragment_list; a second call would append three more fragments.
     */
    private val _tab_fragment = ArrayList<Fragment>() //tab-fragment的列表
    private var _search_all_fragment: LessonLibrarySearchAllFragment? = null
    private var _search_theme_fragment: LessonLibrarySearchThemeFragment? = null
    private var _search_lesson_fragment: LessonLibrarySearchLessonFragment? = null
    private var _menu: Menu? = null
    private var _search_view: AutoCompleteSearchView? = null
    /**
     * 1 while the search view has focus, 0 otherwise; finish decides whether to close from this.
     */
    private var _show_search = 0
    /**
     * Updated by the tab listeners and used as the pager's starting item, which is 0 on creation.
     */
    private var _tab_position = 0
    private var _br_tag = true

    override fun _get_user_permission() {}

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //注册广播
        BroadCastUtil.getIns(this)._get_broadcast("_lesson_library_search_all_scroll_pager", _br_pager)

        // The receiver is already registered before the views are built, so a broadcast arriving
        // now looks up the tab view.
        _init_view()
    }

    /**
     * 初始化页面
     */
    private fun _init_view(){
        _init_action(R.layout.activity_lesson_library_search_tab_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title

        _init_tab_pager()
    }

    /**
     * tab切换
     */
    override fun onTabReselect(position: Int) {
        // Reselecting and selecting both record the position and close the keyboard.
        _tab_position = position
        KeyBoardUtil._close_key_board(this, findViewById(R.id._lesson_library_search_edit))
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
        KeyBoardUtil._close_key_board(this, findViewById(R.id._lesson_library_search_edit))
    }

    /**
     * 初始化tab-page的fragment列表
     */
    fun _init_fragment_list(){
        // These fields keep the same instances that go into the pager, so search text reaches the
        // fragments that are shown.
        _search_lesson_fragment = LessonLibrarySearchLessonFragment()
        _search_theme_fragment = LessonLibrarySearchThemeFragment()
        _search_all_fragment = LessonLibrarySearchAllFragment()

        _tab_fragment.add(_search_all_fragment?:LessonLibrarySearchAllFragment())
        _tab_fragment.add(_search_theme_fragment?:LessonLibrarySearchThemeFragment())
        _tab_fragment.add(_search_lesson_fragment?:LessonLibrarySearchLessonFragment())
    }

    /**
     * tab切换--初始化pager
     */
    fun _init_tab_pager(){
        _init_fragment_list()

        findViewById<TabViewPaper>(R.id._lesson_library_search_pager).adapter = BaseFragmentPagerAdapter(supportFragmentManager, _tab_fragment, _tab_title)
        // Set to the fragment count, 3 here, so all tabs have their fragments kept alongside the
        // visible one.
        findViewById<TabViewPaper>(R.id._lesson_library_search_pager).offscreenPageLimit = _tab_fragment.size
        findViewById<TabViewPaper>(R.id._lesson_library_search_pager).currentItem = _tab_position
        // The tab bar is bound after the pager has its adapter and starting item.
        findViewById<SlidingTabLayout>(R.id._lesson_library_search_tab).setViewPager(findViewById(R.id._lesson_library_search_pager))
        findViewById<SlidingTabLayout>(R.id._lesson_library_search_tab).setOnTabSelectListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_search_menu, menu)
        _menu = menu

        // If the action view is not an AutoCompleteSearchView, the safe cast gives null and every
        // later _search_view call does nothing.
        _search_view = menu?.findItem(R.id.action_search)?.actionView as? AutoCompleteSearchView
        _search_view?.queryHint = "请输入关键字搜索主题/课程..."
        _search_view?.setOnQueryTextFocusChangeListener{ v, hasFocus ->
            if(!hasFocus){
                _search_lesson_fragment?._get_search(null)
                _search_theme_fragment?._get_search(null)
                _search_all_fragment?._get_search(null)

                findViewById<TextView>(R.id._action_title).text = _activity_title
                _search_view?.visibility = View.GONE
                _search_view?.isIconified = true

                _show_search = 0
            }else{
                findViewById<TextView>(R.id._action_title).text = ""
                _search_view?.visibility = View.VISIBLE
                _search_view?.isIconified = false

                _show_search = 1
            }
        }

        // Returning true consumes the close event, and the view is kept visible.
        _search_view?.setOnCloseListener {
            _search_view?.visibility = View.VISIBLE
            true
        }

        _search_view?.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            // Submit does nothing; searching happens on each text change instead.
            override fun onQueryTextSubmit(_query: String): Boolean { return true }

            override fun onQueryTextChange(_text: String): Boolean {
                // For example, typing "ab" fires two changes, "a" and then "ab", each refreshing
                // all three fragments.
                _search_lesson_fragment?._get_search(_text)
                _search_theme_fragment?._get_search(_text)
                _search_all_fragment?._get_search(_text)
                return true
            }
        })
        // The search view opens already expanded.
        _search_view?.isIconified = false
        return true
    }

    override fun finish() {
        KeyBoardUtil._close_key_board(this, findViewById(R.id._lesson_library_search_edit))

        // With search shown, the activity stays open; it closes only when _show_search is 0, which
        // the focus listener sets.
        if(_show_search == 1){
            _search_view?.visibility = View.GONE
            _search_view?.isIconified = true
        }else{
            if(_br_tag){
                _br_tag = false
                BroadCastUtil.getIns(this)._get_un_broadcast(_br_pager)
            }
            super.finish()
        }
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_pager)
        }
        super.onDestroy()
    }

    /**
     * Property initializers run during construction, so this receiver exists before onCreate
     * registers it.
     */
    private val _br_pager = object: BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            KeyBoardUtil._close_key_board(this@LessonLibrarySearchTabActivity, findViewById(R.id._lesson_library_search_edit))
            // A missing extra or null intent selects tab 0.
            findViewById<SlidingTabLayout>(R.id._lesson_library_search_tab).setCurrentTab(p1?.getIntExtra("_position", 0)?:0, true)
        }
    }
}
