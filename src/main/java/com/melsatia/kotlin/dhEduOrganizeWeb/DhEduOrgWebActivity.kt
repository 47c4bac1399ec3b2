/*
 * Hosts a web page in a WebFragment and connects it to the app: the page address is built from the
 * stored user and domain values, a JavaScript bridge is added, and file picks started by the page
 * are passed back to it. _init_web sets up the fragment, the loading dialog and a WebChromeClient.
 * That client's onShowFileChooser stores the page's callback in uploadMessageAboveL and starts a
 * picker. onActivityResult then hands the picked result back through afterFileChooseGoing. A
 * login-info callback sends the user to LoginActivity and closes this screen.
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

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_domain
import hzkj.hzkj_data_library.base.user.get_kinder_name
import hzkj.hzkj_data_library.base.user.get_url_host
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.base.user.get_user_phone
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil

import org.jetbrains.anko.startActivity

class DhEduOrgWebActivity : BaseActivity(), ViewUserLoginInfoInterface {

    /**
     * Companion values are shared by every instance of this activity, and FILE_CHOOSER_RESULT_CODE
     * is the request code that pairs picker launches with onActivityResult.
     */
    companion object {
        /*经纬度*/
        var _lat = 0.0
        var _lng = 0.0
        var _address = ""

        /*H5文件处理*/
        val FILE_CHOOSER_RESULT_CODE = 10000
    }

    /*等待框*/
    var _loading_util: LoadingUtil? = null

    /*url*/
    private var _url: String? = null

    /*webFragment*/
    private var _web_fragment: WebFragment? = null

    /*H5文件处理*/
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Holds the page's pending file callback from onShowFileChooser until onActivityResult answers
     * it, and is cleared after each answer so one callback is never invoked twice.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /*初始化APP*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //初始化view
        _init_view()
    }

    /*View初始化*/
    private fun _init_view() {
        //初始化界面
        _init_action(R.layout.activity_dh_edu_org_web)
        //网页初始化
        _init_web()
    }

    /*等待框初始化*/
    private fun _init_dialog() {
        // The dialog is set up before set_web_url loads the page, so that onProgressChanged and
        // onDestroy have an instance to dismiss.
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    /*网页初始化*/
    private fun _init_web() {
        //获取webFragment
        _web_fragment = supportFragmentManager.findFragmentById(R.id._activity_dh_edu_org_fragment) as WebFragment

        //网页初始化
        _url = "${_get_kinder_url()}/dh_edu" +
                "?domain=${get_app_context()?.let { Uri.encode(get_domain(it)) }}" +
                "&url_host=${get_app_context()?.let { Uri.encode(get_url_host(it)) }}&" +
                "head_pic=${get_app_context()?.let { Uri.encode(get_user_head(it)) }}" +
                "&organize=${get_app_context()?.let { Uri.encode(get_kinder_name(it)) }}" +
                "&phone=${get_app_context()?.let { Uri.encode(get_user_phone(it)) }}&" +
                "user_id=${get_app_context()?.let { Uri.encode(get_user_id(it)) }}" +
                "&user_name=${get_app_context()?.let { Uri.encode(get_user_name(it)) }}"
        // Each query value is percent-encoded and becomes the text "null" when get_app_context()
        // returns null.
        _hzkj_log(_url)

        //初始化dialog
        _init_dialog()

        //设置网页加载地址&监听
        _web_fragment?.set_web_url(_url ?: ""
                , null
                , true
                , WebFileClient(this, _web_fragment!!)
                , WebDownLoadListener(this, _web_fragment!!))

        //网页注入方法
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        //加载进度与H5文件选择处理
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            // Each report of 99 or more, for example at 99 and again at 100, posts its own
            // dismissal 1200 ms later, so the dialog stays up briefly after the page is nearly
            // done.
            override fun onProgressChanged(_web_view: WebView?, newProgress: Int) {
                super.onProgressChanged(_web_view, newProgress)
                if (newProgress >= 99) {
                    Handler().postDelayed({ if (_loading_util != null) _loading_util?._get_dialog_dismiss() },
                            1200)
                }
            }

            // Returning true tells WebView that this activity now owns filePathCallback and will
            // answer it later in afterFileChooseGoing.
            override fun onShowFileChooser(webView: WebView
                                           , filePathCallback: ValueCallback<Array<Uri>>
                                           , fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                uploadMessageAboveL = filePathCallback
                val intent = fileChooserParams.createIntent()
                // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    this@DhEduOrgWebActivity.startActivityForResult(intent, DhEduOrgWebActivity.FILE_CHOOSER_RESULT_CODE)
                    return true
                } catch (e: ActivityNotFoundException) {
                    // With no picker app installed, the stored callback is dropped and false tells
                    // WebView that the callback will not be invoked.
                    uploadMessageAboveL = null
                    return false
                }

            }

        }

    }

    //打开图片选择
    private fun openImageChooserActivity() {
        CameraUtil()._get_image_all(this, 9)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for FILE_CHOOSER_RESULT_CODE are handled here, and any other request code
        // is ignored after the super call.
        if (requestCode == DhEduOrgWebActivity.FILE_CHOOSER_RESULT_CODE) {
            // Cancelled picks are passed on too, so the page's callback is answered even when the
            // user backs out of the picker.
            if (Activity.RESULT_OK == resultCode || resultCode == Activity.RESULT_CANCELED) {
                afterFileChooseGoing(resultCode, data)
            } else return
        } else return
    }

    private fun afterFileChooseGoing(resultCode: Int, data: Intent?) {
        // On Lollipop and later, the array callback stored by onShowFileChooser is the one
        // answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (uploadMessageAboveL == null) return
            // parseResult turns the result into a Uri array, or null when resultCode is
            // RESULT_CANCELED, so a cancel reaches the page as null.
            uploadMessageAboveL?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            uploadMessageAboveL = null
        } else {
            if (uploadMessageAboveL == null) return
            var result: Uri? = null
            result = data?.data
            uploadMessage?.onReceiveValue(result)
            uploadMessageAboveL = null
        }
    }

    /**
     * html5加强，可以调用文件浏览器
     */
    private fun openFilerChooser(uploadMsg: ValueCallback<Uri>?) {
        uploadMessage = uploadMsg
        // Wraps the get-content intent in a system chooser and reuses FILE_CHOOSER_RESULT_CODE, so
        // the result goes through the same onActivityResult path.
        startActivityForResult(Intent.createChooser(getFilerChooserIntent(), "File Chooser"),
                FILE_CHOOSER_RESULT_CODE)

    }

    private fun getFilerChooserIntent(): Intent {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for any openable file, with no MIME type
        // filter set.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    /*返回键跳转*/
    override fun onOptionsItemSelected(_item: MenuItem): Boolean {
        // The toolbar home button steps back inside the web page through set_go_back and is always
        // consumed, so it never closes the activity directly.
        return when (_item.itemId) {
            android.R.id.home -> {
                if (_web_fragment != null)
                    _web_fragment?.set_go_back()
                true
            }
            else -> super.onOptionsItemSelected(_item)
        }
    }

    /*屏蔽物理返回键*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // The hardware back key is consumed and does nothing, so the page's history is left
            // only through the toolbar home button.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        // Dismisses the dialog before the activity is torn down, in case the delayed dismissal
        // from onProgressChanged has not run yet.
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }

    /*设置用户权限*/
    override fun _get_user_permission() {}
    /**
     * No runtime permissions are requested for this screen.
     */
    override fun _set_user_permission(): Array<String> {return arrayOf()}
    override fun _get_user_login_info(_result: Boolean
                                      , _interface_name: String
                                      , _model: UserLoginModel.MsgModel.ObjModel?, _error: String) {
        // Every login-info result, success or error, opens LoginActivity, and finish removes this
        // page from the back stack.
        startActivity<LoginActivity>()
        finish()
    }
}
