/*
 * Opens a screen titled "处理进度" that hosts a ReadtapeNoneRecoderListFragment declared in its
 * layout. It passes the "_param_content_id" extra to that fragment and then asks it to refresh.
 * The id must be set first, so that the refresh sees it.
 */
package com.melsatia.kotlin.readtape.recoder

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

class ReadtapeNoneRecoderListActivity : BaseActivity() {


    private var _none_fragment: ReadtapeNoneRecoderListFragment? = null

    private val _activity_title = "处理进度"//标题

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {

        _init_action(R.layout.activity_readtape_recoder_none_list_layout_kt)

        //标题title
        val title = findViewById<TextView>(R.id._action_title)
        title.text = _activity_title

        // The cast throws if the layout has no fragment with this id or it is of another class.
        _none_fragment = supportFragmentManager.findFragmentById(R.id._readtape_recoder_none_list_fragment) as ReadtapeNoneRecoderListFragment
        // A missing extra becomes an empty id rather than null.
        _none_fragment?._param_id = intent.getStringExtra("_param_content_id") ?: ""
        _none_fragment?._get_readtape_recoder_none_refresh()

    }

    override fun _get_user_permission() {

    }

    /**
     * No runtime permissions are asked for.
     */
    override fun _set_user_permission(): Array<String> {

        return arrayOf()
    }


}
