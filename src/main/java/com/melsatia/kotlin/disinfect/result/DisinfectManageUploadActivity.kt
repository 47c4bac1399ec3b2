/*
 * Lets the user attach photos to a disinfection record, choose a disinfection way type and save
 * both. onCreate fills _json_object from intent extras, then asks presenters for the record's
 * stored pictures and for the type list. Stored pictures enter _pic_list, and their attachment ids
 * are kept at matching positions in _ids_list; camera results and delete broadcasts change the
 * picture list later. Saving runs from the click through path conversion, an optional upload and a
 * file insert, ending in one save call that carries _json_object and one row per attachment id.
 * Each failure callback makes the button clickable again and restores its label, while success
 * sends refresh broadcasts and finishes.
 */
package com.melsatia.kotlin.disinfect.result

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.util.pick.PickNewImageAdpater
import com.melsatia.org.dh.R
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global.get_branch_id
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_disinfect_file_list
import hzkj.hzkj_data_library.base.global._presenter_disinfect_way_type_list
import hzkj.hzkj_data_library.base.global._presenter_disinfect_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectFileListModel
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectWayTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectFileListInterface
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectWayTypeListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

class DisinfectManageUploadActivity : BaseNotAutoActivity(), ViewDisinfectWayTypeListInterface, ViewDisinfectFileListInterface, ViewBaseResultInterface, ViewBaseUploadInterface, View.OnClickListener {
	private var _pick_image_adapter: PickNewImageAdpater? = null
	private var _upload_upload_index = 0
	private val _activity_title = "上传拍照"
	private var _pic_list = ArrayList<LocalMedia>()//当前选择图片集合
	/**
	 * Attachment ids of the stored pictures, aligned with the front of _pic_list. Camera pictures
	 * get no entry here; their ids only come back from the insert step.
	 */
	private var _ids_list = ArrayList<Int>()
	private val _upload_temp_index = 1
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_init_bundle()
		_init_view()
		// This receiver removes a picture when the picker deletes one. It is unregistered only
		// once, in finish() or onDestroy(), guarded by _br_tag.
		BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list", _br)
	}

	private fun _init_view() {
		_init_action(R.layout.activity_disinfect_manage_upload_layout_kt)
		val _title = findViewById<TextView>(R.id._action_title)
		_title.text = _activity_title

		val _upload_btn = findViewById<Button>(R.id._disinfect_manage_upload_btn)
		_upload_btn.setOnClickListener(this)

		//消杀方式
		val _way_type_list = findViewById<RecyclerView>(R.id._disinfect_manage_type_recycler)
		_way_type_list.layoutManager = LinearLayoutManager(this)

		val _pic_list_view = findViewById<RecyclerView>(R.id._disinfect_manage_upload_recycler)
		// Four columns; the same count is passed to GridSpacingItemDecoration together with 15.
		_pic_list_view.layoutManager = GridLayoutManager(this, 4)
		findViewById<RecyclerView>(R.id._disinfect_manage_upload_recycler).addItemDecoration(GridSpacingItemDecoration(4, 15, false))

		//拍摄的消杀图片
		_presenter_disinfect_file_list(this)._get_disinfect_file_list(_disi_id)

		//获取消杀方式类型
		_presenter_disinfect_way_type_list(this)._get_disinfect_way_type_list(intent.getStringExtra("_way_id") ?: "")
	}

	/**
	 * 拍摄消毒类型
	 */
	private var _way_type_list = ArrayList<DisinfectWayTypeListModel.ObjModel>()

	override fun _get_disinfect_way_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectWayTypeListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
		if (_result) {
			// Preselects the first type whose name equals the _disi_type extra, so a record that
			// already has a type shows it ticked. With no match nothing is selected, and saving
			// then sends an empty disi_type.
			for (x in 0 until _model.size) {
				if (_disi_type == _model[x].type_name) {
					_model[x].select = true
					break
				}
			}
			_way_type_list.clear()
			// The same ObjModel instances go to the adapter below, so select flags it changes are
			// seen by onClick without copying them back.
			_way_type_list.addAll(_model)
			findViewById<RecyclerView>(R.id._disinfect_manage_type_recycler).visibility = View.VISIBLE
			findViewById<RecyclerView>(R.id._disinfect_manage_type_recycler).adapter = DisinfectManageUploadWayTypeListAdapter(this, _model, R.layout.item_disinfect_manage_upload_way_type_list_layout_kt)
		} else {
			_way_type_list.clear()
			// On failure the list is emptied and hidden, so onClick finds no selected type.
			findViewById<RecyclerView>(R.id._disinfect_manage_type_recycler).visibility = View.GONE
		}
	}

	/*初始已经存的图片*/
	override fun _get_disinfect_file_list(_result: Boolean, _interface_name: String, _model: ArrayList<DisinfectFileListModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
		if (_result) run {
			for (x in 0 until (_model).size) {
				val _pic = _model[x]
				val _media = LocalMedia()
				_media.path = _pic.file_path
				_media.compressPath = _pic.file_path
				_media.mimeType = "image"
				_ids_list.add(_pic.attach_id)
				_pic_list.add(_media)
			}
		}

		// Runs on failure too, so the grid is built, possibly empty, once the request answers.
		_update_pic_list()
	}


	private var _area_id = ""
	private var _disi_id = ""
	private var _disi_type = ""
	private var _br_tag = true
	/**
	 * Must run before _init_view, which reads _disi_id. Missing extras fall back to "0", or "" for
	 * the type. Each id extra must be decimal text, because Integer.parseInt throws
	 * NumberFormatException otherwise.
	 */
	private fun _init_bundle() {
		_area_id = if (intent?.getStringExtra("_area_id") != null) intent?.getStringExtra("_area_id")
				?: "0" else "0"
		_disi_id = if (intent != null && intent.getStringExtra("_disi_id") != null) intent?.getStringExtra("_disi_id")
				?: "0" else "0"
		_disi_type = if (intent?.getStringExtra("_disi_type") != null) intent?.getStringExtra("_disi_type")
				?: "" else ""

		_json_object = JSONObject()
		_json_object.put("id", Integer.parseInt(_disi_id))
		_json_object.put("branch_id", if (get_branch_id() != null) Integer.parseInt(get_branch_id()
				?: "0") else 0)
		_json_object.put("disi_area", Integer.parseInt(_area_id))
		// disi_way holds the extra's string when present and the Int 0 otherwise, so its JSON type
		// varies.
		_json_object.put("disi_way", if (intent.getStringExtra("_way_id") != null) intent.getStringExtra("_way_id") else 0)
		_json_object.put("cycle_type", intent.getStringExtra("_type"))
		_json_object.put("cycle_val", intent.getStringExtra("_type_value"))
		// With no user id the value is null, and org.json's put with a null value removes the key,
		// so creator is then absent.
		_json_object.put("creator", if (get_user_id() != null) Integer.valueOf(get_user_id()
				?: "") else null)
		_json_object.put("status", 0)
	}

	private val _br = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// Position defaults to 0 when the extra is absent. The id is removed only when that
			// index exists in _ids_list, since later positions hold camera pictures that have no
			// id.
			val _position = intent?.getIntExtra("position", 0) ?: 0
			_pic_list.removeAt(_position)
			if (_ids_list.size >= _position + 1) {
				_ids_list.removeAt(_position)
			}
			_update_pic_list()
		}
	}

	override fun finish() {
		// The first action name ends with the _type extra; for example, _type "2" gives
		// "_get_br_disinfect_manage_list_2", and a missing extra appends "null".
		sendBroadcast(Intent("_get_br_disinfect_manage_list_" + intent.getStringExtra("_type")))
		sendBroadcast(Intent("_get_br_disinfect_scan_record_list_none"))
		sendBroadcast(Intent("_get_br_disinfect_scan_record_list_finish"))
		sendBroadcast(Intent("_get_br_disinfect_scan_record_list_more"))
		// finish() and onDestroy() can both run, so _br_tag lets only the first of them unregister
		// the receiver.
		if (_br_tag) {
			_br_tag = false
			BroadCastUtil.getIns(this)._get_un_broadcast(_br)
		}
		super.finish()
	}

	override fun onDestroy() {
		if (_br_tag) {
			_br_tag = false
			BroadCastUtil.getIns(this)._get_un_broadcast(_br)
		}
		super.onDestroy()
	}

	/**
	 * Save request body built by _init_bundle; onClick adds disi_type to it just before each save.
	 */
	private var _json_object = JSONObject()
	override fun onClick(v: View?) {
		when (v?.id) {
			R.id._disinfect_manage_upload_btn -> {
				var _type = ""
				// Takes the first selected type's name, or "" when nothing is selected or the list
				// failed to load.
				for (x in 0 until _way_type_list.size) {
					if (_way_type_list[x].select) {
						_type = _way_type_list[x].type_name
						break
					}
				}

				_json_object.put("disi_type", _type)
				_update_disinfect_info()
			}
		}
	}

	private fun _update_disinfect_info() {
		// The button stays unclickable for the whole request chain; each failure callback makes it
		// clickable again.
		findViewById<Button>(R.id._disinfect_manage_upload_btn).isClickable = false
		if (_pic_list.size == 0) {
			_hzkj_toast_error(this, "请至少选择一张图片上传")
			findViewById<Button>(R.id._disinfect_manage_upload_btn).isClickable = true
			return
		}

		//上传文件
		findViewById<Button>(R.id._disinfect_manage_upload_btn).text = "正在处理中,请稍后..."
		// When converting _pic_list to paths gives an empty list, the upload and insert steps are
		// skipped and only the ids already in _ids_list are saved.
		if (_pic_list.size > 0 && PickResConvertUtil._get_local_media_to_path(_pic_list).isEmpty()) {
			_update_disinfect(null, false)
		} else {
			_presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
		}
	}

	override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
		if (_result) {
			_hzkj_toast(this, "处理成功")
			sendBroadcast(Intent("_hz_disinfect_list"))
			sendBroadcast(Intent("_hz_disinfect_info"))
			finish()
		} else {
			findViewById<Button>(R.id._disinfect_manage_upload_btn).isClickable = true
			findViewById<Button>(R.id._disinfect_manage_upload_btn).text = "保 存"
			_hzkj_toast_error(this, "处理失败")
		}
	}

	override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
		if (_result) {
			// Ids of the inserted file records are appended to the stored ids in the save request.
			_update_disinfect(_file_model, true)
		} else {
			findViewById<Button>(R.id._disinfect_manage_upload_btn).isClickable = true
			findViewById<Button>(R.id._disinfect_manage_upload_btn).text = "保 存"

			_hzkj_toast(this, "文件插入失败")
		}
	}

	private fun _update_disinfect(_file_model: InsertFileModel?, _new_pic: Boolean) {
		// Works on a copy, so a failed save leaves _ids_list unchanged for a retry. Example:
		// stored ids [5, 7] plus inserted ids "12" and "13" give four rows, each with rec_id from
		// _disi_id and the same creator.
		val _ids = ArrayList<Int>()
		_ids.addAll(_ids_list)
		if (_new_pic) {
			val _size = _file_model?.msg?.obj?.size ?: 0
			for (x in 0 until _size) {
				val _id = _file_model?.msg?.obj?.get(x)?.id
				// A missing id becomes attachment 0; an id string that is not a number makes
				// parseInt throw.
				_ids.add(if (_id != null) Integer.parseInt(_id) else 0)
			}
		}

		val _msg_array = JSONArray()
		for (x in 0 until _ids.size) {
			val _object = JSONObject()
			_object.put("rec_id", Integer.parseInt(_disi_id))
			_object.put("attach_id", _ids[x])
			// Here creator falls back to 0, whereas in _json_object a missing user id drops the
			// key.
			_object.put("creator", if (get_user_id() != null) Integer.parseInt(get_user_id() ?: "")
					else 0)
			_msg_array.put(_object)
		}

		_presenter_disinfect_result(this)._save_disinfect_file_info(_json_object, _msg_array)
	}

	override fun _get_base_upload_param(_index: Int, _progress: Int) {
		// Example: index 2 at 40% shows "正在上传中...(40% / 第2张)".
		val _text = "正在上传中...($_progress% / 第${_index}张)"
		findViewById<Button>(R.id._disinfect_manage_upload_btn).text = _text
	}

	override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
		if (_result) {
			// The uploaded files are then registered, and that answer arrives in
			// _get_base_insert_upload_result.
			_presenter_upload(this)._insert_file(_success_file_path)
		} else {
			findViewById<Button>(R.id._disinfect_manage_upload_btn).isClickable = true
			findViewById<Button>(R.id._disinfect_manage_upload_btn).text = "保 存"
			_hzkj_toast_error(this, "文件上传失败")
		}
	}


	/*拍摄-------------------------------------------------*/
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
		//相机
			PictureConfig.CHOOSE_REQUEST -> {
				// PictureConfig.CHOOSE_REQUEST is the camera result. A null or empty result leaves the picture
				// list unchanged.
				val _result_list = CameraUtil()._get_result(data) ?: return
				if (_result_list.isEmpty())
					return
				_pic_list.addAll(_result_list)
				_update_pic_list()
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	private fun _update_pic_list() {
		// Builds a new adapter from the full _pic_list on every change, so the grid always shows
		// the list's current order.
		_pick_image_adapter = PickNewImageAdpater(this, PickResConvertUtil._get_local_media_to_select_file_model(_pic_list), R.layout.item_picker_list_pic_layout, PickNewImageAdpater.get_pick_image_type_pic())
		findViewById<RecyclerView>(R.id._disinfect_manage_upload_recycler).adapter = _pick_image_adapter
	}

	override fun _get_user_permission() {
	}

	/**
	 * Empty array: this screen lists no permissions.
	 */
	override fun _set_user_permission(): Array<String> = arrayOf()
}
