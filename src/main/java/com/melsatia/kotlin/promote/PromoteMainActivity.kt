/*
 * Hosts a WebFragment that shows server-side promotion pages, and keeps a native title bar and
 * right-hand button in step with whichever page the WebView is on. page_name is the shared state.
 * The page reports it through _get_current_page, set_go_back rewrites it when stepping back, and
 * _set_right_click reads it to pick the button's action. Each right-button action either loads a
 * URL or runs a JS function through evaluateJavascript and acts on the returned string, such as
 * sharing a publicity id to WeChat or saving and then stepping back. File-chooser requests from
 * the page are parked in static callbacks on PickPhotoUtil by MyWebChromeClient and answered later
 * in onActivityResult.
 */
package com.melsatia.kotlin.promote

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat

import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.dialog.ShareDialog
import com.melsatia.kotlin.util.web.FileWebPromoteClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.draw.GetPathFromUri4kitkat
import com.melsatia.org.draw.PickPhotoUtil
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import com.melsatia.org.util.photo.CcImageUtil
import com.melsatia.org.util.web.DownLoadWebListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.properties._get_hz_interface
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.ui.base.BaseAllActivity

import java.io.File

import org.melsatia.com.utils.web.WebViewTitleListener

import qqkj.qqkj_library.toast.ToastUtil
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class PromoteMainActivity : BaseAllActivity(), WebViewTitleListener {

    /**
     * Looked up from the layout in _init_web; every later WebView access goes through it with safe
     * calls.
     */
    var _fragment: WebFragment? = null
    /**
     * Built in _init_dialog, then dismissed by MyWebChromeClient once loading nears completion and
     * again in onDestroy.
     */
    var _loading_util: LoadingUtil? = null
    private var _title: String? = null
    private var _url: String? = null
    /**
     * Created and registered in onCreate; shareToWx sends through it, and the safe call means no
     * request goes out while it is null.
     */
    private var api: IWXAPI? = null
    private var thumb: Bitmap? = null
    /**
     * Name of the web page currently shown. It starts as the page _init_web loads first, and every
     * change must be followed by _set_right_click so the button listener matches.
     */
    var page_name = "publicityContentView"
    /**
     * The same id is used both to create the API object and to register the app with it.
     */
    private val WX_APP_ID = "YOUR_WX_APP_ID"
    /**
     * Holds the raw string returned by getPublicityId() on the last share click, or "0" when that
     * result was null.
     */
    var _product_id = "0"

    /**
     * setContentView must run before _init_dialog and _init_view, because both look up views and
     * the fragment from this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.getIns(this).set_status_bar_color(Color.parseColor("#148f70"))

        setContentView(R.layout.activity_promote_web_layout_kt)

        _init_dialog()
        _init_view()

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api?.registerApp(WX_APP_ID)
    }

    /**
     * Prepares the loading dialog that MyWebChromeClient.onProgressChanged later dismisses.
     */
    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util!!._get_dialog(this, "loading")
    }


    /**
     * Steps the WebView back without touching page_name or the title bar, unlike set_go_back.
     */
    fun _back() {
        _fragment?._web_view?.goBack()
    }

    /**
     * Sets the labels for the initial content page and binds the right button from the initial
     * page_name. The back arrow uses the same path as the system back key.
     */
    private fun _init_view() {
        val _promote_title = findViewById<TextView>(R.id._promote_title)
        _promote_title.text = "产品推广"

        val _promote_right = findViewById<TextView>(R.id._promote_right)
        _promote_right.visibility = View.VISIBLE
        findViewById<TextView>(R.id._promote_right).text = "分享"

        _set_right_click()

        val _promote_back = findViewById<AppCompatImageView>(R.id._promote_back)
        _promote_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                set_go_back()
            }
        })

        _init_web()
    }

    /**
     * super is not called, so back only closes the activity through set_go_back's finish() when
     * there is no web history.
     */
    override fun onBackPressed() {
        set_go_back()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Dismisses the dialog before the activity is torn down, so its window is not left attached to
     * a destroyed activity.
     */
    override fun onDestroy() {
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }


    /**
     * The start URL is the configured server base plus the content path and the user id, e.g. base
     * <b> and user 7 give <b>/sales/publicityContentView?user_id=7.
     */
    private fun _init_web() {
        val _url = (_get_hz_interface("_server_debug_url") + "/sales/publicityContentView" + "?user_id="
                + get_user_id(this))
        hzkj_log(_url)

        _fragment = supportFragmentManager.findFragmentById(R.id._promote_main_fragment) as WebFragment
        if (_fragment != null) {
            (_fragment as WebFragment).set_web_url(_url, null, true,
                FileWebPromoteClient(getBaseContext(), _fragment!!, this),
                DownLoadWebListener(getBaseContext(), _fragment!!) as DownloadListener
            )
        }

        // Page scripts reach HzkjJSMethod under the global name hzkj_js.
        _fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")

        // Replaces the default chrome client so that page progress can close the loading dialog
        // and file inputs go through PickPhotoUtil.
        _fragment?._web_view?.setWebChromeClient(MyWebChromeClient(PickPhotoUtil(this)))
    }


    /**
     * Called with the page the WebView now shows. A null name is stored as "", which matches no
     * branch here or in _set_right_click, so the button keeps its previous label and listener.
     * Unknown names behave the same way.
     */
    override fun _get_current_page(_page_name: String?, _page_title: String?, _param_array: Array<String>?) {
        val _promote_title = findViewById<TextView>(R.id._promote_title)
        _promote_title.text = _page_title
        page_name = _page_name ?: ""

        if (_page_name.equals("publicityContentView")) {
            findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id._promote_right).text = "分享"
        } else if (_page_name.equals("publicityListView")) {
            findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id._promote_right).text = "新增"
        } else if (_page_name.equals("addPublicityView")) {
            findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id._promote_right).text = "保存"
        } else if (_page_name.equals("editPublicityView")) {
            findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id._promote_right).text = "保存"
        } else if (_page_name.equals("publicityReviewView")) {
            // The edit button only appears when the first parameter is "1". For example, ["1"]
            // shows it, while ["0"] or an empty or null array hides the button.
            if ((_param_array?.size ?: 0) > 0 && _param_array?.get(0).equals("1")) {
                findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id._promote_right).text = "编辑"
            } else {
                findViewById<TextView>(R.id._promote_right).visibility = View.GONE
            }
        }

        // Rebinds the listener because page_name may have just changed.
        _set_right_click()
    }

    /**
     * If the WebView has history, this maps the current page to its parent before going back: list
     * → content, add → list, edit → review, review → list. The content page and unknown names keep
     * their labels but still go back. With no history the activity finishes.
     */
    fun set_go_back() {
        val _ok = _fragment?._web_view?.canGoBack()
        if (_ok!!) {
            if (page_name.equals("publicityListView")) {
                findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id._promote_title).text = "产品推广"
                findViewById<TextView>(R.id._promote_right).text = "分享"
                page_name = "publicityContentView"
            } else if (page_name.equals("addPublicityView")) {
                findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id._promote_title).text = "模板列表"
                findViewById<TextView>(R.id._promote_right).text = "新增"
                page_name = "publicityListView"
            } else if (page_name.equals("editPublicityView")) {
                findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id._promote_title).text = "预览模板"
                findViewById<TextView>(R.id._promote_right).text = "编辑"
                page_name = "publicityReviewView"
            } else if (page_name.equals("publicityReviewView")) {
                findViewById<TextView>(R.id._promote_right).visibility = View.VISIBLE
                findViewById<TextView>(R.id._promote_title).text = "模板列表"
                findViewById<TextView>(R.id._promote_right).text = "新增"
                page_name = "publicityListView"
            }
            // Rebinds before goBack so the button matches the parent page right away. If the page
            // then reports itself through _get_current_page, that call overwrites these values.
            _set_right_click()
            _fragment?._web_view?.goBack()
        } else {
            finish()
        }
    }


    /**
     * Each branch replaces the single click listener on the right TextView. A page_name that
     * matches no branch leaves whatever listener was set before.
     */
    fun _set_right_click() {
        if (page_name.equals("publicityContentView")) {
            /**
             * 分享
             */
            findViewById<TextView>(R.id._promote_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (_fragment?._web_view != null) {
                        // WebView delivers the result later on the UI thread as a JSON-encoded
                        // string, so a JS null or undefined arrives as the text "null" rather than
                        // a Kotlin null.
                        _fragment?._web_view?.evaluateJavascript("javascript:getPublicityId()", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                //此处为 js 返回的结果
                                Log.e("value", value ?: "")
                                _product_id = value ?: "0"
                                // Both checks are needed: a Kotlin null and the JSON text "null"
                                // both mean the page supplied no id.
                                if (value != null && value != "null") {
                                    val shareDialog = ShareDialog.Builder(this@PromoteMainActivity).create()
                                    shareDialog.setCancelable(false)
                                    val dialogWindow = shareDialog.window
                                    val lp = dialogWindow?.attributes
                                    val dm = resources.displayMetrics
                                    lp?.width = dm.widthPixels // 设置宽度
                                    dialogWindow?.setGravity(Gravity.BOTTOM) // 设置弹出显示的位置
                                    dialogWindow?.attributes = lp
                                    shareDialog.setOnItemClickListener(object : ShareDialog.OnItemClickListener {
                                        override fun onShareqqzoneClick() {}
                                        override fun onShareqqClick() {}
                                        override fun onShareWxFriendClick() {
                                            // shareToWx maps 1 to the timeline scene and 0 to the
                                            // one-to-one chat scene.
                                            shareToWx(1, value)
                                        }

                                        override fun onShareWxClick() {
                                            shareToWx(0, value)
                                        }
                                    })
                                    shareDialog.show()
                                } else {
                                    _hzkj_toast_error(this@PromoteMainActivity, "缺少模板id");
                                }
                            }
                        })
                    }
                }
            });
        } else if (page_name.equals("publicityListView")) {
            /**
             * 新增
             */
            findViewById<TextView>(R.id._promote_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // page_name is set before the rebind at the end, so the next click runs the
                    // save branch for the add page.
                    page_name = "addPublicityView"
                    val url = _get_hz_interface("_server_debug_url") + "/sales/addPublicityView?user_id=" + get_user_id(this@PromoteMainActivity);
                    findViewById<TextView>(R.id._promote_right).text = "保存"
                    findViewById<TextView>(R.id._promote_title).text = "新增模板"
                    _fragment?._web_view?.loadUrl(url)
                    _set_right_click()
                }
            })
        } else if (page_name.equals("addPublicityView")) {
            /**
             * 保存
             */
            findViewById<TextView>(R.id._promote_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (_fragment?._web_view != null) {
                        _fragment?._web_view?.evaluateJavascript("javascript:savePublicity()", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                //此处为 js 返回的结果
                                Log.e("value", value ?: "")
                                // The result is JSON-encoded, so a JS number 1 arrives as "1" and
                                // matches. A JS string "1" would arrive with quotes and count as
                                // failure.
                                if ("1".equals(value)) {
                                    // Resetting to the add page makes set_go_back map it to the
                                    // list page, restoring the list labels before going back.
                                    page_name = "addPublicityView"
                                    ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("新增成功")
                                    set_go_back();
                                } else {
                                    ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("新增失败")
                                }
                            }
                        })
                    }
                }
            })
        } else if (page_name.equals("editPublicityView")) {
            /**
             * 保存
             */
            findViewById<TextView>(R.id._promote_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (_fragment?._web_view != null) {
                        _fragment?._web_view?.evaluateJavascript("javascript:savePublicity()", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                //此处为 js 返回的结果
                                Log.e("value", value ?: "")
                                if ("1".equals(value)) {
                                    // Makes set_go_back map back to the review page and its edit
                                    // label.
                                    page_name = "editPublicityView"
                                    ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("编辑成功")
                                    set_go_back()
                                } else {
                                    ToastUtil.getIns(this@PromoteMainActivity).get_toast_short("编辑失败")
                                }
                            }
                        })
                    }
                }
            })
        } else if (page_name.equals("publicityReviewView")) {
            /**
             * 编辑
             */
            findViewById<TextView>(R.id._promote_right).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (_fragment?._web_view != null) {
                        _fragment?._web_view?.evaluateJavascript("javascript:getPublicityId()", object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                //此处为 js 返回的结果
                                Log.e("value", value ?: "")

                                // The returned id is appended as is, so a numeric 12 gives
                                // …&publicity_id=12, and a null result gives the text null in the
                                // URL.
                                page_name = "editPublicityView"
                                val url = (_get_hz_interface("_server_debug_url") + "/sales/editPublicityView?user_id=" + get_user_id(this@PromoteMainActivity)
                                        + "&publicity_id=" + value)
                                findViewById<TextView>(R.id._promote_right).text = "保存"
                                findViewById<TextView>(R.id._promote_title).text = "修改模板"
                                _fragment?._web_view?.loadUrl(url)
                                _set_right_click()
                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * Builds the share link from the server base, get_un_id and the publicity id, then sends it as
     * a web-page message. toInt() requires plain digits: a quoted JSON string or other text throws
     * NumberFormatException, and a null id appears as null in the link.
     */
    fun shareToWx(type: Int, product_id: String?) {

        val _wx_url = (_get_hz_interface("_server_debug_url") + "/wx/productInfo?"
                + "share_u=" + get_un_id(this)
                + "&publicity_id=" + product_id?.toInt())
        Log.e("_wx_url", _wx_url)
        val webpage = WXWebpageObject()
        webpage.webpageUrl = _wx_url

        val msg = WXMediaMessage(webpage)
        msg.title = "学前教育管理平台软件，幼教管理智能化专家"
        msg.description = "学前教育管理平台软件，幼教管理智能化专家\n不同领域，同一梦想"
        // The thumbnail is decoded from the app resources again on every share.
        thumb = BitmapFactory.decodeResource(resources, R.mipmap.logo_share)

        msg.thumbData = CcImageUtil.bmpToByteArray(thumb, true)
        // The limit uses integer kilobytes. For example, 33,791 bytes gives 32 and is sent, while
        // 33,792 bytes gives 33 and stops with a toast.
        if (msg.thumbData.size / 1024 > 32) {
            Toast.makeText(this, "您分享的图片过大", Toast.LENGTH_SHORT).show()
            return
        }

        val req = SendMessageToWX.Req()
        // The millisecond suffix gives each request its own transaction id, e.g.
        // webpage1700000000000.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Any type other than 0 goes to the timeline, and 0 goes to a single chat.
        req.scene = (if (type != 0) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession)
        api?.sendReq(req)
    }

    /**
     * Prefixes the current time in milliseconds with the type. A null type yields the bare number.
     */
    private fun buildTransaction(type: String?): String? {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }


    /**
     * Hands BaseAllActivity a list holding only the storage-write permission.
     */
    protected override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Left empty, so nothing extra runs here.
     */
    protected override fun _get_user_permission() {

    }

    /**
     * Results reach a handler only when the picker or camera was started with one of these codes.
     * 273 and 274 share the gallery handler, and 275 just releases a pending callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            273 -> pickPhotoResult(resultCode, data)
            272 -> takePhotoResult(resultCode)
            274 -> pickPhotoResult(resultCode, data)
            275 -> cancelFilePathCallback()
            else -> {}
        }
    }

    /**
     * 选择图片后，回填到网页
     */
    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        // The array callback from onShowFileChooser is tried before the single-Uri one. The chosen
        // content Uri is turned into a file path and handed back as a file Uri. On cancel the
        // callback gets null and is cleared, since WebView expects a reply before it will open
        // another chooser.
        if (PickPhotoUtil.mFilePathCallback != null) {
            var result = if (null == data || resultCode != RESULT_OK) null else data.data
            if (result != null) {
                val path: String = GetPathFromUri4kitkat.getPath(this, result)
                var uri = Uri.fromFile(File(path))

                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(arrayOf(uri))

                // Kept so later code in PickPhotoUtil can find the picked file.
                PickPhotoUtil.photoPath = path
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            var result = if (null == data || resultCode != RESULT_OK) null else data.data
            if (result != null) {
                val path: String = GetPathFromUri4kitkat.getPath(this, result)

                var uri = Uri.fromFile(File(path))

                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * 拍照后，回填到网页
     */
    private fun takePhotoResult(resultCode: Int) {
        // Relies on PickPhotoUtil.photoPath already holding the file the camera wrote to. Success
        // wraps that path, and cancel replies null and clears the callback.
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                val path = PickPhotoUtil.photoPath
                var uri = Uri.fromFile(File(path))

                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(arrayOf(uri))
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                val path = PickPhotoUtil.photoPath
                var uri = Uri.fromFile(File(path))

                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * 取消选择图片时，<b>重要</b>
     */
    private fun cancelFilePathCallback() {
        // Unlike the other two handlers, this checks the single-Uri callback first. Only one
        // pending callback is answered per call.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    /**
     * Asks for camera access only when it is not already granted. The reply comes back to
     * onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
     */
    private fun initPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE_PERMISSION)
        }
    }

    /**
     * The same code is used to ask and to match the reply.
     */
    private val REQUEST_CODE_PERMISSION = 0x110

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Only the first result is read, because only the camera permission is requested. When
            // denied, the app asks again if a rationale may be shown, or otherwise points the user
            // to the system settings.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)
                ) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CODE_PERMISSION)
                } else {
                    Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress can pass 99 more than once (99, then 100), so the dismiss may be posted
            // several times. Each one runs 1200 ms later on the current thread's looper.
            if (newProgress >= 99) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        _loading_util?._get_dialog_dismiss()
                    }
                }, 1200)
            }
        }

        // 每次选择文件时都会调用这个方法
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            // Opens the photo source dialog and parks the array callback. Returning true tells
            // WebView the app will reply later, which happens in onActivityResult or
            // cancelFilePathCallback.
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback

            return true
        }

        /**
         * Single-Uri variant. This one opens the file manager directly instead of the source
         * dialog, and stores its callback in mFilePathCallback4.
         */
        open fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * Single-Uri variant with an accept type. The type is ignored, and the same source dialog
         * as onShowFileChooser is shown.
         */
        open fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }
    }

}
