/*
 * Shows two ArticleFragment lists in a tabbed ViewPager and keeps the tab labels showing counts
 * fetched from the server. onCreate builds the pager and tabs first, then getCount asks the server
 * for a one-item page whose JSON carries the pending and handled totals, and its handler rewrites
 * titles and pushes them back onto the tabs. Receivers registered through addReceivers rerun
 * getCount when their actions arrive. titles is read by the adapter's page titles, by initTabText
 * and by the count handler, so its index order must match the fragment order built in
 * getListFragment.
 */
package com.melsatia.org.article

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.article.fragment.ArticleFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import kotlinx.android.synthetic.main.activity_article_main.*

class ArticleMainActivity : BaseActivity() {
    // Index 0 labels the first fragment and index 1 the second; getCount overwrites both entries
    // with the counts appended in parentheses.
    protected var titles = arrayOf("未处理", "已处理")
    var position = 0
    protected var fragments = ArrayList<Fragment>()

    // Copies every titles entry onto the tab at the same index; the !! throws if a tab is missing,
    // so this only works once setupWithViewPager has created the tabs.
    protected fun initTabText() {
        val length = titles.size
        for (i in 0..length - 1) {
            val tab_title = titles[i]
            tablayout.getTabAt(i)!!.setText(tab_title)
        }
    }

    // Relabels just one tab, for when a page is selected.
    protected fun initTabText(position: Int) {
        val tab_title = titles[position]
        tablayout.getTabAt(position)!!.setText(tab_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_main)
        initTitle()
        title_text.text = "来文处理"
        initView()
        // Runs after initView so the tabs already exist when the response handler calls
        // initTabText.
        getCount()

        // Besides reloading the counts, this resends to actions named "artcleAction" plus the same
        // suffix each fragment received in getListFragment, so both lists hear about the change.
        addReceivers("artcleAction", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getCount()
                this@ArticleMainActivity.sendBroadcast(Intent("artcleActionN&content_status=Co"))
                this@ArticleMainActivity.sendBroadcast(Intent("artcleActionY"))
            }
        })

        addReceivers("refreshCount", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                getCount()
            }
        })

    }


    protected fun getCount() {
        // pageNo=1 and pageSize=1 keep the list part of the reply small, since only the count
        // fields are read.
        val url = CommonUtil.getUrl() + "/api/redTape/selectRedTapeListAjax?pageNo=" + 1 + "&pageSize=" + 1 + "&branch_id=" + CommonUtil.branchId + "&user_id=" + CommonUtil.userInfo.user_id
        HttpUtils().setUrl(url).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // A missing key gives null, which the string template shows as "(null)", while a
                // value that is not an Int makes the cast throw.
                val handledNumber = getJsonData(getResult()!!.obj.toString(), "handledNumber") as Int?
                val pendingNumber = getJsonData(getResult()!!.obj.toString(), "pendingNumber") as Int?
                titles[0] = "未处理" + "(" + pendingNumber + ")"
                titles[1] = "已处理" + "(" + handledNumber + ")"
                initTabText()
            }

            override fun hasError() {

            }
        })
    }

    fun initView() {
        initTitle()
        InitViewPager()
        setFragments(position)
    }

    fun setFragments(defaultIndex: Int) {
        getListFragment()
        position = defaultIndex
        if (fragments.size > 0) {
            myViewPager.setAdapter(SimpleFragmentPagerAdapter(
                    getSupportFragmentManager(), fragments))
            myViewPager.setOnPageChangeListener(MyOnPageChangeListener())
            // Using the fragment count as the offscreen limit keeps both pages alive instead of
            // recreating them on every swipe.
            myViewPager.setOffscreenPageLimit(fragments.size)
            myViewPager.setCurrentItem(defaultIndex)
            // setupWithViewPager builds the tabs from the adapter's getPageTitle, which is why
            // titles feeds both the adapter and initTabText.
            tablayout.setupWithViewPager(myViewPager)
        }
    }

    private fun InitViewPager() {

    }

    // The add order fixes the tab order, so the "N&content_status=Co" list sits at index 0 and the
    // "Y" list at index 1, matching titles.
    fun getListFragment(): List<Fragment> {
        fragments.add(ArticleFragment("N&content_status=Co"))
        fragments.add(ArticleFragment("Y"))
        return fragments
    }

    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            if (titles.size < position - 1) {
                return ""
            }
            return titles[position]
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        }

        override fun onPageSelected(index: Int) {
            // Records the selected index, then relabels that tab from the current titles entry.
            this@ArticleMainActivity.position = index
            initTabText(position)
        }

        override fun onPageScrollStateChanged(arg0: Int) {
        }
    }
}
