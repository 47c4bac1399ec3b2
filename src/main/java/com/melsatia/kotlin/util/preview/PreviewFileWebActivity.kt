/*
 * Previews a file through a web viewer page: the path from the launching intent is appended to a
 * fixed viewer address, and the resulting URL is loaded in a WebFragment. onCreate sets the title
 * and builds _url. The first onResume shows a loading dialog and passes the URL, a WebFileClient
 * and a WebDownLoadListener to the fragment, with _page_loaded keeping this to one run. Each
 * resume installs a chrome client that routes file-chooser requests to WebPickPhotoUtil and keeps
 * the page callback in static PickPhotoUtil fields. The dialog closes 1.2 seconds after progress
 * reaches 99, and back and home both go to the fragment's back navigation.
 */
package com.melsatia.kotlin.util.preview

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.kotlin.util.web.WebPickPhotoUtil
import com.melsatia.org.dh.R
import com.melsatia.org.draw.PickPhotoUtil
import com.melsatia.org.util.dialog.LoadingUtil

/**
 * +================================================+
 * @describe 预览任意文件
 */
class PreviewFileWebActivity : BaseActivity() {

    //作为加载关闭的判定依据
    internal var _loading_util: LoadingUtil? = null


    //链接
    private var _url: String? = null

    //webFragment接管webView
    private var _web_fragment: WebFragment? = null

    //链接是否已加载
    private var _page_loaded = false

    //标题文字
    private val _activity_title = "预览文件";


    companion object {//与JAVa中作用相同
        //传递参数
        @JvmField var _FILE_PATH: String = "_file_path"//传递文件路径
        fun get_FILE_PATH(): String {
            return _FILE_PATH
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        _init_view();
    }

    /**
     * _init_action must run first since it installs the layout that both lookups here read.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_preview_file_web_layout_kt);
        val tvTitle = findViewById<TextView>(R.id._action_title);
        tvTitle.text = _activity_title
        _init_web()
    }


    private fun _init_dialog() {
        // Any dialog still held is dismissed before a new one replaces the reference, so an
        // earlier dialog is not left showing.
        _loading_util?._get_dialog_dismiss()
        _loading_util = LoadingUtil();
        _loading_util?._get_dialog(this, "loading");
    }

    private fun _init_web() {
        // The cast throws unless the layout holds a WebFragment with this id.
        _web_fragment = getSupportFragmentManager().findFragmentById(R.id._preview_file_web_fragment) as WebFragment
        val filePath = intent.getStringExtra(PreviewFileWebActivity.get_FILE_PATH())

        //打开方式
        if (filePath != null && filePath.contains("https://")) {
            _url = "https://ow365.cn/?i=YOUR_APP_ID&ssl=1&furl=" + filePath;
        } else {
            _url = "https://ow365.cn/?i=YOUR_APP_ID&furl=" + (filePath ?: "");
        }

    }

    /**
     * The dialog and the page load are both gated on _page_loaded before it becomes true, so both
     * happen on the first resume only.
     */
    override fun onResume() {
        super.onResume()
        //加载dialog
        if (!_page_loaded) _init_dialog()

        //webFragment 加载链接
        if (_web_fragment != null && !_page_loaded) {
            _page_loaded = true
            // This runs on the first resume only, so the page and the loading dialog are created
            // once.
            _web_fragment!!.set_web_url(
                _url ?: "", null, true,
                WebFileClient(this, _web_fragment!!),
                WebDownLoadListener(this, _web_fragment!!)
            )
        }

        //webFragment选择图片
        if (_web_fragment != null) {
            // A new client with a new picker replaces the old one on each resume; nothing is set
            // while the WebView is null.
            val web = _web_fragment!!._web_view
            if (web != null) {
                val camera = WebPickPhotoUtil(this)
                web.setWebChromeClient(ReportInfoWebChromeClient(camera))
            }
        }

    }

    override fun _get_user_permission() {

    }

    /**
     * Returning no permissions means the base class requests none for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    //点击箭头
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (_web_fragment != null) _web_fragment!!.set_go_back()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    //点击物理返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed, so leaving or going back in the page depends entirely on
        // set_go_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (_web_fragment != null) _web_fragment!!.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The dialog is closed before super so it goes away while the activity is still alive.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }


    //webChromeClient 增强 主要减少代码函数
    inner class ReportInfoWebChromeClient(private val _pick: WebPickPhotoUtil) : WebChromeClient() {

        fun get_pick(): WebPickPhotoUtil {
            return _pick;
        }

        //拍照回调
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // The super result is discarded; returning true tells WebView that the result will
            // arrive later through filePathCallback.
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            get_pick().promptDialog();
            // The static field holds one pending callback, so a second request overwrites the
            // first.
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true;
        }

        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // This overload goes straight to the file manager, while the other two show the prompt
            // dialog; all three share mFilePathCallback4.
            get_pick().openFileManager();
            PickPhotoUtil.mFilePathCallback4 = filePathCallback;
        }

        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            get_pick().promptDialog();
            PickPhotoUtil.mFilePathCallback4 = filePathCallback;
        }

        @Suppress("VIRTUAL_MEMBER_HIDDEN") // the SDK hides this one; android-all shows it
        fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            get_pick().promptDialog();
            PickPhotoUtil.mFilePathCallback4 = filePathCallback;
        }

        //页面加载进度，加载接近完成后延时关闭加载框
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Every update at 99 or above queues another delayed dismissal, so dismiss may be
            // called more than once.
            if (newProgress >= 99) {
                Handler().postDelayed({
                    if (null != _loading_util) _loading_util!!._get_dialog_dismiss()
                }, 1200)
            }
        }

    }

}
