/*
 * Shows a whole-kindergarten statistics web page for today's date in a WebFragment. The page query
 * uses the branch id and `record_date`; no intent extras are read. `onCreate` runs `_init_view`,
 * which sets the layout and an empty title, then `_init_web`, which finds the fragment, creates
 * the loading dialog, loads the URL and installs the script bridge and progress callback. Home and
 * back both call `set_go_back` on the fragment instead of the default handling. The dialog is
 * dismissed 1.2 s after progress hits 99, and again when the activity is destroyed.
 */
package com.melsatia.kotlin.activitystate.web

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.ui.date.DateFormatUtil

import java.util.Date

class ActivityStateMainWebActivity : BaseActivity() {

    /**
     * Null until `_init_dialog`; each use is guarded with `?.`.
     */
    var _loading_util: LoadingUtil? = null
    /**
     * The empty text stays on screen until page progress reaches 99.
     */
    private val _activity_title = ""

    private var _url: String? = null

    /**
     * Assigned by a cast in `_init_web`; before that it is null, hence the `?.` in the key
     * handlers.
     */
    private var _web_fragment: WebFragment? = null

    override //设置用户权限
    /**
     * No permissions are listed: the array is empty.
     */
    fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

     override //获取用户权限
    fun _get_user_permission() {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _init_view()

    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {

        when (_item.itemId) {
            android.R.id.home //点击返回键
            -> {

                // The home item is consumed; the fragment's `set_go_back` alone decides the
                // outcome.
                _web_fragment?.set_go_back()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(_item)
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK//点击返回键
            -> {
                // Returning true for every back key means default back handling never runs here.
                _web_fragment?.set_go_back()

                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Covers destruction before the delayed dismiss has fired.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    private fun _init_view() {


        // Sets the layout that both the title lookup and the fragment lookup depend on.
        _init_action(R.layout.activity_activity_state_web_layout_kt)
        val _action_title = findViewById<TextView>(R.id._action_title)
        _action_title.text = _activity_title

        _init_web()

    }

    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    private fun _init_web() {
        val _fragment = supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment)
        // Throws if the layout has no WebFragment under this id.
        _web_fragment = _fragment as WebFragment

        // The date is today's, formatted by `_get_time_3`; a null context makes `branch_id` the
        // text "null".
        _url = _get_kinder_url() + "/api/pestrec/kinderStatisticsView?branch_id=" + get_app_context()?.let { get_branch_id(it) } +""+
                "&record_date="+ DateFormatUtil()._get_time_3(Date())

        _init_dialog()
        // `_url` was just assigned a non-null string, so the `?: ""` fallback is not taken; the
        // cast above ensures `!!` succeeds.
        _web_fragment?.set_web_url(_url ?: "", null, true, WebFileClient(this@ActivityStateMainWebActivity, _web_fragment!!)
                , WebDownLoadListener(this@ActivityStateMainWebActivity, _web_fragment!!))

        // Page scripts reach `HzkjJSMethod` as `hzkj_js`.
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this@ActivityStateMainWebActivity), "hzkj_js")

        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(_web_view: WebView?, newProgress: Int) {
                super.onProgressChanged(_web_view, newProgress)
                // Progress values 99 and 100 both pass, so this block can run twice per load.
                if (newProgress >= 99) {
                    // A dismiss is posted 1200 ms out on the current thread's looper.
                    Handler().postDelayed({ _loading_util?._get_dialog_dismiss() }, 1200)
                    val _action_title = findViewById<TextView>(R.id._action_title)
                    // The page's title replaces the empty one; a null view leaves the text null.
                    _action_title.text = _web_view?.title
                }

            }
        }

    }

}
