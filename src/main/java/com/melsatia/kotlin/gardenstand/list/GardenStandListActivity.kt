/*
 * Runs the garden-stand list screen: it sets the title, keeps the list fragment declared in its
 * layout, and opens a pick dialog when the floating add button is tapped. Choosing camera or album
 * in that dialog starts a CameraUtil pick for this activity. The result comes back through
 * onActivityResult, which closes the dialog and passes any non-empty media list to
 * GardenStandAddActivity.
 */
package com.melsatia.kotlin.gardenstand.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.add.GardenStandAddActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.pick.PickImageDialog

import org.jetbrains.anko.startActivity

class GardenStandListActivity : BaseActivity() {

    //title
    private val _activity_title = "园情速递"
    //fragment
    private var _gardenstand_fragment: GardenStandListFragment? = null
    //选择图片或视频的对话框
    private var _pick_image_dialog: PickImageDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        //标题
        _init_action(R.layout.activity_gardenstand_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The cast is non-null, so the layout must declare a GardenStandListFragment under this
        // id, or onCreate throws.
        _gardenstand_fragment = supportFragmentManager.findFragmentById(R.id._gardenstand_list_fragment) as GardenStandListFragment
        // One dialog is created per activity and reused on every tap of the add button.
        _pick_image_dialog = PickImageDialog(this)
        findViewById<FloatingActionButton>(R.id._gardenstand_list_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The listener is set again on every click, right after show(), and each time it
                // is a fresh object bound to this activity.
                _pick_image_dialog?.show()
                //点击事件
                _pick_image_dialog?._set_type_all(object : PickImageDialog.PickImageDialogInterface {
                    //拍照
                    override fun _camera_click() {
                        // Camera and album both hand this activity to CameraUtil, and the picked
                        // media are read back in onActivityResult under
                        // PictureConfig.CHOOSE_REQUEST.
                        CameraUtil()._get_video_all(this@GardenStandListActivity, 9)
                    }

                    //相册
                    override fun _photo_click() {
                        CameraUtil()._get_image_all(this@GardenStandListActivity, 9)
                    }

                    //取消
                    override fun _cancel_click() {
                        _pick_image_dialog?.dismiss()
                    }

                })
            }

        })
    }

    /**
     *  选择图片获取视频回调
     *  @param requestCode：请求码
     *  @param data：返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only PictureConfig.CHOOSE_REQUEST is read here. An empty or null pick returns before super is
        // called.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val _local_media = CameraUtil()._get_result(data)
            // The dialog is dismissed whatever the pick returned, so it does not stay open over
            // the list afterwards.
            _pick_image_dialog?.dismiss()
            if (_local_media == null || _local_media.isEmpty()) {
                return
            }

            // A non-empty result from either camera or album reaches the add screen under the
            // extra key "_pic_list".
            startActivity<GardenStandAddActivity>("_pic_list" to _local_media)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The screen asks for no runtime permissions, so this list is empty and _get_user_permission
     * has nothing to do.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
