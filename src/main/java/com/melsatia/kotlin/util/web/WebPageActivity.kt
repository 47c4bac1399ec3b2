/*
 * Base of the web screens. onCreate sets up the action bar, finds the layout's WebFragment, adds
 * the subclass's script object and loads _get_url() with the file client and the download
 * listener. A loading dialog stays up until 1.2 s after the page reports 99% progress. _get_camera
 * and _get_gps_info feed the page. Picked pictures are uploaded in onActivityResult, inserted on
 * the server once the upload succeeds, and the insert result goes to the page's _get_camrea_path.
 * The last known location goes to the page's _get_gps_info. The back key and the home button step
 * the page back.
 */
package com.melsatia.kotlin.util.web

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import com.google.gson.Gson
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._hzkj_toast_long
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

/**
 * 功能：加载幼儿园服务器的一个网页
 *
 * A web screen gives its title, its page URL (_get_url) and its script bridge (_get_js, named
 * "hzkj_js" in the page); back steps back through the page and closes the screen at its start.
 */
abstract class WebPageActivity : BaseActivity(), ViewBaseUploadInterface {

    /**
     * onCreate puts this in the action bar title. It is empty unless a subclass overrides it.
     */
    protected open val _activity_title = ""

    /**
     * Set in _init_web. Before that, the ?. calls through it do nothing.
     */
    internal var _web_fragment: WebFragment? = null
    private var _loading_util: LoadingUtil? = null

    //上传文件列表
    private val _pic_list = ArrayList<LocalMedia>()

    /**
     * Read once, in _init_web. WagesInfoWebActivity and WagesListWebActivity both build it with
     * _page_url.
     */
    abstract fun _get_url(): String

    /**
     * Null means no script object is added to the page.
     */
    open fun _get_js(): HzkjJSMethod? = null

    /** The screen the menu opens with this screen's extras (its list, its comments) and that menu; none: no menu. */
    protected open val _menu_screen: Class<out Activity>? = null
    /**
     * Inflated only when _menu_screen is set.
     */
    protected open val _menu = R.menu.base_list_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view has to be set before the lookups of _action_title and the fragment that
        // follow.
        _init_action(R.layout.activity_activity_state_web_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        _init_web()
    }

    private fun _init_web() {
        // The _web_fragment!! calls below depend on this lookup; the as cast throws if the
        // fragment is missing.
        _web_fragment = supportFragmentManager.findFragmentById(R.id._activity_state_web_fragment) as WebFragment

        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")

        // The interface is added before set_web_url because WebView exposes an added interface
        // only from the next page load on.
        _get_js()?.let { _web_fragment?._web_view?.addJavascriptInterface(it, "hzkj_js") }
        _web_fragment?.set_web_url(_get_url(), null, true, WebFileClient(this, _web_fragment!!), WebDownLoadListener(this, _web_fragment!!))

        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(_web_view: WebView?, newProgress: Int) {
                super.onProgressChanged(_web_view, newProgress)
                // Each progress report of 99 or more posts its own delayed dismiss, e.g. reports
                // of 99 and then 100 post two.
                if (newProgress >= 99) {
                    Handler().postDelayed({ _loading_util?._get_dialog_dismiss() }, 1200)
                }
            }
        }
    }

    /** A page of the kindergarten server: user and branch, then each named extra (key without its leading "_"). */
    fun _page_url(_path: String, vararg _extra_keys: String): String {
        // e.g. path /app/wages/wagesListView with user 7 and branch 3 gives <kinder
        // url>/app/wages/wagesListView?user_id=7&branch_id=3. A null app context writes the text
        // "null".
        val _url = StringBuilder("${_get_kinder_url()}$_path?user_id=${_app_context?.get_user_id()}&branch_id=${_app_context?.get_branch_id()}")
        for (_key in _extra_keys) {
            // e.g. key _code with the extra "A 1" appends &code=A%201. A missing extra gives an
            // empty value.
            _url.append("&${_key.trimStart('_')}=${Uri.encode(intent.extras?.get(_key)?.toString() ?: "")}")
        }
        return _url.toString()
    }

    /** The page is done: back to the list it came from. */
    fun _back_list() {
        _web_fragment?.set_go_back()
    }

    //进入相机，图片上传后交给页面的 _get_camrea_path
    fun _get_camera() {
        // onActivityResult reads the pick with CameraUtil()._get_result when the request code is
        // PictureConfig.CHOOSE_REQUEST.
        CameraUtil()._get_image_all(this, 5)
    }

    //页面的 _get_gps_info 得到最近的位置
    fun _get_gps_info() {
        val _manager = getSystemService(LOCATION_SERVICE) as LocationManager
        var _location: Location? = null
        // The ?: keeps the first provider's non-null fix, so later providers can't overwrite it. A
        // SecurityException leaves _location null.
        try {
            for (_provider in _manager.getProviders(true)) _location = _location ?: _manager.getLastKnownLocation(_provider)
        } catch (e: SecurityException) {
        }
        // Only cached fixes are used and no new one is requested, so with none cached the page is
        // never called.
        if (_location == null) {
            _hzkj_toast_error(this, "无法获取位置")
            return
        }
        // Both values are passed to the page as quoted strings, e.g.
        // _get_gps_info('30.1','120.2').
        _web_fragment?._web_view?.loadUrl("javascript:_get_gps_info('${_location.latitude}','${_location.longitude}');")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val list = CameraUtil()._get_result(data)
            // A null or empty pick does nothing. Otherwise the new pictures join those still
            // pending and the whole list is uploaded. The list is cleared only after an insert
            // result, so once an upload fails, the next pick uploads the earlier pictures again.
            if (list != null && list.isNotEmpty()) {
                _pic_list.addAll(list)
                _hzkj_toast_long(this, "图片上传中，请耐心等待.")
                _presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
            }
        }
        // super runs for every request code, so other results still reach the fragments.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun _get_base_upload_param(_index: Int, _progress: Int) {
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        // On success the uploaded files go on to the insert step. On failure there is only a
        // toast, and _pic_list keeps its pictures.
        if (_result) _presenter_upload(this)._insert_file(_success_file_path) else _hzkj_toast_error(this, "文件上传失败")
    }

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        _pic_list.clear()
        // The page receives the model as JSON whatever _result is. A null model is sent as the
        // text null.
        _web_fragment?._web_view?.loadUrl("javascript:_get_camrea_path('${Gson().toJson(_file_model)}');")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With no _menu_screen nothing is inflated, but true is still returned.
        _menu_screen?.let { menuInflater.inflate(_menu, menu) }
        return true
    }

    override fun onOptionsItemSelected(_item: MenuItem): Boolean {
        if (_item.itemId == android.R.id.home) {
            _web_fragment?.set_go_back()
            return true
        }
        // Any item other than home opens _menu_screen with this screen's extras.
        _menu_screen?.let {
            startActivity(Intent(this, it).putExtras(intent))
            return true
        }
        return super.onOptionsItemSelected(_item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here, so super never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Closes the loading dialog in case the page never reached 99% before the screen was
        // destroyed.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    /**
     * No permissions are requested. _get_gps_info handles a missing location permission by
     * catching SecurityException.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }
}
