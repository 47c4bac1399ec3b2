/*
 * Shows a server web page for the current user inside a WebFragment and connects the page's file
 * inputs to native photo capture and picking. onCreate shows a loading dialog, then finds the
 * fragment, loads the URL and installs MyWebChromeClient, which closes the dialog once progress
 * reaches 99. When the page asks for a file, the chrome client opens a PickPhotoUtil prompt and
 * stores the WebView callback in a static PickPhotoUtil field. onActivityResult later routes by
 * request code to takePhotoResult, pickPhotoResult or cancelFilePathCallback, which answer through
 * that field. The back icon and the back key both step back through the fragment instead of
 * closing the activity.
 */
package com.melsatia.org.draw

import android.Manifest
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
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebClient
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.File

class DrawMainActivity : BaseActivity() {

    /**
     * Serves two roles: it is the request code for the CAMERA permission request, and it is the
     * activity-result code that onActivityResult sends to takePhotoResult.
     */
    private val REQUEST_CODE_PERMISSION = 272

    /**
     * Assigned in _init_web. The back handlers reach it only through safe calls.
     */
    private var _fragment: WebFragment? = null

    // ---------------------------- DIALOG
    private var dialog : ZLoadingDialog? = null

    /**
     * The dialog is created and shown before _init_view starts the page load, so it is already
     * visible for the whole load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        setContentView(R.layout.activity_draw_main_kt_layout)
        _init_dialog()
        _init_view()
    }

    /**
     * Dismisses before super, so the dialog is closed while the activity that owns it is still
     * alive.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Builds and shows the loading dialog in one chain. In this class, only onProgressChanged and
     * onDestroy close it.
     */
    private fun _init_dialog(){
        dialog = ZLoadingDialog(this)

        dialog?.let {
            it.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(Color.parseColor("#49B993"))//颜色
                .setHintText("loading")
                .setHintTextSize(16.toFloat()) // 设置字体大小 dp
                .setHintTextColor(Color.parseColor("#209e70"))  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .show()
        }


    }

    private fun _init_view(){

        // ---------------------------- 返回上一页
        val mBack = findViewById<ImageView>(R.id._draw_main_back)
        // The on-screen back icon calls the same set_go_back as onBackPressed, so both back paths
        // behave alike.
        mBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                _fragment?.set_go_back()
            }
        })

        _init_web()

    }

    // ---------------------------- 禁止返回
    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default finish never runs here. What back does
        // is left entirely to the fragment's set_go_back.
        _fragment?.set_go_back()
    }

    // ---------------------------- HTML数据展示
    private fun _init_web() {
        // Example: with user_id 42 the URL is the CommonUtil base followed by
        // /app/service/selectPersonalityAnalyzView?user_id=42. The id is appended as-is.
        val web_url = CommonUtil.getUrl()
            .plus("/app/service/selectPersonalityAnalyzView?user_id=")
            .plus(CommonUtil.userInfo.user_id)
        hzkj_log(web_url)
        // The cast requires the layout to hold a WebFragment under this id. If the lookup finds
        // nothing or another type, the cast throws and onCreate fails.
        val web_fragment = supportFragmentManager.findFragmentById(R.id._draw_main_fragment) as WebFragment
        _fragment = web_fragment

        // Both web helpers get the same fragment instance. _web_view is read right after this
        // call, so it has to exist once set_web_url returns.
        _fragment!!.set_web_url(web_url,
            null,
            true,
            FileWebClient(this.baseContext, _fragment!!),
            DownLoadWebListener(this.baseContext, _fragment!!))
        // Attaches the chrome client directly to the fragment's WebView. The client carries a new
        // PickPhotoUtil bound to this activity, while the callbacks it saves live in
        // PickPhotoUtil's static fields.
        _fragment!!._web_view.setWebChromeClient(MyWebChromeClient(PickPhotoUtil(this)))
    }

    //---------------------------- Android权限
    override fun _get_user_permission() {
    }

    /**
     * !!!!!!!! 重要事项
     * 注意: 没有将PICK添加到该函数中....
     */
    override fun _set_user_permission(): Array<String>? {
        // Lists only WRITE_EXTERNAL_STORAGE. CAMERA is not here; initPermissionForCamera requests
        // it on its own.
        return arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    //---------------------------- PhotoTake
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 272 goes to takePhotoResult, 273 and 274 both go to pickPhotoResult, and
        // 275 cancels the pending callback. Any other code does nothing beyond super.
        when (requestCode) {
            REQUEST_CODE_PERMISSION -> {
                takePhotoResult(resultCode)
                return
            }
            273 -> {
                pickPhotoResult(resultCode,data)
                return
            }
            274 -> {
                pickPhotoResult(resultCode,data)
                return
            }
            275 ->{
                cancelFilePathCallback()
                return
            }
        }
    }

    //---------------------------- Android PhotoCature
    private fun pickPhotoResult(resultCode: Int, data: Intent?){
        // The array callback from onShowFileChooser wins when both fields are set. A result counts
        // only when data is non-null and resultCode is -1, the value of RESULT_OK. Anything else
        // answers the page with null.
        if (null != PickPhotoUtil.mFilePathCallback) {
            var results: Uri? = null
            if (data != null && resultCode === -1) {
                results = data.data
            }
            if (results != null) {
                val path = GetPathFromUri4kitkat.getPath(this, results)
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(arrayOf(uri))
                PickPhotoUtil.photoPath = path
            } else {
                // Only this null-answer branch clears the field. After a delivered result the
                // callback stays stored.
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (null != PickPhotoUtil.mFilePathCallback4) {
            var results: Uri? = null
            if (data != null && resultCode === -1) {
                results = data.data
            }
            if (results != null) {
                var path = GetPathFromUri4kitkat.getPath(this, results)
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }
    //---------------------------- Android PhotoCature
    private fun takePhotoResult(resultCode:Int){
        // The returned Intent is not read here. The image comes from PickPhotoUtil.photoPath,
        // which must already name the captured file when this runs.
        if (null != PickPhotoUtil.mFilePathCallback) {
            if (resultCode == RESULT_OK) {
                val path = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (null != PickPhotoUtil.mFilePathCallback4) {
            if (resultCode == RESULT_OK) {
                val path = PickPhotoUtil.photoPath
                val uri = Uri.fromFile(File(path))
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(uri)
            } else {
                PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }
    //---------------------------- Android PhotoCature
    private fun cancelFilePathCallback(){
        // Checks the single-Uri callback first, which is the reverse of the order in the result
        // handlers. It sends null and clears at most one field per call.
        if (null != PickPhotoUtil.mFilePathCallback4) {
            PickPhotoUtil.mFilePathCallback4?.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (null != PickPhotoUtil.mFilePathCallback) {
            PickPhotoUtil.mFilePathCallback?.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    /**
     * Asks for CAMERA only when it is not yet granted. The answer returns through
     * onRequestPermissionsResult with the same code.
     */
    private fun initPermissionForCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !==
            PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION === requestCode) {
            // Reads only the first grant result, matching the single CAMERA permission requested
            // with this code.
            if (grantResults.get(0) === PackageManager.PERMISSION_DENIED) {
                // If the system still offers a rationale, the request is repeated at once.
                // Otherwise a toast tells the user that the camera permission is disabled and must
                // be changed in permission management.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CODE_PERMISSION)
                    return
                }
                Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
            }
        }
    }

    //---------------------------- Android PhotoCature
    inner class MyWebChromeClient(pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {
        /**
         * This one PickPhotoUtil instance serves every chooser entry point below.
         */
        private val pickPhotoUtil: PickPhotoUtil

        init {
            this.pickPhotoUtil = pickPhotoUtil
        }

        // 加载完成后关闭加载框
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress runs from 0 to 100. For example, 98 keeps the dialog open, 99 closes it,
            // and a later 100 calls dismiss again.
            if (newProgress >= 99){
                dialog?.dismiss()
            }
        }

        //拍照
        override fun onShowFileChooser(webView: WebView,
                                       filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            // The parent's return value is dropped. Returning true commits the app to answering
            // filePathCallback, which the result handlers do through mFilePathCallback.
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            /**
             * 点击页面中的“选择文件”按钮后回调本方法，选择后的文件路径通过第二个参数ValueCallback<Uri[]>传回给webView用于后续的处理
             */
            pickPhotoUtil.promptDialog()
            // Stored after the prompt is opened, overwriting any earlier callback. The handlers in
            // onActivityResult read it from this static field.
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        //拍照
        fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
            // This overload skips the prompt and opens the file manager directly. It keeps the
            // single-Uri callback, which the result handlers feed one Uri.
            pickPhotoUtil.openFileManager()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        //拍照
        fun openFileChooser(filePathCallback: ValueCallback<*>, acceptType: String) {
            // acceptType is ignored, and the prompt is shown as in the three-argument form.
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

        //拍照
        override fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            // capture is ignored as well, so neither string affects which picker opens.
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback4 = filePathCallback
        }

    }
}
