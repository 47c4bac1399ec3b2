/*
 * Shows a statistics report for one activity field inside an embedded web page. On create, the
 * layout is set and the WebFragment is looked up. A report URL is then built from the kinder base
 * URL, the branch of the app context, and the date, class and field extras of the launching
 * intent. The page loads with file and download handlers attached. A loading dialog is created
 * before the load and is dismissed a little after the page is nearly done, when the page title
 * also replaces the empty bar title.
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

/**
 * 功能：活动记录 活动统计
 */
class ActivityStateReportWebActivity : BaseActivity() {

    private val _activity_title = ""

    private var _web_fragment: WebFragment ?= null
    private var _url: String ?= null

    private var _loading_util: LoadingUtil ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_activity_state_web_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        _init_web()
    }

    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    private fun _init_web() {
        // The non-null cast throws if the layout has no WebFragment under this id, which is why
        // the later !! uses cannot fail.
        _web_fragment = supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment) as WebFragment

        // String templates write a null branch id or a missing intent extra into the query as the
        // text null; for example, a missing _class_id extra gives class_id=null.
        _url = _get_kinder_url() + "/api/pestrec/pestFieldResultStatisticsView?branch_id=${get_app_context()?.let { get_branch_id(it) }}" +
                "&record_date=${intent.getStringExtra("_date")}&class_id=${intent.getStringExtra("_class_id")}" +
                "&field_id=${intent.getStringExtra("_field_id")}"

        _init_dialog()

        _web_fragment?.set_web_url(_url ?: "", null, true, WebFileClient(this, _web_fragment!!), WebDownLoadListener(this, _web_fragment!!))

        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(_web_view: WebView?, newProgress: Int) {
                super.onProgressChanged(_web_view, newProgress)

                // Both 99 and 100 pass this check, so the dismiss can be posted more than once.
                // The 1200 ms delay keeps the dialog up briefly after the page reports near
                // completion.
                if (newProgress >= 99) {
                    Handler().postDelayed({
                        _loading_util?._get_dialog_dismiss()
                    }, 1200)
                    findViewById<TextView>(R.id._action_title).text = _web_view?.title
                }
            }
        }
    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {
        when (_item.itemId) {
            android.R.id.home -> {
                _web_fragment?.set_go_back()
                return true
            }
        }

        return super.onOptionsItemSelected(_item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back is always consumed here, so the activity never closes through the default back
            // handling; what happens is left to set_go_back.
            KeyEvent.KEYCODE_BACK -> {
                _web_fragment?.set_go_back()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Dismisses the loading dialog in case the page never reached 99 before the screen closed,
        // so it is not left on a destroyed window.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    /**
     * This screen requests no runtime permissions.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
