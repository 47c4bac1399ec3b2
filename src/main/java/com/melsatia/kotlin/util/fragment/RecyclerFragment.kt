package com.melsatia.kotlin.util.fragment

/** The app's name for the helper library's pull-to-refresh list fragment. */
typealias RecyclerFragment = qqkj.qqkj_library.view.recycler.RecyclerFragment
