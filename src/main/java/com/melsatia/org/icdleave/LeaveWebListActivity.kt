/*
 * Shows the user's leave list as a web page inside a WebFragment and lets that page upload photos
 * or files through native pickers. onCreate shows a loading dialog, builds the page URL from
 * CommonUtil values and installs MyWebChromeClient, which hides the dialog once loading nears
 * completion. When the page asks for a file, the chrome client stores the WebView's callback in a
 * static field of PickPhotoUtil and opens a chooser. The picker or camera reports back through
 * onActivityResult, which passes a file Uri, or null, to whichever of the two callback fields is
 * set. mFilePathCallback takes an array of Uris and mFilePathCallback4 takes a single Uri.
 */
package com.melsatia.org.icdleave

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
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

class LeaveWebListActivity : BaseActivity() {

    /**
     * Looked up from the layout in _init_web. Both the back icon and the chrome client setup go
     * through it.
     */
    private var _fragment: WebFragment? = null
    /**
     * Shown as soon as it is built in onCreate. It is dismissed when page progress reaches 99 or
     * when the activity is destroyed.
     */
    private var dialog: ZLoadingDialog? = null
    /**
     * Only onRequestPermissionsResult checks this request code.
     */
    private val REQUEST_CODE_PERMISSION = 0x110

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.hzkj_status_bar.set_status_bar_translucent()
        this.setContentView(R.layout.activity_leave_web_list_kt_layout)
        // The dialog is created before the web view is set up, so it is already showing when
        // progress callbacks start arriving.
        this._init_dialog()
        this._init_view()
    }

    //加载动画
    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun _init_dialog() {
        dialog = ZLoadingDialog(this)
        if (dialog != null) {
            dialog!!.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                   .setLoadingColor(Color.parseColor("#49B993"))//颜色
                   .setHintText("loading")
                   .setHintTextSize(16F)
                   .setHintTextColor(Color.parseColor("#209e70"))
                   .setDurationTime(0.5)
                   .show()
        }
    }

    private fun _init_view() {
        // The header back icon hands the tap to the fragment's set_go_back. The system back key
        // instead closes the screen in onBackPressed.
        findViewById<ImageView>(R.id._leave_list_back).setOnClickListener {
            _fragment?.set_go_back()
        }
        this._init_web()
    }

    override fun onBackPressed() {
        // super is not called, so system back finishes the activity directly without stepping
        // through the web history.
        this.finish()
    }

    private fun _init_web() {
        // The query string comes from the shared session values. For example, with branchId 5 and
        // user_id 9 it ends in ?branch_id=5&user_id=9.
        val web_url = "${CommonUtil.getUrl()}/app/leaveProcess/myLeaveView?branch_id=${CommonUtil.branchId}&user_id=${CommonUtil.userInfo.user_id}"
        hzkj_log(web_url)

        // The as cast throws if the layout holds no WebFragment under this id.
        this._fragment = this.supportFragmentManager.findFragmentById(R.id._leave_list_fragment) as WebFragment
        this._fragment?.apply {
            this.set_web_url(web_url,
                              null,
                              true,
                              FileWebClient(this@LeaveWebListActivity.getBaseContext(),this),
                              DownLoadWebListener(this@LeaveWebListActivity.getBaseContext(),this))
        }
        this._fragment?._web_view?.apply {
            // This is assigned after set_web_url. If that call installs a chrome client of its
            // own, this one replaces it.
            this.webChromeClient = MyWebChromeClient(PickPhotoUtil(this@LeaveWebListActivity))
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun _get_user_permission() {

    }

    fun hideSelect() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 272 is handled as a camera result, 273 and 274 as picker results, and 275
        // as a cancel. Any other code leaves both callbacks untouched.
        when(requestCode) {
            272 -> this.takePhotoResult(resultCode)
            273 -> this.pickPhotoResult(resultCode,data)
            274 -> this.pickPhotoResult(resultCode, data)
            275 -> this.cancelFilePathCallback()
        }
    }
    /**
     *
     * 选取图片返回，并返回文件路径
     * data = null,Uri null,为取消上传，这时需要返回null给web,不做返回web会一直等待中，不做响应；
     */
    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        //android 5.0以上
        if (PickPhotoUtil.mFilePathCallback != null) {
            // The result stays null unless the activity returned RESULT_OK with a data Uri. A
            // cancel or empty Intent therefore takes the null branch.
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            if (result != null) {
                // The returned content Uri is turned into a file path and then into a file Uri for
                // the page.
                val path = GetPathFromUri4kitkat.getPath(this, result)
                val uri = Uri.fromFile(File(path))
                // The page receives a one-element array. The chosen path is also kept in
                // photoPath.
                PickPhotoUtil.mFilePathCallback.onReceiveValue(arrayOf(uri))
                PickPhotoUtil.photoPath = path
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
                // The field is cleared so a later result cannot reach a callback that has already
                // answered.
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            //Android 4.4--android 4.1
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            if (result != null) {
                val path = GetPathFromUri4kitkat.getPath(this, result)
                val uri = Uri.fromFile(File(path))
                // The older single-Uri callback takes the same file Uri, but without an array.
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(uri)

            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     *
     * 拍照返回
     */
    private fun takePhotoResult(resultCode: Int) {
        //android 5.0以上
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera branch ignores the Intent. It builds the Uri from the path already
                // stored in PickPhotoUtil.photoPath.
                val path = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback.onReceiveValue(arrayOf(uri))
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            //Android 4.4--android 4.1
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
     *
     * 选择图片取消，返回为null
     */
    private fun cancelFilePathCallback() {
        // This handler checks the single-Uri callback first, while the other two handlers check
        // the array callback first.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }


    //适配android M，检查权限
    private fun initPermissionForCamera() {
        // A request is made only when the camera permission is not already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,  arrayOf( Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
        }
    }

    //用户选择是否同意权限申请时，最后回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a denial of the first permission in this request is handled. A grant needs no
        // action.
        if (REQUEST_CODE_PERMISSION == requestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A true result here means the user declined without choosing not to be asked again,
            // so the request is repeated. Otherwise a toast points the user to the settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //用户拒绝了权限但未选择不再询问，再次申请
                ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
            } else {
                //授权失败的操作
                Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Being an inner class lets this client reach the activity's dialog field.
     */
    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {

        //监听网页加载进度，加载到99%以上时关闭加载动画
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The threshold is 99 rather than 100, so the dialog closes slightly before the page
            // reports full completion.
            if (newProgress >= 99) {
                //关闭dialog
                if (dialog != null)
                    dialog?.dismiss()
            }
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            // The callback is kept in a static field so onActivityResult can answer it later.
            // Returning true tells the WebView that the app will deliver the result through this
            // callback.
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        /**
         * Android 4.1
         */
        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            // This overload stores the single-Uri callback that the result handlers fall back to.
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * Android 3.0
         */
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // Unlike the other overloads, this one opens the file manager directly instead of
            // showing the prompt dialog.
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * Android 3.0
         */
        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            // The star-projected callback is stored in the same single-Uri field as the other
            // overloads use.
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }
    }
}
