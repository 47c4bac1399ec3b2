/*
 * Hosts a report page in a web fragment and hands the page's file-input requests to PickPhotoUtil.
 * A loading dialog is shown when the activity is created and closed once the page reports at least
 * 99 percent progress. MyWebChromeClient opens a chooser and stores the WebView's callback in one
 * of PickPhotoUtil's static fields: mFilePathCallback takes a Uri array and mFilePathCallback4
 * takes a single Uri. onActivityResult later hands the captured or picked file to whichever field
 * is set, or passes null and clears the field when there is no result. The result handlers check
 * mFilePathCallback first, while the cancel handler checks mFilePathCallback4 first.
 */
package com.melsatia.org.report

import android.Manifest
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
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.base.hzkj_status_bar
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

class ReportMainActivity : BaseActivity() {
    private var _fragment: WebFragment? = null
    private var dialog : ZLoadingDialog? = null

    /**
     * Sent with the camera permission request and compared in onRequestPermissionsResult, so only
     * that request's answer is handled there.
     */
    private val REQUEST_CODE_PERMISSION = 0x110

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        setContentView(R.layout.activity_report_main_kt_layout)
        // The dialog is built and shown before the web view is set up, so the chrome client's
        // progress callback always has a dialog to dismiss.
        _init_dialog()
        _init_view()
    }

    override fun onDestroy() {
        // Closes the dialog if the page never reached 99 percent, so it is not left attached to a
        // destroyed activity.
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun _init_dialog(){
        dialog = ZLoadingDialog(this)
        dialog?.run {
            setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                    .setLoadingColor(Color.parseColor("#49B993"))//颜色
                    .setHintText("loading")
                    .setHintTextSize(16f) // 设置字体大小 dp
                    .setHintTextColor(Color.parseColor("#209e70"))  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .show()
        }
    }

    private fun _init_view(){
        // The on-screen back arrow asks the fragment to go back, while the system back key below
        // closes the activity outright.
        findViewById<ImageView>(R.id._report_main_back).setOnClickListener {
            _fragment?.set_go_back()
        }
        _init_web()
    }

    override fun onBackPressed() {
        finish()
    }

    private fun _init_web(){
        // The report view receives the branch and user as query parameters, e.g. branch 3 and user
        // 7 give "<base>/app/report/reportFormView?branch_id=3&user_id=7".
        val url = CommonUtil.getUrl() +
                "/app/report/reportFormView?branch_id=" + CommonUtil.branchId +
                "&user_id=" + CommonUtil.userInfo.user_id
        hzkj_log(url)
        // The non-null cast throws if the layout has no fragment with this id or if it is not a
        // WebFragment.
        _fragment = supportFragmentManager.findFragmentById(R.id._report_main_fragment) as WebFragment
        _fragment?.let {
            it.set_web_url(url, null, true,
                    FileWebClient(baseContext, _fragment!!),
                    DownLoadWebListener(baseContext, _fragment!!))
        }
        // This chrome client is what routes file inputs and load progress back to the activity; if
        // the fragment has no web view, the dialog is only closed in onDestroy.
        _fragment?._web_view?.let {
            var pickPhotoUtil : PickPhotoUtil = PickPhotoUtil(this)
            it.setWebChromeClient(MyWebChromeClient(pickPhotoUtil))
        }

    }

    /**
     * Gives the base activity the list of permissions this screen requires.
     */
    override fun _set_user_permission(): Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 272 is handled as a camera result, 273 and 274 both as picked-file results read from the
        // intent, and 275 as a cancel; any other code is ignored.
        when (requestCode) {
            272 -> takePhotoResult(resultCode)
            273 -> pickPhotoResult(resultCode, data)
            274 -> pickPhotoResult(resultCode, data)
            275 -> cancelFilePathCallback()
        }
    }
    /*选择或者拍照取消，这个地址必须要返回，防止下次无法选择，需要客户端拦截取消操作，然后给mFilePathCallback4赋值null*/
    private fun cancelFilePathCallback() {
        // Only one callback is answered per call, and passing null tells WebView that no file was
        // chosen.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    private fun takePhotoResult(resultCode: Int) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == RESULT_OK) {
                //获取拍照后图片保存地址，并给PickPhotoUtil.mFilePathCallback赋值
                val uri = Uri.fromFile(File(PickPhotoUtil.photoPath))
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(arrayOf<Uri>(uri))
            } else { //不给PickPhotoUtil.mFilePathCallback赋值，导致下次无法选择
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == RESULT_OK) {
                //获取拍照后图片保存地址，并给PickPhotoUtil.mFilePathCallback4赋值
                val uri = Uri.fromFile(File(PickPhotoUtil.photoPath))
                // The older callback takes a single Uri, not an array.
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(uri)
            } else { //给PickPhotoUtil.mFilePathCallback4赋值，解决无法重复弹出文件选择器的问题
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            // The Uri is null when the intent is missing or the result is not RESULT_OK, and
            // either case falls into the null branch below.
            val uri: Uri? = if (data != null && resultCode == RESULT_OK) {
                data?.data
            } else null
            if (uri != null) {
                //获取选择文件的图片路径
                val path = GetPathFromUri4kitkat.getPath(this, uri)
                Uri.fromFile(File(path)).apply {
                    PickPhotoUtil.mFilePathCallback?.onReceiveValue(arrayOf(this))
                }
                // Only the array branch records the picked path in photoPath, so later reads of
                // photoPath see this file.
                PickPhotoUtil.photoPath = path
            } else { //不给PickPhotoUtil.mFilePathCallback赋值，导致下次无法选择
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            val uri: Uri? = if (data != null && resultCode == RESULT_OK) {
                data?.data
            } else null
            if (uri != null) {
                //获取选择文件的图片路径
                val path = GetPathFromUri4kitkat.getPath(this, uri)
                Uri.fromFile(File(path)).apply {
                    PickPhotoUtil.mFilePathCallback4?.onReceiveValue(this)
                }
            } else { //不给PickPhotoUtil.mFilePathCallback4赋值，导致下次无法选择
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    private fun initPermissionForCamera() {
        // Asks for the camera permission only when it has not been granted yet.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // On denial it asks again if the system says a rationale should be shown, otherwise it
            // shows a toast directing the user to the permission settings.
            if (grantResults.get(0) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CODE_PERMISSION)
                } else {
                    Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun _get_user_permission() {
    }

    fun hideSelect(){

    }

    /**
     * Declared inner so the progress callback can reach the activity's dialog.
     */
    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient(){
        /**
         *5.0 SDK===21及以上
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<android.net.Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            // Returning true tells WebView that the app handles the chooser and will call
            // filePathCallback itself, which onActivityResult does once a result comes back.
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        // Older WebView file chooser callbacks
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // Unlike the other variants, this one opens the file manager directly instead of the
            // prompt dialog.
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            pickPhotoUtil.promptDialog()
            // The unchecked cast lets this variant share the single-Uri field used by the other
            // older callbacks.
            PickPhotoUtil.mFilePathCallback4 = filePathCallback as ValueCallback<Uri>
        }

        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Checking for 99 rather than 100 closes the dialog even when progress never reports
            // exactly 100.
            if(newProgress >= 99){
                dialog?.dismiss()
            }
        }
    }
}
