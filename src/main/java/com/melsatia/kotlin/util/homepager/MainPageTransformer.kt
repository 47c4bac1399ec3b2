package com.melsatia.kotlin.util.homepager

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 主页面切换: the page leaving fades out while the coming one fades in.
 */
class MainPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(_page: View, _position: Float) {
        _page.alpha = if (_position <= -1f || _position >= 1f) 0f else 1f - abs(_position)
    }
}
