package com.melsatia.kotlin.util.homepager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 主页面容器: the pages are switched by the bottom tabs, not by swiping.
 */
open class MainViewPaper @JvmOverloads constructor(_context: Context, _attrs: AttributeSet? = null) : ViewPager(_context, _attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?) = false

    override fun onInterceptTouchEvent(ev: MotionEvent?) = false
}
