/*
 * Hosts the attendance detail screen: a ViewPager holding two AttendRecordFragment pages with
 * codes have and no, a TabLayout over them, and a date picker opened from the title bar. A picked
 * date is pushed into both pages with setDate. After that, getCount loads the two totals into the
 * tab titles, and the attendRecordhave and attendRecordno broadcasts make the pages reload. The
 * views are built once, on first visibility. Later visibility and any attendRecord broadcast
 * repeat the count and reload steps.
 */
package com.melsatia.org.attendance.record

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.TimePickerView
import com.google.android.material.tabs.TabLayout
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.string.StringUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AttendRecordMainFragment : BaseFragment(R.layout.activity_article_main) {



    /**
     * These are set in getListFragment, and the date picker callback dereferences them with !!, so
     * it relies on initView having built the pager first.
     */
    var fragment1:AttendRecordFragment?=null
    var fragment2:AttendRecordFragment?=null

    var position = 0
    protected var fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Labels are indexed like the pages: 0 is have and 1 is no; getCount replaces both with labels
     * that carry counts.
     */
    protected var titles = arrayOf("已打卡", "未打卡")
    override fun firstInitViews(view: View?) {
    }

    override fun onFirstUserVisible() {
        initTitle()
        title_text.text="打卡明细"
        // Starts as today, which matches the default shift_date of each page.
        selectTimeStr = getTime(selectTimeDate)
        initView()

        getCount()
    }
    override fun onUserVisible() {
        getCount()
        // Each action is attendRecord plus a page's type code, so each page's own receiver reloads
        // its list.
        baseContext.sendBroadcast(Intent("attendRecordhave"))
        baseContext.sendBroadcast(Intent("attendRecordno"))

    }

    override fun onUserInvisible() {

    }

    /*
      设置tab
     */
    protected fun initTabText() {
       val length = titles.size
        for (i in 0 until length) {
            val s = titles[i]

            // Needs the view and both tabs to exist, which holds only after InitViewPager has
            // called setupWithViewPager.
            view!!.findViewById<TabLayout>(R.id.tablayout).getTabAt(i)!!.setText(s)
        }
    }

    protected fun initTabText(position: Int) {
        val s = titles[position]
        view!!.findViewById<TabLayout>(R.id.tablayout).getTabAt(position)!!.setText(s)
    }

    protected fun getCount() {


        val url: String =
            CommonUtil.getUrl() + "/api/attendance/selectTodayShiftAttendStatisticsAjax" + "?shift_date=" + selectTimeStr + "&user_id=" + CommonUtil.userInfo.user_id + "&branch_id=" + CommonUtil.branchId
        HttpUtils().setUrl(url).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // Both counts come from the response JSON; if a count is null, the label reads
                // e.g. 已打卡(null).
                val have_clock_number = getJsonData(result!!.obj.toString(), "have_clock_number") as Int?
                val no_clock_number = getJsonData(result!!.obj.toString(), "no_clock_number") as Int?
                titles[0] = "已打卡(" + have_clock_number + ")"
                titles[1] = "应到但未打卡(" + no_clock_number + ")"
                initTabText()
            }

            override fun hasError() {

            }
        })
    }

    var pvTime: TimePickerView? = null
    var selectTimeStr = ""
    var selectTimeDate = Date()

    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    fun initView() {

        initTitle()
        //初始化ViewPager
        InitViewPager()
        // position starts at 0, so the have page is shown first.
        setFragments(position)
        //时间选择器
        pvTime = TimePickerView.Builder(baseContext, TimePickerView.OnTimeSelectListener { date, v ->
            selectTimeDate = date

            selectTimeStr = getTime(date)
            // Both pages get the date before the broadcasts below, so their next getUrl uses it.
            fragment1!!.setDate(selectTimeStr)
            fragment2!!.setDate(selectTimeStr)
            getCount()
            baseContext.sendBroadcast(Intent("attendRecordhave"))
            baseContext.sendBroadcast(Intent("attendRecordno"))

        })//年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false)
            .setDividerColor(-0xbbbbbc)
            .setContentSize(21).setDecorView(null)
            .build()
        val title_right = this.title_right
        title_right.visibility = View.VISIBLE
        title_right.text = "选择日期"
        title_right.setOnClickListener {
            // With no date chosen yet, the picker opens on now; otherwise it opens on the last
            // chosen date.
            if (!StringUtils.checkNotEmpty(selectTimeStr)) {
                selectTimeDate = Date()
            }

            val calendar = Calendar.getInstance()
            calendar.time = selectTimeDate
            pvTime!!.setDate(calendar)
            pvTime!!.show()
        }

        (activity as BaseActivity).addReceivers("attendRecord", object : BroadcastReceiver() {
            // Any attendRecord broadcast refreshes the counts and passes the reload on to both
            // pages.
            override fun onReceive(context: Context?, intent: Intent?) {
                getCount()
                baseContext.sendBroadcast(Intent("attendRecordhave"))
                baseContext.sendBroadcast(Intent("attendRecordno"))
            }
        })

    }

    /**
     * 设置 viewpager的fragment
     */
    fun getListFragment(): List<Fragment> {
         // New pages get the type codes have and no, which decide their broadcast names and their
         // URL type.
         fragment1= AttendRecordFragment("have")
         fragment2= AttendRecordFragment("no")
        fragments.add(fragment1!!)
        fragments.add(fragment2!!)
        return fragments
    }

    fun setFragments(defaultIndex: Int) {
        view!!.findViewById<ViewPager>(R.id.myViewPager).currentItem = defaultIndex
    }

    private fun InitViewPager() {
        val pager = view!!.findViewById<ViewPager>(R.id.myViewPager)
        // Through childFragmentManager, the pages are managed as children of this fragment.
        pager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, getListFragment())
        pager.addOnPageChangeListener(MyOnPageChangeListener())
        view!!.findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(pager)
    }

    /**
     * viewpager 改变监听
     *
     */
    inner class MyOnPageChangeListener() : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            arg0: Int,
            arg1: Float,
            arg2: Int
        ) {
        }

        override fun onPageSelected(index: Int) {
            position = index
            // Reapplies the selected tab's label from titles, so the count text set by getCount
            // stays.
            initTabText(position)


        }

        override fun onPageScrollStateChanged(index: Int) {}

    }

    /**
     * viewpager fragment的适配器
     *
     */
    inner class SimpleFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Page titles come from the titles array, so page 1 reads 未打卡 until getCount replaces
            // it.
            return if (titles.size < position - 1) "" else titles[position]
        }
    }
}
