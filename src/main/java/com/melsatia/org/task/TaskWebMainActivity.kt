/*
 * Shows a web page of pending items inside a WebFragment and completes the page's file-upload
 * requests. onCreate makes the status bar translucent, shows a loading dialog, then builds the URL
 * and hands it to the fragment with a FileWebClient and a DownLoadWebListener. MyWebChromeClient
 * closes the dialog near the end of loading. When the page asks for a file, it stores the WebView
 * callback in PickPhotoUtil's static fields and opens a picker. onActivityResult then routes by
 * request code to handlers that give the chosen or captured file URI to whichever stored callback
 * is set.
 */
package com.melsatia.org.task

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

class TaskWebMainActivity : BaseActivity() {
    private var _fragment: WebFragment? = null
    /**
     * Shown as soon as the activity starts; dismissed at load progress 99 or in onDestroy.
     */
    private var dialog:ZLoadingDialog? = null
    /**
     * Lets onRequestPermissionsResult react only to the camera request.
     */
    private val REQUEST_CODE_PERMISSION = 0x110
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        setContentView(R.layout.activity_task_web_main_kt_layout)
        _init_dialog()
        _init_view()
    }

    private fun _init_dialog() {
        dialog = ZLoadingDialog(this)
        dialog!!.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(Color.parseColor("#49B993"))//颜色
                .setHintText("loading").setHintTextSize(16f)//设置字体大小 dp
                .setHintTextColor(Color.parseColor("#209e70"))//设置字体颜色
                .setDurationTime(0.5).show()
    }

    private fun _init_view(){
        // The back icon navigates within the web page through the fragment, while the system back
        // key closes the whole activity.
        findViewById<ImageView>(R.id._task_main_back).setOnClickListener {
            _fragment?.set_go_back()
        }
        _init_web()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun _init_web(){
        // The query carries the current branch and user ids from CommonUtil; for example, ids 3
        // and 42 append branch_id=3&user_id=42.
        var _url = "${CommonUtil.getUrl()}/app/leaveProcess/myWaitDoneThingsView?branch_id=${CommonUtil.branchId}&user_id=${CommonUtil.userInfo.user_id}"
        hzkj_log(_url)
        // The cast is non-nullable, so a missing or differently typed fragment at this id throws
        // here instead of yielding null.
        _fragment = supportFragmentManager?.findFragmentById(R.id._task_main_fragment) as WebFragment
        _fragment?.set_web_url(_url,null,true,FileWebClient(baseContext,_fragment!!), DownLoadWebListener(baseContext,_fragment!!))

        if (_fragment!=null){
            (_fragment as WebFragment)._web_view?.let {
                var pickPhotoUtil = PickPhotoUtil(this)
                it.setWebChromeClient(MyWebChromeClient(pickPhotoUtil))
            }

        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 272 goes to the camera handler, 273 and 274 to the picked-file handler, and 275 to
        // cancelling the pending callback; other codes are ignored.
        when(requestCode){
            272 -> {
                takePhotoResult(resultCode)
            }
            273 -> {
                pickPhotoResult(resultCode, data)
            }
            274 -> {
                pickPhotoResult(resultCode, data)
            }
            275 -> {
                cancelFilePathCallback()
            }
        }
    }


    /**
     * The array callback takes precedence when both callbacks are set. A file counts only with
     * RESULT_OK and non-null data. For example, a cancelled pick leaves result null, so the
     * callback receives null and is cleared.
     */
    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        // from pick photo, pick photo
        var result: Uri? = null
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            if (result != null) {

                // The content URI is resolved to a file path and re-wrapped as a file URI before
                // it is passed to the page.
                val path = GetPathFromUri4kitkat.getPath(this, result)
                result = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(arrayOf(result))
                //获取图片的绝对路径
                PickPhotoUtil.photoPath = path

            } else {
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }

            if (result != null) {
                val path = GetPathFromUri4kitkat.getPath(this, result)
                result = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(result)
            } else {
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * Relies on PickPhotoUtil.photoPath already naming the captured image. Any result other than
     * RESULT_OK sends null to the pending callback and clears it.
     */
    private fun takePhotoResult(resultCode: Int) {
        // from camera

        var result: Uri?
        if (PickPhotoUtil.mFilePathCallback != null) { // 5.0以上
            if (resultCode == Activity.RESULT_OK) {
                result = Uri.fromFile(File(PickPhotoUtil.photoPath))
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(arrayOf(result))
            } else {
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == Activity.RESULT_OK) {
                result = Uri.fromFile(File(PickPhotoUtil.photoPath))
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(result)
            } else {
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    private fun cancelFilePathCallback() {
        // Checks the single-URI callback first, the reverse of the order the result handlers use;
        // at most one callback is answered and cleared.
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {   // Android 5.0
            PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    private fun initPermissionForCamera() {
        val permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {//当前权限未授予
            //申请授权，第二个参数是要申请的权限，第三个参数是requestCode
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Only the first result is read because only CAMERA is requested. If a rationale would
            // still be shown, the request is repeated; otherwise a toast tells the user to enable
            // it.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val rotationAlertFlag = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                if (rotationAlertFlag) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CODE_PERMISSION)
                } else {

                    Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    override fun _get_user_permission() {

    }

    fun hideSelect(){}

    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient()  {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (newProgress >= 99)
            dialog?.let {
                it.dismiss()
            }

        }

        /**
         * Returning true tells the WebView that this code owns the chooser and that the stored
         * callback will be answered later in onActivityResult.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            // Android 5.0
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        /**
         * Unlike the other overloads, this one opens the file manager directly instead of the
         * prompt dialog.
         */
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            // Android 3.0+
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        /**
         * Every openFileChooser overload stores into mFilePathCallback4, the single-URI callback
         * answered by the result handlers' second branch.
         */
        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            // Android 4.0-4.3, the binding method is: openFileChooser(ValueCallback<Uri>, String, String)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }
    }
}
