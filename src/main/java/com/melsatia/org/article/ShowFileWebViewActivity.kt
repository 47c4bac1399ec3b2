/*
 * Opens a page in a WebView, taking the screen title and the address from the launching Intent's
 * "title" and "url" extras. onCreate attaches the view and chrome clients before applying the
 * settings and loading, so the progress and error callbacks are in place from the first request.
 * The chrome client drives the progress bar and hides it when loading reaches 100. A reported load
 * error shows a toast and closes the activity, and geolocation prompts are answered with a denial.
 */
package com.melsatia.org.article

import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.dh.R

class ShowFileWebViewActivity : BaseActivity() {
    private var title: String? = null
    private var url: String? = null
    private var webView: WebView? = null
    private var progress: ProgressBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_webview)
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        initTitle()
        title_text.text = title
        progress = findViewById(R.id.progress) as ProgressBar
        progress!!.visibility = View.VISIBLE
        webView = findViewById(R.id.webView) as WebView
        initWebCline()
        initWebSetting()
        // A missing "url" extra makes this load an empty string.
        webView!!.loadUrl(if(url != null)url else "")

    }


    protected var webClient: WebViewClient = CcWewViewClient()


    protected var webChromeClient: WebChromeClient = CcWebChromeClient()

    protected fun initWebSetting() {
        val webSettings = webView!!.settings
        // Replaces the WebView's default user agent with the fixed string "android".
        webSettings.setUserAgentString("android")
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.displayZoomControls = false
        // Plain file access stays on, but file pages may not read other files or other origins
        // through scripts.
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.domStorageEnabled = true
        // getCacheModes returns LOAD_NO_CACHE, so every load goes to the network instead of the
        // cache.
        webSettings.cacheMode = getCacheModes()
        // Together with the wide viewport and overview mode, this fits the page content to the
        // screen width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true

    }

    fun getCacheModes(): Int {
        return WebSettings.LOAD_NO_CACHE
    }


    protected fun initWebCline() {
        webView!!.setWebViewClient(webClient)
        webView!!.setWebChromeClient(webChromeClient)
    }

    protected inner class CcWewViewClient : WebViewClient() {
        /**
         * After the toast the activity finishes, returning the user to the screen that opened it.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            showToast("您的手机暂时不支持查看")
            finish()
        }
    }

    protected inner class CcWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress!!.progress = newProgress
            // Progress runs from 0 to 100, and the bar is hidden at 100; nothing here shows it
            // again for later loads.
            if (newProgress == 100) {
                progress!!.visibility = View.GONE
            }
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Passing false for both allow and retain denies only this request, so the same origin
            // can ask again.
            callback.invoke(origin, false, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }
}
