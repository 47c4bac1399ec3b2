package hzkj.hzkj_data_library.ui.fragment

/** The data library's name for the helper library's pull-to-refresh list fragment. */
typealias RecyclerFragment = qqkj.qqkj_library.view.recycler.RecyclerFragment
