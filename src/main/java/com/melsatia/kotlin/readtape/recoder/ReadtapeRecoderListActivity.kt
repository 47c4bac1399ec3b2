/*
 * Opens a screen titled "处理记录" that hosts a ReadtapeRecoderListFragment declared in its layout. It
 * copies the "_param_content_id" extra into the fragment and starts the first load. The id must be
 * assigned before _get_readtape_recocder_already_refresh, because that call sends it with the
 * request.
 */
package com.melsatia.kotlin.readtape.recoder

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

class ReadtapeRecoderListActivity : BaseActivity() {


    private var _already_fragment: ReadtapeRecoderListFragment? = null

    private val _activity_title = "处理记录"//标题

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {

        _init_action(R.layout.activity_readtape_recoder_already_list_layout_kt)

        //标题title
        val title = findViewById<TextView>(R.id._action_title)
        title.text = _activity_title

        // The cast throws if the layout has no fragment with this id or it is of another class.
        _already_fragment = supportFragmentManager.findFragmentById(R.id._readtape_recoder_already_list_fragment) as ReadtapeRecoderListFragment
        // A missing extra becomes an empty id rather than null.
        _already_fragment?._param_id = intent.getStringExtra("_param_content_id") ?: ""
        _already_fragment?._get_readtape_recocder_already_refresh()

    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {

        // No runtime permissions are asked for.
        return arrayOf()
    }


}
