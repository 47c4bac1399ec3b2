/*
 * Shows a campus notice detail page in a web fragment, opens its comment list, and answers the
 * page's file-upload requests with a photo from the camera or the gallery. onCreate reads the
 * extras and shows a loading dialog, then wires the buttons and loads the page. MyWebChromeClient
 * hides the dialog once loading progress reaches 99. When the page asks for a file,
 * MyWebChromeClient stores the WebView's callback in fields on the PickPhotoUtil class and asks
 * PickPhotoUtil to prompt the user. The chosen picture comes back through onActivityResult, where
 * a handler answers whichever stored callback is set. Both the on-screen back arrow and the system
 * back key are passed to the fragment's set_go_back.
 */
package com.melsatia.org.board

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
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
import org.jetbrains.anko.startActivity

class BoardDetailActivity : BaseActivity() {

    private var _content_id: String? = null
    private var _content_type: String? = null
    private var _sector_id: String? = null
    private var _fragment: WebFragment? = null
    private var _content_title: String? = null
    private var dialog: ZLoadingDialog? = null
    /**
     * Used for the camera permission request. It shares the value 272 with the camera result code
     * in onActivityResult, but the two arrive through different callbacks.
     */
    private val REQUEST_CODE_PERMISSION: Int = 272
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        setContentView(R.layout.activity_board_detail_kt_layout)
        _init_bundle()
        _init_dialog()
        _init_view()

    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the loading dialog does not outlive the activity's
        // window.
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun _init_dialog() {
        // The dialog is shown as soon as it is built. It stays up until MyWebChromeClient reports
        // progress of at least 99, or until the activity is destroyed.
        dialog = ZLoadingDialog(this)
        if (dialog != null) {
            dialog!!.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                    .setLoadingColor(Color.parseColor("#49B993"))//颜色
                    .setHintText("loading")
                    .setHintTextSize(16f) // 设置字体大小 dp
                    .setHintTextColor(Color.parseColor("#209e70"))  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show()
        }

    }

    private fun _init_bundle() {
        _content_id = intent.getStringExtra("content_id")
        _content_type = intent.getStringExtra("content_type")
        _content_title = intent.getStringExtra("content_title")
        _sector_id = intent.getStringExtra("sector_id")
    }

    private fun _init_view() {
        findViewById<ImageView>(R.id._board_detail_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                _fragment?.set_go_back()
            }
        })
        findViewById<TextView>(R.id._board_detail_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // These keys match the ones BoardCommentListActivity reads. A missing extra is
                // passed as the text "null".
                startActivity<BoardCommentListActivity>("content_title" to _content_title.toString(),
                        "content_id" to _content_id.toString(),
                        "content_type" to _content_type.toString())
            }

        })
        _init_web()
    }

    /**
     * super is not called, so the system back key never finishes the activity here on its own;
     * what happens depends on the fragment's set_go_back.
     */
    override fun onBackPressed() {
        _fragment?.set_go_back()
    }

    private fun _init_web() {
        // The user id and branch id are appended raw. The content id, content type and sector id
        // are percent-escaped.
        val url = CommonUtil.getUrl() +
                "/api/selectCampusNoticeInfoView?user_id=" +
                CommonUtil.userInfo.user_id +
                "&content_id=" + Uri.encode(_content_id) +
                "&content_type=" + Uri.encode(_content_type) +
                "&branch_id=" + CommonUtil.branchId +
                "&sector_id=" + Uri.encode(_sector_id)
        hzkj_log(url)
        _fragment = supportFragmentManager.findFragmentById(R.id._board_detail_fragment) as WebFragment
        // The file client and download listener are both built with the base context and the same
        // fragment they serve.
        _fragment!!.set_web_url(url, null,
                true,
                FileWebClient(getBaseContext(), _fragment!!),
                DownLoadWebListener(getBaseContext(), _fragment!!))
        // The chrome client is set after set_web_url. If the fragment's _web_view is null, the
        // safe call skips this line, and neither progress handling nor file choosing is installed.
        _fragment?._web_view?.webChromeClient = MyWebChromeClient(PickPhotoUtil(this))
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 273 and 274 both go to the gallery handler, 272 goes to the camera handler
        // and 275 only cancels. Any other code is ignored.
        when (requestCode) {
            272 ->
                takePhotoResult(resultCode)
            273 ->
                pickPhotoResult(resultCode, data)
            274 ->
                pickPhotoResult(resultCode, data)
            275 ->
                cancelFilePathCallback()
        }

    }

    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            val fileUri: Uri? = if (data != null && resultCode == Activity.RESULT_OK) {
                data.data
            } else {
                null
            }
            if (fileUri != null) {
                val path = GetPathFromUri4kitkat.getPath(this, fileUri)
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback.onReceiveValue(arrayOf(uri))
                PickPhotoUtil.photoPath = path
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            val fileUri: Uri? = if (data != null && resultCode == Activity.RESULT_OK) {
                data.data
            } else {
                null
            }
            if (fileUri != null) {
                val path = GetPathFromUri4kitkat.getPath(this, fileUri)
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * The camera case receives no Intent data. It builds the Uri from PickPhotoUtil.photoPath, so
     * that field must hold the capture path when result 272 arrives.
     */
    private fun takePhotoResult(resultCode: Int) {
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

    /**
     * The single-Uri callback is checked first here, the reverse of the other two handlers. Only
     * one callback is answered with null and cleared per call.
     */
    private fun cancelFilePathCallback() {
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    //权限判断
    private fun initPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // -1 is PackageManager.PERMISSION_DENIED. If the system still allows a rationale, the
        // permission is asked for again. Otherwise a toast points the user to the permission
        // settings.
        if (REQUEST_CODE_PERMISSION == requestCode && grantResults.isNotEmpty() && grantResults[0] == -1) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
            } else {
                Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
            }
        }

    }


    /**
     * This is an inner class so it can reach the activity's dialog. It routes every file-choosing
     * entry point through PickPhotoUtil.
     */
    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {


        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The check is at least 99 rather than exactly 100, so the dialog closes at either
            // value. It may run more than once while the page loads.
            if (newProgress >= 99) { // 隐藏进度条
                    dialog?.dismiss()
            }
        }

        /**
         * Returning true tells the WebView that this code will answer filePathCallback. The answer
         * comes later from the onActivityResult handlers.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        /**
         * Unlike the other entry points, this overload opens the file manager directly instead of
         * showing the prompt. Like the other openFileChooser variants, it stores a callback that
         * expects a single Uri.
         */
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }


    }


}
