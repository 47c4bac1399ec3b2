/*
 * Chat tab holding a two-page pager of message and contact fragments with a sliding tab strip,
 * plus a search button that opens the contact search screen. The inflated view is cached, so
 * repeated onCreateView calls return the same view. onActivityCreated rebuilds the pager each time
 * with fresh child fragments and restores the last selected tab from _tab_position.
 */
package com.melsatia.kotlin.main.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsatia.org.dh.R
import com.zhy.autolayout.utils.AutoUtils
import hzkj.hzkj_data_library.ui.viewpager.BaseFragmentPagerAdapter
import hzkj.hzkj_data_library.ui.viewpager.TabViewPaper
import org.jetbrains.anko.startActivity

class MainInChatFragment : Fragment(),View.OnClickListener,
                           OnTabSelectListener{

    private var _view : View? = null

    override fun onCreateView(_inflater : LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // The layout is inflated and scaled by AutoUtils only once per fragment instance; later
        // calls reuse the cached view.
        if (_view == null){
            _view = _inflater.inflate(R.layout.fragment_chat_layout_kt,container,false)
            AutoUtils.auto(_view)
        }
        return _view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _init_view(_view)
    }

    private fun _init_view(_view : View?) {
        // Reads the fragment's own view rather than the parameter, so this must run after
        // onCreateView has returned a view.
        view!!.findViewById<FloatingActionButton>(R.id._fragment_chat_search).setOnClickListener(this)
        _init_tab_pager()
    }

    private val _tab_title = arrayOf("消 息","通讯录")
    private val _tab_fragment = ArrayList<Fragment>()
    private var _message_fragment : ChatInMessageFragment? = null
    private var _person_fragment : ChatInPersonFragment? = null

    fun _init_tab_pager(){
        _init_fragment_list()
        view!!.findViewById<TabViewPaper>(R.id._fragment_message_list_pager).adapter = BaseFragmentPagerAdapter(childFragmentManager,_tab_fragment,_tab_title)
        // A limit equal to the page count keeps both child fragments alive while the other tab is
        // shown.
        view!!.findViewById<TabViewPaper>(R.id._fragment_message_list_pager).offscreenPageLimit = _tab_fragment.size
        view!!.findViewById<TabViewPaper>(R.id._fragment_message_list_pager).currentItem = _tab_position
        view!!.findViewById<SlidingTabLayout>(R.id._fragment_message_list_tab).setViewPager(view!!.findViewById<TabViewPaper>(R.id._fragment_message_list_pager))
        view!!.findViewById<SlidingTabLayout>(R.id._fragment_message_list_tab).setOnTabSelectListener(this)
    }

    fun _init_fragment_list(){
        // Clearing first keeps the list at exactly two entries when the pager is rebuilt; each
        // call also replaces the fragment that _get_org_list reaches.
        _tab_fragment.clear()
        _message_fragment = ChatInMessageFragment()
        _person_fragment = ChatInPersonFragment()
        _tab_fragment.add(_message_fragment ?: ChatInMessageFragment())
        _tab_fragment.add(_person_fragment ?: ChatInPersonFragment())
    }

    fun _get_org_list(){
        // Does nothing until _init_fragment_list has created the contact fragment.
        _person_fragment?._get_org_list()
    }

    private var _tab_position = 0
    /**
     * Both select and reselect record the tab so the next pager rebuild reopens it.
     */
    override fun onTabReselect(position: Int) {
        _tab_position = position
    }

    override fun onTabSelect(position: Int) {
        _tab_position = position
    }

    override fun onClick(_view : View?) {
        when(_view?.id){
            R.id._fragment_chat_search -> {
                activity?.startActivity<SearchContactListActivity>()
            }
        }
    }
}
