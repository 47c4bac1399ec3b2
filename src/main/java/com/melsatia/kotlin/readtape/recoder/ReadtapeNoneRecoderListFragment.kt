/*
 * Holds the content id and page that the hosting activity sets. It also reports a 1000 ms refresh
 * time and a 1000 ms load time to RecyclerFragment.
 */
package com.melsatia.kotlin.readtape.recoder

import com.melsatia.kotlin.util.fragment.RecyclerFragment

class ReadtapeNoneRecoderListFragment : RecyclerFragment() {

    //            /=================================================自定义-对象定义-变量定义=================================================
    private var _br_tag = true

    //_param_id
    var _param_id = ""
    //_page
    var _page: Int = 1

    //       /=================================================数据刷新-函数=================================================

    fun _get_readtape_recoder_none_refresh() {

    }

    //                /=================================================页面继承-函数=================================================
    override fun _get_refresh() {

    }


    override fun _get_load() {

    }

    override fun _get_data() {

    }

    /**
     * Both times are in the same unit that RecyclerFragment expects from its other subclasses.
     */
    override fun _get_refresh_time(): Int {
        return 1000
    }

    override fun _get_load_time(): Int {
        return 1000
    }

    override fun onDestroy() {

        // Only ever cleared here, before the base class tears down.
        if (_br_tag) {
            _br_tag = false
        }
        super.onDestroy()
    }
}
