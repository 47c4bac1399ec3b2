/*
 * Shows two swipeable task pages whose tabs follow the pager. onCreate sets type, inflates the
 * layout, hides the top view and calls initView. setFragments then fills fragments and binds the
 * adapter, the page listener and the TabLayout to the pager. Tab labels come from titles by index.
 * A receiver re-sends one broadcast action as two others.
 */
package com.melsatia.org.task

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.main.fragment.MainViewPaper
import com.melsatia.org.task.fragment.TaskFragment
import com.melsatia.org.task.fragment.TaskInstFragment

class TaskMainActivity : BaseActivity() {

    /**
     * Tab labels indexed by page, so their order must match the order getListFragment adds the
     * fragments.
     */
    protected var titles = arrayOf("待处理", "已处理")

    /**
     * Index of the shown page, set by setFragments and updated by the page listener on every
     * selection.
     */
    var position: Int = 0

    protected var fragments = ArrayList<Fragment>()

    protected fun initTabText() {
        val len = titles.size
        for (i in 0..len - 1) {
            val text = titles[i]
            // getTabAt returns null past the last tab, so this throws if the TabLayout has fewer
            // tabs than titles has entries.
            findViewById<TabLayout>(R.id.tablayout).getTabAt(i)!!.setText(text)
        }
    }

    protected fun initTabText(position: Int) {
        val text = titles[position]
        findViewById<TabLayout>(R.id.tablayout).getTabAt(position)!!.setText(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while the base onCreate
        // runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_main)
        initTitle()
        title_text.setText("我的待办")
        initView()
        val view = findViewById<View>(R.id.view_top)
        view.setVisibility(View.GONE)
        title_back!!.setOnClickListener { finish() }
        // Each _get_br_handle_list broadcast is re-sent as two separate actions, taskActiona and
        // taskActionInst.
        addReceivers("_get_br_handle_list", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                sendBroadcast(Intent("taskActiona"))
                sendBroadcast(Intent("taskActionInst"))
            }
        })
    }

    fun initView() {
        initTitle()
        InitViewPager()
        setFragments(position)
    }

    private fun InitViewPager() {}

    fun setFragments(position: Int) {
        getListFragment()
        this.position = position
        if (fragments.size > 0) {
            val myViewPager = findViewById<MainViewPaper>(R.id.myViewPager)
            // The adapter must be set before setupWithViewPager, which builds the tabs from the
            // adapter's count and page titles.
            myViewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments)
            myViewPager.setOnPageChangeListener(MyOnPageChangeListener())
            // A limit equal to the page count keeps both fragments alive instead of recreating
            // them as the user swipes.
            myViewPager.offscreenPageLimit = fragments.size
            myViewPager.currentItem = position
            findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(myViewPager)
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {}

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

        override fun onPageSelected(arg0: Int) {
            position = arg0
            // Re-applies the title text of the newly selected tab.
            initTabText(position)
        }

    }

    fun getListFragment(): List<Fragment> {
        fragments.add(TaskFragment("a"))
        fragments.add(TaskInstFragment())
        return fragments
    }


    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (titles.size < position - 1) "" else titles[position]
        }

    }
}
