/*
 * Creates a snippet record from the pictures passed in by the caller plus the typed text, in three
 * chained server steps. The save button uploads the picture files through _presenter_upload.
 * _get_base_upload_result then inserts the uploaded files. _get_base_insert_upload_result builds a
 * JSON list of their ids and paths and sends it with the text to _presenter_chip_result, and
 * _get_base_result closes the screen on success. A failure at any step goes to _get_error, which
 * makes the button usable again.
 */
package com.melsatia.kotlin.chip.add

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.entity.LocalMedia
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chip_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import kotlinx.android.synthetic.main.activity_chip_add_layout_kt.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * 功能：新增碎片记录: the pictures just picked ("_pic_list") with the teacher's text. The pictures go
 * up first, then the record; the list reloads on "_hz_chip_list".
 */
class ChipAddActivity : BaseActivity(), ViewBaseResultInterface, ViewBaseUploadInterface {

    private val _activity_title = "新增碎片"
    /**
     * Replaced in onCreate and read again when the save button is tapped, so the pictures shown
     * and the pictures uploaded come from the same list.
     */
    private var _pic_list: ArrayList<LocalMedia> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_chip_add_layout_kt)
        _action_title.text = _activity_title
        // If the extra is missing or is not a List, the list is empty; the cast does not check the
        // element type.
        @Suppress("UNCHECKED_CAST")
        _pic_list = ArrayList(intent.getSerializableExtra("_pic_list") as? List<LocalMedia> ?: listOf())
        // Four pictures per row.
        _chip_add_pic.layoutManager = GridLayoutManager(this, 4)
        _chip_add_pic.adapter = PickImageAdpater(this, PickResConvertUtil._get_local_media_to_select_file_model(_pic_list),
                R.layout.activity_pick_image_item, PickImageAdpater.get_pick_image_type_all())
        _chip_add_btn.setOnClickListener {
            // Stays unclickable until success closes the screen or _get_error restores it, so
            // repeated taps do not start another upload.
            _chip_add_btn.isClickable = false
            _presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
        }
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {
    }

    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        // Example: a progress of 40 on the second picture gives 正在上传中...(40% / 第2张).
        _chip_add_btn.text = "正在上传中...(${_progress}% / 第${_index}张)"
    }

    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        // Only the successfully uploaded file models go on to the insert step.
        if (_result) _presenter_upload(this)._insert_file(_success_file_path) else _get_error("文件上传失败")
    }

    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        if (!_result) return _get_error("文件插入失败")
        val _array = JSONArray()
        // If the model, msg or obj is null, the array stays empty and the record is still sent.
        _file_model?.msg?.obj?.forEach { _array.put(JSONObject(mapOf("id" to it.id, "file_path" to it.file_path))) }
        // The text is sent exactly as typed, and an empty text is allowed.
        _presenter_chip_result(this)._insert_chip_info(_chip_add_content.text.toString(), _array.toString())
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (!_result) return _get_error("碎片添加失败")
        _hzkj_toast(this, "碎片添加成功")
        // Sent before finish, so a listener for "_hz_chip_list" hears it while this screen is
        // still open.
        sendBroadcast(Intent("_hz_chip_list"))
        finish()
    }

    private fun _get_error(_error: String) {
        // Undoes both the disabled state set by the save tap and the progress label set during
        // upload.
        _chip_add_btn.isClickable = true
        _chip_add_btn.text = "保存"
        _hzkj_toast_error(this, _error)
    }
}
