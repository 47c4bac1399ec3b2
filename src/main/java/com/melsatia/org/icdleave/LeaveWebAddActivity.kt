/*
 * Shows a leave-request form as a web page inside a WebFragment and connects the page's
 * file-upload inputs to native photo and file picking. A loading dialog is shown at start-up and
 * dismissed once page progress reaches 99 or when the activity is destroyed. When the page asks
 * for a file, MyWebChromeClient stores the WebView's pending callback in static fields of
 * PickPhotoUtil and asks PickPhotoUtil to show a chooser. onActivityResult then routes the result
 * by request code to a handler. That handler passes a file URI, or null, to whichever stored
 * callback is set.
 */
package com.melsatia.org.icdleave

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.draw.GetPathFromUri4kitkat
import com.melsatia.org.draw.PickPhotoUtil
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebClient
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.File

import org.jetbrains.anko.internals.AnkoInternals

class LeaveWebAddActivity : BaseActivity() {

    /**
     * Created and shown in onCreate before the page starts loading; cleared only by
     * onProgressChanged or onDestroy.
     */
    private var dialog: ZLoadingDialog? = null
    /**
     * Null until _init_web looks it up; the back icon's listener uses a null-safe call, so a click
     * before lookup does nothing.
     */
    private var _fragment: WebFragment? = null
    //请求码
    private val REQUEST_CODE_PERMISSION = 0x110

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()

        setContentView(R.layout.activity_leave_web_add_kt_layout)
        // The dialog is built before the web view so it is already visible while the page loads.
        _init_dialog()
        _init_view()
    }

    override fun onDestroy() {
        // A dialog still attached when its activity is destroyed leaks its window, so it is
        // dismissed before the super call.
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun _init_dialog() {
        dialog = ZLoadingDialog(this)
        dialog!!.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(Color.parseColor( "#49B993"))
                .setHintText("loading")
                .setHintTextSize(16F)
                .setHintTextColor(Color.parseColor("#209e70"))
                .setDurationTime(0.5)
                .show()
    }

    private fun _init_view() {
        findViewById<ImageView>(R.id._leave_add_back).setOnClickListener {
            // The on-screen back icon goes through the fragment's set_go_back, while the hardware
            // back key in onBackPressed finishes the activity outright.
            _fragment?.set_go_back()
        }

        _init_web()
        findViewById<ImageView>(R.id._leave_add_select_img).setOnClickListener {
            // The icon and the text next to it both open LeaveWebListActivity with no extras.
            AnkoInternals.internalStartActivity(this, LeaveWebListActivity::class.java, emptyArray())
        }
        findViewById<TextView>(R.id._leave_add_select_txt).setOnClickListener{
            AnkoInternals.internalStartActivity(this, LeaveWebListActivity::class.java, emptyArray())
        }

    }

    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun _init_web() {
        // The query string carries the branch and user ids; for example, with branchId 3 and
        // user_id 7 it ends in addLeaveView?branch_id=3&user_id=7.
        var url = CommonUtil.getUrl() + "/app/leaveProcess/addLeaveView?" +
                "branch_id=${CommonUtil.branchId}&user_id=${CommonUtil.userInfo.user_id}"
        hzkj_log(url)
        // The layout must hold a WebFragment at this id; if the lookup returns null, the cast
        // throws instead of leaving _fragment null.
        _fragment = supportFragmentManager.findFragmentById(R.id._leave_add_fragment) as WebFragment
        _fragment?.apply {
            set_web_url(url, null, true, FileWebClient(baseContext, _fragment!!),
                    DownLoadWebListener(baseContext, _fragment!!))
        }
        _fragment?.apply {
            val viw = _web_view
            // Replaces the WebView's chrome client so that file-chooser requests from the page
            // reach MyWebChromeClient; nothing is installed if _web_view is null.
            viw?.apply {
                val util = PickPhotoUtil(this@LeaveWebAddActivity)

                webChromeClient = MyWebChromeClient(util)
            }
        }
    }

    override fun _set_user_permission(): Array<String>? {

        return arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    override fun _get_user_permission() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 272 goes to the camera handler, 273 and 274 both go to the gallery handler, and 275
        // cancels; any other code is ignored.
        when (requestCode) {
            272 -> takePhotoResult(resultCode)
            273 -> pickPhotoResult(resultCode, data)
            274 -> pickPhotoResult(resultCode, data)
            275 -> cancelFilePathCallback()
        }
    }

    //相册返回结果
    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        // The array-form callback is checked before the single-URI one. On success the callback
        // stays set and photoPath is updated; on a missing result it gets null and is cleared.
        if (PickPhotoUtil.mFilePathCallback != null) {
            var resultUri: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                resultUri = data.data
            }
            if (resultUri != null) {
                // The returned content URI is turned into a filesystem path and wrapped again as a
                // file URI before it is handed to the page.
                val path = GetPathFromUri4kitkat.getPath(this, resultUri)
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback.onReceiveValue(arrayOf(uri))
                PickPhotoUtil.photoPath = path
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            var resultUri: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                resultUri = data.data
            }
            if (resultUri != null) {
                val path = GetPathFromUri4kitkat.getPath(this, resultUri)
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    //拍照返回结果
    private fun takePhotoResult(resultCode: Int) {
        // The camera returns no intent data, so the URI is built from PickPhotoUtil.photoPath,
        // which must already hold the capture path.
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                val path = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback.onReceiveValue(arrayOf(uri))
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == Activity.RESULT_OK) {
                val path = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    //用户取消文件上传
    private fun cancelFilePathCallback() {
        // Unlike the result handlers, cancellation checks the single-URI callback first; only one
        // callback is answered and cleared per call.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    /**
     * 动态申请拍照权限
     */
    private fun initPermissionForCamera() {
        // Asks only when CAMERA is not yet granted; the answer arrives in
        // onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
        }
    }

    /**
     * 处理权限申请回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // On a denial the request is repeated at once if the system still allows asking; after
            // a permanent denial only a toast is shown.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CODE_PERMISSION)
                } else {
                    Toast.makeText(this,"拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Inner so that onProgressChanged can reach the activity's dialog.
     */
    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {

        /**
         * The openFileChooser overloads serve WebView versions that predate onShowFileChooser and
         * return a single URI.
         */
        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            // Returning true takes ownership of the callback, so a later result or cancel handler
            // must answer it.
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        @Suppress("unused")
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // This one-argument variant opens the file manager directly instead of the prompt
            // dialog.
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        @Suppress("unused", "UNCHECKED_CAST")
        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback as ValueCallback<Uri>

        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Any progress report of 99 or more dismisses the dialog, so it is dismissed again on
            // every later report of that level.
            if (newProgress >= 99) {
                dialog?.apply {
                    dismiss()
                }
            }
        }
    }

    public fun hideSelect(){
    }

}
