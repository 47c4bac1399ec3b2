package com.melsatia.kotlin.util.auto.appbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * 首页顶部: the material AppBarLayout under the name the home layout uses.
 */
class AutoAppBarLayout @JvmOverloads constructor(_context: Context, _attrs: AttributeSet? = null) : AppBarLayout(_context, _attrs)
