/*
 * Photo check-in screen. The user collects photos, then submits them through a chain of presenter
 * callbacks: upload the files, insert the file records, then insert the check-in record with the
 * joined attachment ids. On success it sends the "_hz_attence_list" broadcast and finishes. During
 * the chain, the submit button's clickable state and text are the only progress indicator, and
 * each failure branch restores both. A broadcast receiver removes photos deleted from the grid.
 * _br_tag ensures it is unregistered once, from whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.attence.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.luck.picture.lib.entity.LocalMedia
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.presenter.upload.PresenterUploadInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import kotlinx.android.synthetic.main.activity_attence_add_layout_kt.*
import qqkj.qqkj_library.broadcast.BroadCastUtil

class AttenceAddActivity:BaseActivity(),ViewBaseResultInterface,ViewBaseUploadInterface,View.OnClickListener {
    private val _activity_title = "拍照打卡"
    /**
     * Source of truth for the picked photos. The grid adapter is rebuilt from this list after
     * every change.
     */
    private var _pic_list = ArrayList<LocalMedia>()
    private var _pick_image_adapter: PickImageAdpater ?= null
    private val _upload_temp_index = 1
    private var _upload_upload_index = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // Deleting a picked photo arrives as a broadcast carrying its position; the receiver is
        // unregistered in finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list",_br)
    }

    private fun _init_view(){
        _init_action(R.layout.activity_attence_add_layout_kt)
        _action_title.text = _activity_title
        _attence_add_btn.setOnClickListener(this)

        // Four-column grid; the decoration is given the same span count of 4.
        _attence_add_pic.layoutManager = GridLayoutManager(this,4)
        _attence_add_pic.addItemDecoration(GridSpacingItemDecoration(4,10,false))
        // Attaches an adapter built from the empty list so the grid has one before any photo is
        // picked.
        _update_pic_list()
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id._attence_add_btn ->{
                _insert_attence_info()
            }
        }
    }
    private fun _insert_attence_info(){
        // The button is disabled first to block repeated submissions. Every failure path,
        // including the empty check below, re-enables it.
        _attence_add_btn.isClickable = false
        if(_pic_list.size == 0){
            _hzkj_toast_error(this,"请至少拍摄一张图片")
            _attence_add_btn.isClickable = true
            return
        }
        KeyBoardUtil._close_key_board(this,_attence_add_content)
        _attence_add_btn.text = "正在处理中,请稍后..."

        val _pui:PresenterUploadInterface = _presenter_upload(this)
        // Starts the chain. The upload outcome arrives in _get_base_upload_result, and progress
        // arrives in _get_base_upload_param.
        val _pic_list_temp = PickResConvertUtil._get_local_media_to_path(_pic_list)
        _pui._upload_file(_pic_list_temp)
    }

    /**
     * Last step of the chain. On success, it notifies receivers of the "_hz_attence_list" action
     * and closes. Otherwise it restores the button and shows the server message or a fallback.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        if(_result){
            _hzkj_toast(this,"拍照打卡成功")
            sendBroadcast(Intent("_hz_attence_list"))
            finish()
        }else{
            _attence_add_btn.isClickable = true
            _attence_add_btn.text = "保存"
            _hzkj_toast_error(this,_message ?: "拍照打卡失败")
        }
    }

    /**
     * Second step. A null or empty list of inserted files counts as failure. The inserted ids are
     * joined with commas, with no trailing comma. For example, ids 12, 15 and 20 give "12,15,20",
     * and an entry with no id contributes 0.
     */
    override fun _get_base_insert_upload_result(
        _result: Boolean,
        _file_model: InsertFileModel?,
        _error: String
    ) {
        if(_result && (_file_model?.msg?.obj?.size ?: 0) > 0){
            //实现插入成功后的操作
            val _len = _file_model?.msg?.obj?.size ?: 0
            var _condition = ""
            for(_index in 0 until _len){
                val _attachment_id = _file_model?.msg?.obj?.get(_index)?.id?.toInt() ?: 0
                _condition = if(_index == _len-1){
                    (_condition + _attachment_id)
                }else{
                    (_condition + _attachment_id) + ","
                }
            }
            var _announcement_id = intent.getStringExtra("_sa_id")
            // A "_sa_id" value of "0" is sent as an empty string. Any other value, including a
            // missing one, is passed through unchanged.
            if(_announcement_id == "0"){
                _announcement_id = ""
            }

            // Every occurrence of the text "null" is removed from the commuter time extra. For
            // example, the value "null" becomes "".
            _presenter_attence_result(this)._insert_attence_info(_announcement_id,"0",intent.getStringExtra("_commuter_time")!!.replace("null",""),_condition,"","")

        }else{
            _attence_add_btn.isClickable = true
            _attence_add_btn.text = "保存"
            _hzkj_toast_error(this,"文件插入失败")
        }
    }

    /**
     * For example, index 2 at 40 progress gives "正在上传中...(40% / 第2张)".
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        val _title = "正在上传中...(${_progress}% / 第${_index}张)"
        _attence_add_btn.text = _title
    }

    /**
     * First step. The uploaded file models are passed to _insert_file, whose result arrives in
     * _get_base_insert_upload_result.
     */
    override fun _get_base_upload_result(
        _result: Boolean,
        _success_file_path: ArrayList<FileModel>,
        _error: String
    ) {
        if(_result){
            _presenter_upload(this)._insert_file(_success_file_path)
        }else{
            _attence_add_btn.isClickable = true
            _attence_add_btn.text = "保存"
            _hzkj_toast_error(this,"文件上传失败")
        }
    }
    /**
     * Picked photos are appended, so repeated picks accumulate. A null or empty result leaves the
     * list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            PictureConfig.CHOOSE_REQUEST ->{
                val _result = CameraUtil()._get_result(data)
                _result ?: return
                if(_result.isEmpty()){
                    return
                }
                _pic_list.addAll(_result)
                _update_pic_list()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * A new adapter is created rather than notifying the old one, so the grid always mirrors
     * _pic_list exactly.
     */
    private fun _update_pic_list(){
        _pick_image_adapter = PickImageAdpater(this,
            PickResConvertUtil._get_local_media_to_select_file_model(_pic_list),
            R.layout.activity_pick_image_item,
            PickImageAdpater._pick_image_type_pic_camera)
        _attence_add_pic.adapter = _pick_image_adapter
    }
    /**
     * True while the receiver is registered. It is cleared on the first unregister so the second
     * lifecycle path skips it.
     */
    private var _br_tag = true
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // Reads the position of the deleted photo, defaulting to 0 when the extra is
                // absent, then removes it and rebuilds the grid to keep it in step.
                val _delete_position = it.getIntExtra("position",0)
                _pic_list.removeAt(_delete_position)
                _update_pic_list()
            }
        }

    }
    override fun finish() {
        // Hides the keyboard before the window closes.
        KeyBoardUtil._close_key_board(this,_attence_add_content)
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }
    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
    override fun _get_user_permission() {
    }

    /**
     * This screen needs no runtime permissions, so the list is empty.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
