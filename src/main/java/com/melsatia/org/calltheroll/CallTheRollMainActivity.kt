/*
 * Shows an attendance page in a WebFragment and passes the page's file-upload requests to a native
 * photo picker. onCreate shows a loading dialog, hides the calendar panel, then builds the page
 * URL from the user and branch ids and gives it to the fragment. A custom WebChromeClient closes
 * the dialog once loading progress reaches 99. It also stores the page's file callback in
 * PickPhotoUtil's static fields. onActivityResult later reads those fields and sends a file Uri,
 * or null, back to the page, so a chooser request must come before its result.
 */
package com.melsatia.org.calltheroll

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
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.draw.GetPathFromUri4kitkat
import com.melsatia.org.draw.PickPhotoUtil
import com.melsatia.org.util.web.DownLoadWebListener
import com.melsatia.org.util.web.FileWebClient
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.date.DateSelectUtil

import java.io.File

class CallTheRollMainActivity : BaseActivity() {

    /**
     * Last date picked in _init_date_select, after formatting, which is then sent to the page; it
     * stays empty until a date is chosen.
     */
    private var _cur_date = ""

    private var _load_status = 0

    /**
     * Set in _init_web from the layout; it is null before that, and each later use checks for null
     * first.
     */
    private var _fragment: WebFragment? = null

    //拍照权限请求返回码
    private val REQUEST_CODE_PERMISSION = 0x110

    /**
     * Created and shown in _init_dialog, then dismissed by the chrome client at progress 99 or in
     * onDestroy.
     */
    private var dialog: ZLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hzkj_status_bar.set_status_bar_translucent()

        setContentView(R.layout.activity_calltheroll_main_kt_layout)

        //初始化滚动条
        _init_dialog()

        _init_view()
    }

    /**
     * 初始化滚动条
     */
    override fun onDestroy() {
        // Dismissing here stops the dialog's window from outliving the activity if the page never
        // reaches 99.
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun _init_dialog() {
        dialog = ZLoadingDialog(this)
        // The builder calls are chained, and show() at the end puts the dialog on screen at once,
        // before the page starts loading.
        dialog!!.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(Color.parseColor("#49B993"))
                .setHintText("loading")
                .setHintTextSize(16f)
                .setHintTextColor(Color.parseColor("#209e70"))
                .setDurationTime(0.5)
                .show()
    }

    private fun _init_view() {
        val _back = findViewById<ImageView>(R.id._calltheroll_main_back)
        _back.setOnClickListener { finish() }

        val _calendar_rel = findViewById<RelativeLayout>(R.id._calltheroll_calendar_rel)
        // The calendar panel starts hidden; onBackPressed uses its visibility to decide whether a
        // back press just closes it.
        _calendar_rel.visibility = View.GONE

        _init_web()
    }

    /**
     * Opens a material date picker; when a date is chosen, it calls the page's showAttendByDate
     * JavaScript function with the reformatted date.
     */
    fun _init_date_select() {
        val _ds = DateSelectUtil()
        _ds._select_hz_material_date(supportFragmentManager, object : DateSelectUtil.MaterialDateInterface {

            override fun _get_date_all(_param_date: String) {

                // The picker string is parsed with _get_date_2 and then formatted with
                // _get_time_3; a null result becomes "", so the page receives ''.
                _cur_date = DateFormatUtil()._get_time_3(DateFormatUtil()._get_date_2(_param_date)) ?: ""
                if (_fragment != null) {
                    if (_fragment!!._web_view != null) {
                        _fragment!!._web_view!!.loadUrl("javascript:showAttendByDate('$_cur_date')")
                    }
                }
            }
        })
    }

    /**
     * The calendar panel takes the first back press. After that, a visible title bar finishes the
     * activity, but set_go_back on the fragment still runs whenever the fragment exists.
     */
    override fun onBackPressed() {
        val _calendar_rel = findViewById<RelativeLayout>(R.id._calltheroll_calendar_rel)
        if (_calendar_rel.visibility == View.VISIBLE) {
            val _calendar_disapper = findViewById<RelativeLayout>(R.id._calltheroll_calendar_rel)
            _calendar_disapper.visibility = View.GONE
            return
        }

        val rel = findViewById<RelativeLayout>(R.id._calltheroll_title)
        if (rel.visibility == View.VISIBLE) {
            finish()
        }

        if (_fragment != null) {
            _fragment!!.set_go_back()
        }
    }

    /**
     * 初始化网页
     */
    private fun _init_web() {
        // The query always sends user_position=T together with the stored user id and the branch
        // id read through this activity.
        val _web_url = _get_kinder_url() + "/api/infantattend/showUserClassView?" +
                "user_id=" + get_user_id() +
                "&branch_id=" + get_branch_id(this) +
                "&user_position=T"
        hzkj_log(_web_url)

        // The non-null cast throws if the layout has no WebFragment under this id.
        _fragment = supportFragmentManager.findFragmentById(R.id._calltheroll_main_fragment) as WebFragment

        // The web client and the download listener both get the same fragment, along with the base
        // context.
        val _web_client = FileWebClient(baseContext, _fragment!!)
        val _download_listener = DownLoadWebListener(baseContext, _fragment!!)
        _fragment!!.set_web_url(_web_url,
                null,
                true,
                _web_client,
                _download_listener)

        // The chrome client is attached only if the fragment already has a web view. Otherwise no
        // progress callbacks arrive, and the dialog stays until onDestroy.
        if (_fragment != null) {
            if (_fragment!!._web_view != null) {
                val _util = PickPhotoUtil(this)
                _fragment!!._web_view!!.webChromeClient = MyWebChromeClient(_util)
            }
        }
    }


    /**
     * An inner class, so it can reach the activity's dialog field.
     */
    inner class MyWebChromeClient(private val pickPhotoUtil: PickPhotoUtil) : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress of 99 or more counts as loaded, so the dialog closes even if 100 is never
            // reported.
            if (newProgress >= 99) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        }

        /**
         * Returning true tells the WebView the app will answer through filePathCallback. The
         * callback is kept in PickPhotoUtil.mFilePathCallback until onActivityResult answers it.
         */
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            pickPhotoUtil.promptDialog()
            PickPhotoUtil.mFilePathCallback = filePathCallback
            return true
        }

        /**
         * The one-argument form opens the file manager directly. The other forms show the pick
         * prompt, and every form stores its single-Uri callback in mFilePathCallback4.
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

    /**
     * Code 272 is a camera result, 273 and 274 are picker results, and 275 cancels any pending
     * callback; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            272 -> takePhotoResult(resultCode)

            273 -> pickPhotoResult(resultCode, data)

            274 -> pickPhotoResult(resultCode, data)
            275 -> cancelFilePathCallback()
            else -> {
            }
        }
    }

    private fun pickPhotoResult(resultCode: Int, data: Intent?) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            // Null when the picker was cancelled or returned no data.
            var result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (result != null) {
                // The picked Uri is turned into a file path and back into a file Uri, and that
                // path is also saved as PickPhotoUtil.photoPath.
                val imageFilePath = GetPathFromUri4kitkat.getPath(this, result)
                result = Uri.fromFile(File(imageFilePath))
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(arrayOf(result))
                PickPhotoUtil.photoPath = imageFilePath
            } else {
                // Only this failure branch clears the stored callback; the success branch leaves
                // it set.
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            // This branch is the same path for the single-Uri callback, used only when the array
            // callback is null.
            var result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (result != null) {
                val imageFilePath = GetPathFromUri4kitkat.getPath(this, result)
                result = Uri.fromFile(File(imageFilePath))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(result)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * The photo's Uri comes from PickPhotoUtil.photoPath rather than from the result intent, so
     * that path must already point to the camera's output file.
     */
    private fun takePhotoResult(resultCode: Int) {
        if (PickPhotoUtil.mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                val imageFilePath = PickPhotoUtil.photoPath
                val result = Uri.fromFile(File(imageFilePath))
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(arrayOf(result))
            } else {
                PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback = null
            }
        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            if (resultCode == Activity.RESULT_OK) {
                val imageFilePath = PickPhotoUtil.photoPath
                val result = Uri.fromFile(File(imageFilePath))
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(result)
            } else {
                PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
                PickPhotoUtil.mFilePathCallback4 = null
            }
        }
    }

    /**
     * This checks the single-Uri callback first, which is the reverse of the order in the other
     * two handlers; either way, at most one callback gets null and is cleared.
     */
    private fun cancelFilePathCallback() {
        if (PickPhotoUtil.mFilePathCallback4 != null) {
            PickPhotoUtil.mFilePathCallback4!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback4 = null
        } else if (PickPhotoUtil.mFilePathCallback != null) {
            PickPhotoUtil.mFilePathCallback!!.onReceiveValue(null)
            PickPhotoUtil.mFilePathCallback = null
        }
    }

    /**
     * Asks for CAMERA only if it is not already granted. 0x110 is 272, the same number as the
     * camera activity code, but permission results arrive in onRequestPermissionsResult, not
     * onActivityResult.
     */
    private fun initPermissionForCamera() {
        //在使用相机功能前需要先检查权限
        if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CODE_PERMISSION)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (REQUEST_CODE_PERMISSION == requestCode) {
            // Only the first grant result is checked, because CAMERA is the only permission
            // requested with this code.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //当选择"拒绝并不再提示"时做出相应的处理
                if (ActivityCompat
                                .shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                ) {
                    // A rationale is still allowed, meaning "don't ask again" was not chosen, so
                    // the request is made again at once; otherwise a toast sends the user to the
                    // permission settings.
                    ActivityCompat
                            .requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                                    REQUEST_CODE_PERMISSION)
                } else {
                    //Toast提示用户去相关设置页面给相应的权限
                    Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Gives the base class WRITE_EXTERNAL_STORAGE as this screen's permission list.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun _get_user_permission() {

    }

    override fun finish() {
        super.finish()

    }
}
