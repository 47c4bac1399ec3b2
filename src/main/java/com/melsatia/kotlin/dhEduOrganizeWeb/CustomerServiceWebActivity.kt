/*
 * Hosts a web page for online customer service inside a WebFragment taken from the layout. A
 * loading dialog is created before the URL is set, and it is dismissed 1.2 seconds after page
 * progress reaches 99. When the page asks for a file, onShowFileChooser stores the page's callback
 * and starts a chooser activity. onActivityResult then passes the parsed result back through that
 * stored callback and clears it. The back key and the home action both call the fragment's
 * set_go_back instead of going straight to the default handling.
 */
package com.melsatia.kotlin.dhEduOrganizeWeb

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil

/**
 * ================================================
 * 说    明：在线客服
 * <p>
 * ================================================
 */
class CustomerServiceWebActivity : BaseActivity() {
    private var _web_fragment: WebFragment? = null
    private var _url: String? = null
    /**
     * This field is public. It is created in _init_dialog, and its dialog is dismissed both from
     * the progress callback and in onDestroy.
     */
    var _loading_util: LoadingUtil? = null
    private val _activity_title = "在线客服"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_customer_service_web)
        this.findViewById<TextView>(R.id._action_title).text = _activity_title

        _init_web()
    }

    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util!!._get_dialog(this, "loading")
    }

    private fun _init_web() {
        // This is a non-null cast, so it throws if the layout has no fragment with this id or the
        // fragment is of another type.
        _web_fragment = supportFragmentManager.findFragmentById(R.id._activity_customer_service_web_fragment) as WebFragment

        _url = "https://wpa1.qq.com/YOUR_WPA_ID?_type=wpa&qidian=true"

        // The dialog is created before the page starts loading, so _loading_util already exists
        // when the progress callbacks try to dismiss it.
        _init_dialog()

        // A null _url becomes an empty string. The fragment is force-unwrapped for the file client
        // and the download listener, which relies on the cast above having succeeded.
        _web_fragment?.set_web_url(_url ?: "", null, true, WebFileClient(this, _web_fragment!!), WebDownLoadListener(this, _web_fragment!!))

        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(_web_view: WebView?, _progress: Int) {//webview中加载网页的进度
                super.onProgressChanged(_web_view, _progress)

                // Progress can reach 99 or more more than once, for example at 99 and again at
                // 100. Each time posts its own dismiss 1200 ms later, so the dismiss call may run
                // repeatedly.
                if (_progress >= 99) {
                    val handler = Handler()
                    val run = Runnable {
                        _loading_util?._get_dialog_dismiss()
                    }
                    handler.postDelayed(run, 1200L)
                }
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {// For Android 5.0+
                // The callback is kept until onActivityResult answers it. Returning true below
                // commits the activity to calling it.
                uploadMessageAboveL = filePathCallback
                val intent = fileChooserParams.createIntent()
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    this@CustomerServiceWebActivity.startActivityForResult(intent,
                            DhEduOrgWebActivity.FILE_CHOOSER_RESULT_CODE)
                } catch (e: ActivityNotFoundException) {
                    // When no activity can handle the intent, the stored callback is dropped.
                    // Returning false tells the WebView that no chooser was shown.
                    uploadMessageAboveL = null
                    return false
                }

                return true
            }
        }
    }

    /**
     * This is the single-Uri callback, and only openFilerChooser sets it.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Holds the page's pending multi-Uri callback from onShowFileChooser until the chooser result
     * arrives.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DhEduOrgWebActivity.FILE_CHOOSER_RESULT_CODE -> {
                // A cancelled chooser is forwarded as well as a successful one, so the page's
                // callback is answered either way.
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                    afterFileChooseGoing(resultCode, data)
                }
            }
        }
    }

    private fun afterFileChooseGoing(resultCode: Int, data: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (uploadMessageAboveL == null) return
            // parseResult returns null when the user cancels or no data comes back, and the page
            // takes that as no file chosen.
            uploadMessageAboveL?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            // The callback is cleared after use, so a later result never reaches a callback that
            // has already been answered.
            uploadMessageAboveL = null
        } else {
            if (uploadMessageAboveL == null) return
            // This branch hands the page a single Uri taken from the result intent, which can be
            // null.
            val result: Uri? = data?.data
            uploadMessage?.onReceiveValue(result)

            uploadMessageAboveL = null
        }
    }


    private fun openFilerChooser(uploadMsg: ValueCallback<Uri>) {
        uploadMessage = uploadMsg
        // Wraps an ACTION_GET_CONTENT intent limited to openable content in a system chooser. Its
        // result goes to the same request code that onActivityResult handles.
        val i = Intent.createChooser(getFilerChooserIntent(), "File Chooser")
        startActivityForResult(i, DhEduOrgWebActivity.FILE_CHOOSER_RESULT_CODE)
    }

    private fun getFilerChooserIntent(): Intent {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        return i
    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {
        when (_item.itemId) {
            android.R.id.home -> {
                // The home action is consumed here and passed to the fragment's set_go_back
                // instead of the default handling.
                _web_fragment?.set_go_back()
                return true
            }

            else -> return super.onOptionsItemSelected(_item)
        }
    }

    /**
     * 重写onKeyDown
     *
     * @param keyCode  按下的键对应的code
     * @param event 当前事件类型
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Returning true consumes the back key, so whether the screen closes depends
                // entirely on set_go_back.
                _web_fragment?.set_go_back()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    override fun _get_user_permission() {
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    companion object {
        var _lat: Double = 0.0
        var _lng: Double = 0.0
        var _address: String = ""

        val FILE_CHOOSER_RESULT_CODE = 10000
    }
}
