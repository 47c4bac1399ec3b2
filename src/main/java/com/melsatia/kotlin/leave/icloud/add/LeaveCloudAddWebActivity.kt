/*
 * Hosts a web leave-request form in a WebFragment and links native photo picking and uploading
 * back to that page. The page URL carries the current user and branch ids, and the page can reach
 * native code through the object registered as hzkj_js. A loading dialog stays up until the page
 * reports nearly full progress. Picked images gather in _pic_list and go to the upload presenter;
 * on success they are inserted as file records, and the insert callback clears the list and passes
 * the JSON result to the page's _get_camrea_path function.
 */
package com.melsatia.kotlin.leave.icloud.add

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.google.gson.Gson
import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.leave.icloud.list.LeaveCloudListWebActivity
import com.melsatia.kotlin.util.web.WebDownLoadListener
import com.melsatia.kotlin.util.web.WebFileClient
import com.melsatia.kotlin.util.web.WebFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.dialog.LoadingUtil
import com.melsatia.org.util.jskit.HzkjJSMethod
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._get_kinder_url
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._hzkj_toast_long
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.user.get_branch_id
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import kotlinx.android.synthetic.main.activity_leave_app_web_layout_kt.*

import org.jetbrains.anko.startActivity

/**
 * Implements ViewBaseUploadInterface because the presenter from _presenter_upload(this) reports
 * upload and insert results to the callbacks at the end of this class.
 */
class LeaveCloudAddWebActivity : BaseActivity(), ViewBaseUploadInterface {

    /**
     * Created in _init_web before the page loads, and dismissed when load progress reaches 99 and
     * again in onDestroy.
     */
    private var _loading_util: LoadingUtil? = null
    private var _upload_upload_index = 0
    private var _url: String? = null
    private var _web_fragment: WebFragment? = null
    private val _activity_title = "请假申请"

    //上传文件列表
    private val _pic_list = ArrayList<LocalMedia>()

    //上传文件
    private val _upload_temp_index = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    //初始化view
    private fun _init_view() {
        _init_action(R.layout.activity_leave_app_web_layout_kt)
        _action_title.text = _activity_title

        //初始化web
        _init_web()
    }

    //初始化dialog
    private fun _init_dialog() {
        _loading_util = LoadingUtil()
        _loading_util?._get_dialog(this, "loading")
    }

    private fun _init_web() {
        //获取fragment
        _web_fragment = supportFragmentManager.findFragmentById(R.id._leave_app_web_fragment) as WebFragment

        //初始化url
        _url = "${_get_kinder_url()}/app/leaveProcess/addLeaveView?user_id=${_app_context?.get_user_id()}&branch_id=${_app_context?.get_branch_id()}"
        _hzkj_log("$_url")

        // The dialog must exist before the URL is loaded, otherwise the progress callback below
        // has nothing to dismiss.
        _init_dialog()

        //加载web
        _web_fragment?.set_web_url(_url?:"",null,true,WebFileClient(this, _web_fragment!!),WebDownLoadListener(this,_web_fragment!!))

        //设置webview监听
        _web_fragment?._web_view?.addJavascriptInterface(HzkjJSMethod(this), "hzkj_js")
        _web_fragment?._web_view?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // Any progress of 99 or more counts as loaded; the callback can fire repeatedly,
                // so dismiss may run more than once.
                if (newProgress >= 99) {
                    _loading_util?._get_dialog_dismiss()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_list -> {
                startActivity<LeaveCloudListWebActivity>()
                return true
            }

            // The toolbar up arrow steps back in the web page rather than closing the activity
            // directly.
            android.R.id.home -> {
                _web_fragment?.set_go_back()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    //监听返回事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here and never reaches super, so leaving the screen depends on
        // what set_go_back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _web_fragment?.set_go_back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        _loading_util?._get_dialog_dismiss()
        super.onDestroy()
    }


    override fun _get_user_permission() {
        //获取权限成功

    }

    override fun _set_user_permission(): Array<String>? {
        //app需要的权限
        return arrayOf()
    }


    //进入相机
    fun _get_camera() {
        val _camera_util = CameraUtil()
        // The picked images come back through onActivityResult, where they are uploaded.
        _camera_util._get_image_all(this, 5)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only PictureConfig.CHOOSE_REQUEST is handled. Other results go straight to super.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {

            val _camera_util = CameraUtil()

            //获取图片结果
            val list = _camera_util._get_result(data) ?: return

            // A null or empty pick result returns early, which also skips super.onActivityResult
            // for this request.
            if (list.isEmpty()) {
                return
            }

            // New picks are appended and the whole list is uploaded, but it is cleared only in the
            // insert callback, so images kept after a failed upload go out again with the next
            // pick: 2 kept plus 3 new gives 5 paths.
            _pic_list.addAll(list)

            _hzkj_toast_long(this, "图片上传中，请耐心等待.")

            //获取上传presenter
            val pui: PresenterUploadInterface = _presenter_upload(this)

            //获取转换文件列表
            val _path = PickResConvertUtil._get_local_media_to_path(_pic_list)

            //上传图片
            pui._upload_file(_path)
        }



        // Reached for every request code except when the picker result was null or empty.
        super.onActivityResult(requestCode, resultCode, data)
    }

    //文件上传进度回调
    override fun _get_base_upload_param(_index: Int, _progress: Int) {

    }

    //文件上传结果回调
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        // On success the uploaded files are registered through the presenter, whose answer arrives
        // in _get_base_insert_upload_result; on failure _error is not shown and _pic_list is kept.
        if (_result) {
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            _hzkj_toast_error(this, "文件上传失败")
        }
    }

    //文件入库结果回调
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        // The list is cleared and the page is called whether or not the insert succeeded; a null
        // _file_model reaches the page as the Gson text null, giving _get_camrea_path('null').
        _pic_list.clear()

        _web_fragment?._web_view?.loadUrl("javascript:_get_camrea_path('${Gson().toJson(_file_model).toString()}');")
    }

}
