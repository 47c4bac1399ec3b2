/*
 * Shows one web page in a WebView, with the address and header text taken from the launching
 * Intent's "url" and "title" extras. onCreate inflates the layout, attaches the page and Chrome
 * clients, applies the settings and only then starts the load, so the first page's callbacks reach
 * those clients. The Chrome client moves the shared progress bar and asks the user before granting
 * a page's location request. The page client shows a toast when a load fails.
 */
package com.melsatia.org.app

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.melsatia.org.dh.R

class BaseWebViewActivity : BaseActivity() {
    private var url: String? = null
    private var title: String? = null
    private var webView: WebView? = null
    private var progress: ProgressBar? = null
    /**
     * These are set when the activity is created, and initWebCline attaches whatever these two
     * fields hold when it runs, so they must be replaced before onCreate calls it.
     */
    protected var webClient: WebViewClient = CcWewViewClient()
    protected var webChromeClient: WebChromeClient = CcWebChromeClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the value is already in place while
        // BaseActivity.onCreate runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_webview)
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")

        initTitle()
        title_text.text = title
        progress = findViewById<View>(R.id.progress) as ProgressBar
        progress!!.visibility = View.VISIBLE
        webView = findViewById<View>(R.id.webView) as WebView
        initWebCline()
        initWebSetting()
        // A missing "url" extra becomes an empty string rather than a null argument.
        webView!!.loadUrl(url?:"")
    }

    /**
     * 配置webView
     */
    protected fun initWebSetting() {
        val webSettings = webView!!.settings
        webSettings.userAgentString = "android"
        webSettings.setJavaScriptEnabled(true)
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings.displayZoomControls = false // ++ 隐藏操作控件
        webSettings.allowFileAccess = true // 设置可以访问文件
        webSettings.allowFileAccessFromFileURLs = false // 不允许file URL中的脚本访问其他文件
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.domStorageEnabled = true
        // cacheModes always yields LOAD_NO_CACHE, so every load goes to the network instead of the
        // cache.
        webSettings.cacheMode = cacheModes

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
    }

    /**
     * 设置webview 控件
     */
    protected fun initWebCline() {
        webView!!.webViewClient = webClient
        webView!!.webChromeClient = webChromeClient
    }

    val cacheModes: Int
        get() = WebSettings.LOAD_NO_CACHE

    //------------------------ webView --------------------------
    protected inner class CcWewViewClient : WebViewClient() {
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            showToast("网页加载失败,请稍后重试")
        }
    }

    protected inner class CcWebChromeClient : WebChromeClient() {
        // 加载进度回调
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress!!.progress = newProgress
            // The bar is hidden only once progress reaches exactly 100, and lower values just
            // update it.
            if (newProgress == 100)
                progress!!.visibility = View.GONE
        }

        // 配置权限
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            AlertDialog.Builder(this@BaseWebViewActivity)
                .setMessage("$origin 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                .setOnCancelListener { callback.invoke(origin, false, false) }
                .show()
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }


}
