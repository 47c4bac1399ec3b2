/*
 * Shows two course pages, public courses and the user's own courses, in a ViewPager paired with a
 * custom bottom bar. Both fragments are created once into _fragment_list, and the inner pager
 * adapter serves them by position. A swipe updates the action-bar title in onPageSelected, and it
 * updates the bottom bar's highlight once scrolling settles. A bottom-bar click sets both the
 * title and the current page. Either path keeps the title, page and bar in step.
 */
package com.melsatia.kotlin.openlesson

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.openlesson.main.OpenLessonMainFragment
import com.melsatia.kotlin.openlesson.mine.OpenLessonMineFragment
import com.melsatia.kotlin.util.homepager.MainPageTransformer
import com.melsatia.kotlin.util.homepager.MainViewPaper
import com.melsatia.kotlin.util.openlessonpager.OpenLessonBottomLayout
import com.melsatia.org.dh.R

class OpenLessonMainActivity : BaseActivity() {

    private var _br_tag = true

    private var _main_fragment: OpenLessonMainFragment? = null
    private var _mine_fragment: OpenLessonMineFragment? = null

    /**
     * Position 0 holds the public-course fragment and position 1 the my-courses fragment; the
     * adapter, the title mapping and the click handler all rely on this order.
     */
    private var _fragment_list: ArrayList<Fragment> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_open_lesson_layout_kt)
        _init_view()
    }

    private fun _init_view() {
        findViewById<TextView>(R.id._action_title).text = "公开课"

        _main_fragment = OpenLessonMainFragment()
        _mine_fragment = OpenLessonMineFragment()
        /*初始化fragment列表*/
        _fragment_list.add(_main_fragment ?: OpenLessonMainFragment())
        _fragment_list.add(_mine_fragment ?: OpenLessonMineFragment())

        // A limit of 2 keeps both pages attached, so switching tabs does not destroy the other
        // fragment's view.
        findViewById<MainViewPaper>(R.id._open_lesson_viewpager).offscreenPageLimit = 2
        findViewById<MainViewPaper>(R.id._open_lesson_viewpager)
                .setPageTransformer(true,MainPageTransformer())
        findViewById<MainViewPaper>(R.id._open_lesson_viewpager).adapter = OpenLessonFragmentAdapter(supportFragmentManager)
        findViewById<OpenLessonBottomLayout>(R.id._open_lesson_bottom_layout).setOnCallbackListener(OpenLessonCallBackListener())
        //viewpager 滚动监听
        findViewById<MainViewPaper>(R.id._open_lesson_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the bar is updated with the
                // target page once per swipe or jump rather than on every scroll frame.
                if (state == 2) {
                    findViewById<OpenLessonBottomLayout>(R.id._open_lesson_bottom_layout).setResidAndColor(findViewById<MainViewPaper>(R.id._open_lesson_viewpager).currentItem)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only positions 0 and 1 exist; any other value would leave the title unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> findViewById<TextView>(R.id._action_title).text = "公开课"
                    1 -> findViewById<TextView>(R.id._action_title).text = "我的课程"
                }
            }

        })
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    inner class OpenLessonFragmentAdapter(_fragment_manager: FragmentManager) : FragmentPagerAdapter(_fragment_manager) {
        override fun getItem(_position: Int): Fragment {
            return _fragment_list[_position]
        }

        override fun getCount(): Int {
            // Fixed at 2 to match the two fragments added in _init_view; getItem would throw
            // IndexOutOfBoundsException if the list held fewer.
            return 2
        }
    }

    /**
     * Turns bottom-bar clicks into page changes; setting currentItem also fires onPageSelected,
     * which writes the same title again.
     */
    inner class OpenLessonCallBackListener : OpenLessonBottomLayout.ICallbackListener {
        override fun click(_view_id: Int) {
            when (_view_id) {
                R.id.mineLessonLayout -> {
                    //我的课程
                    findViewById<TextView>(R.id._action_title).text = "我的课程"
                    // Changing the page here also reaches the settling callback, which refreshes
                    // the bottom bar for the new position.
                    findViewById<MainViewPaper>(R.id._open_lesson_viewpager).currentItem = 1
                }
                R.id.openLessonLayout -> {
                    //公开课
                    findViewById<TextView>(R.id._action_title).text = "公开课"
                    findViewById<MainViewPaper>(R.id._open_lesson_viewpager).currentItem = 0
                }            }
        }

    }
}
