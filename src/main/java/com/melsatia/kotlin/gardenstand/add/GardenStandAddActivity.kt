/*
 * Builds the screen for creating a new garden-stand entry: a title, a remark, a term, one display
 * place and a grid of picked media. Saving runs a fixed chain: check the inputs, upload the media,
 * register the uploaded files, then submit the entry with the file list as JSON. Picker screens
 * send their choices back through local broadcasts whose names this activity passes to them, and
 * the receivers store the picks in fields shared with the save path. The group and announcement
 * choices exclude each other, and the receivers are unregistered once, whether in finish or
 * onDestroy.
 */
package com.melsatia.kotlin.gardenstand.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.term.GardenStandTermListActivity
import com.melsatia.kotlin.gardenstand.type.GardenStandTypeAnnouncementListActivity
import com.melsatia.kotlin.gardenstand.type.GardenStandTypeGroupListActivity
import com.melsatia.org.dh.R
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_result
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_term_list
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import java.io.Serializable
import java.util.Date

import kotlinx.android.synthetic.main.activity_gardenstand_add_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Implements the term-list, base-result and upload view callbacks, so each stage of the save chain
 * reports back to a method of this class.
 */
class GardenStandAddActivity : BaseActivity(), ViewGardenStandTermListInterface, ViewBaseResultInterface, ViewBaseUploadInterface ,View.OnClickListener{

    private val _activity_title:String = "新增园情"
    private var _pick_image_adapter: PickImageAdpater? = null
    /**
     * Media in the order shown in the grid; positions in the delete broadcast index into this
     * list.
     */
    private var _pic_list:ArrayList<LocalMedia> = ArrayList()
    /**
     * Chosen term. It is filled from the server's default term or from the term picker, and is
     * passed back to that picker so the current choice can be shown.
     */
    private var _term_model: GardenStandTermListModel.MsgModel.ObjModel? = null
    /**
     * At most one of this and the announcement model is non-null after a picker broadcast, because
     * each receiver clears the other.
     */
    private var _type_group_model: GardenStandTypeListModel.MsgModel.ObjModel? = null
    private var _type_announcement_model: GardenStandTypeListModel.MsgModel.ObjModel? = null
    private val _upload_temp_index:Int = 1
    private var _upload_upload_index:Int = 0
    /**
     * Cleared on the first unregister so that finish followed by onDestroy does not unregister the
     * receivers twice.
     */
    private var _br_tag:Boolean = true
    /**
     * Broadcast names handed to the picker activities, which use them to address their result back
     * to the matching receiver below.
     */
    private val _BR_TYPE_GROUP_NAME:String = "_gardenstand_add_br_type_group"
    private val _BR_TYPE_ANNOUNCEMENT_NAME:String = "_gardenstand_add_br_type_announcement"
    private val _BR_TERM_NAME:String = "_gardenstand_add_br_term"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
        // Registers all receivers before the term request goes out, so a picker result or a delete
        // event is not missed while the screen is open.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list",_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TERM_NAME,_garden_stand_term_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_GROUP_NAME,_garden_stand_type_group_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_ANNOUNCEMENT_NAME,_garden_stand_type_announcement_br)

        // The result comes back through _get_gardenstand_term_list, which may preset the term and
        // the title.
        _presenter_garden_stand_term_list(this)._get_gardenstand_term_list()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    private fun _init_view(){
        // The layout must be set here, before any synthetic view such as _action_title is read.
        this._init_action(R.layout.activity_gardenstand_add_layout_kt)

        _action_title.text = _activity_title
        // The media grid has four columns with 10 spacing and no outer edge spacing.
        _garden_stand_add_pic.layoutManager = GridLayoutManager(this,4)
        _garden_stand_add_pic.addItemDecoration(GridSpacingItemDecoration(4,10,false))

        _update_pic_list()
    }

    private fun _init_bundle(){
        val _bundle = this.intent
        // If the intent or the extra is missing, the list starts empty, and save is refused until
        // media are added.
        _pic_list = _bundle?.getParcelableArrayListExtra<LocalMedia>("_pic_list") ?: arrayListOf()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id._garden_stand_add_btn->{
                this._insert_garden_stand_info()
            }

            R.id._garden_stand_add_term_rel->{
                // Passes the current term when one is set, so the picker opens with that choice;
                // the broadcast name always goes with it so the picker knows where to reply.
                if(this._term_model != null){
                    this.startActivity<GardenStandTermListActivity>(Pair("_GET_GARDENSTAND_TERM",_BR_TERM_NAME),Pair("_gardenstand_term_model",_term_model as Serializable))
                }else{
                    this.startActivity<GardenStandTermListActivity>(Pair("_GET_GARDENSTAND_TERM",_BR_TERM_NAME))
                }
            }

            R.id._garden_stand_add_type_group_rel->{
                if(this._type_group_model != null){
                    this.startActivity<GardenStandTypeGroupListActivity>(Pair("_GET_GARDENSTAND_TYPE_GROUP",_BR_TYPE_GROUP_NAME),Pair("_gardenstand_type_group_model",_type_group_model as Serializable))
                }else{
                    this.startActivity<GardenStandTypeGroupListActivity>(Pair("_GET_GARDENSTAND_TYPE_GROUP",_BR_TYPE_GROUP_NAME))
                }
            }

            R.id._garden_stand_add_type_announcement_rel->{
                if(this._type_announcement_model != null){
                    this.startActivity<GardenStandTypeAnnouncementListActivity>(Pair("_GET_GARDENSTAND_TYPE_ANNOUNCEMENT",_BR_TYPE_ANNOUNCEMENT_NAME),Pair("_gardenstand_type_announcement_model",_type_announcement_model as Serializable))
                }else{
                    this.startActivity<GardenStandTypeAnnouncementListActivity>(Pair("_GET_GARDENSTAND_TYPE_ANNOUNCEMENT",_BR_TYPE_ANNOUNCEMENT_NAME))
                }
            }
        }
    }

    /**
     * Picks the term flagged is_default == "Y". It stores only its id, shows its other_name, and
     * builds a title such as "<other_name> <formatted now>". If several entries carry the flag,
     * the last one wins. A failed or empty result leaves the fields unchanged.
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(_result && _model.size>0){
            for(i in 0 until _model.size){
                if(_model[i].is_default == "Y"){
                    this._term_model = GardenStandTermListModel.MsgModel.ObjModel()
                    this._term_model?.id = _model[i].id
                    this._garden_stand_add_term_name.text = _model[i].other_name
                    _garden_stand_add_title.setText("${_model[i].other_name} ${DateFormatUtil()._get_time_4(Date())}")
                }
            }
        }
    }

    override fun finish() {
        // Closes the keyboard tied to the title field before the window goes away.
        KeyBoardUtil._close_key_board(this,_garden_stand_add_title)
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_type_group_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_type_announcement_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if(_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_term_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_type_group_br)
            BroadCastUtil.getIns(this)._get_un_broadcast(_garden_stand_type_announcement_br)
        }
        super.onDestroy()
    }

    private fun _insert_garden_stand_info(){
        // The button is disabled at once to block double taps. Each failure exit below turns it
        // back on, and so does each failed callback later in the chain.
        _garden_stand_add_btn.isClickable = false

        if(_garden_stand_add_title.text.isEmpty()){
            _hzkj_toast_error(this,"园情标题不能为空")
            _garden_stand_add_btn.isClickable = true
            return
        }

        // Either a group or an announcement place is enough; nothing here checks the term.
        if(_type_group_model == null && _type_announcement_model == null){
            _hzkj_toast_error(this,"请选择一个公示地点")
            _garden_stand_add_btn.isClickable = true
            return
        }

        if(_pic_list.size == 0){
            _hzkj_toast_error(this,"请至少选择一张图片或视频")
            _garden_stand_add_btn.isClickable = true
            return
        }

        KeyBoardUtil._close_key_board(this,_garden_stand_add_content)

        _garden_stand_add_btn.text = "正在处理中,请稍后..."
        // Starts the first step of the chain with the local paths of the picked media. Progress
        // arrives in _get_base_upload_param and the outcome in _get_base_upload_result.
        _presenter_upload(this)._upload_file(PickResConvertUtil._get_local_media_to_path(_pic_list))
    }

    /**
     * Last step of the chain. On success it broadcasts _hz_garden_stand_list so a list screen can
     * refresh, then closes. On failure it resets the button so the user can retry the whole chain.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(_result){
            _hzkj_toast(this,"园情添加成功")
            this.sendBroadcast(Intent("_hz_garden_stand_list"))
            this.finish()
        }else{
            _garden_stand_add_btn.isClickable = true
            _garden_stand_add_btn.text = "保存"
            _hzkj_toast_error(this,"园情添加失败")
        }
    }

    /**
     * Third step, reached once the uploaded files are registered. Each returned file becomes an
     * object with attach_id, url and title; missing values become 0 or "". A null result gives an
     * empty array.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        if(_result){
            val _list:ArrayList<Map<String,Any>> = arrayListOf()
            for(i in 0 until (_file_model?.msg?.obj?.size ?: 0)){
                _list.add(mapOf(
                    Pair("attach_id",_file_model?.msg?.obj?.get(i)?.id?.toInt() ?: 0),
                    Pair("url",_file_model?.msg?.obj?.get(i)?.file_path ?: ""),
                    Pair("title",_file_model?.msg?.obj?.get(i)?.name ?: "")
                ))
            }

            val _array = JSONArray(_list)

            // When both places are set, the announcement id wins because it is assigned last. The
            // receivers normally keep only one of them set.
            var _category_id: String? = null
            if(_type_group_model != null){
                _category_id = _type_group_model?.id
            }

            if(_type_announcement_model != null){
                _category_id = _type_announcement_model?.id
            }

            // Sends two payloads: the entry fields as one JSON object string, and the attachment
            // array as a second string. zone_id, status and frag_type are fixed values.
            _presenter_garden_stand_result(this)._insert_garden_stand_info(
                JSONObject(mapOf(
                    Pair("name",_garden_stand_add_title.text.toString()),
                    Pair("sector_id",_category_id),
                    Pair("zone_id","0"),
                    Pair("remark",_garden_stand_add_content.text.toString()),
                    Pair("status","v"),
                    Pair("frag_type","b_frag")
                )).toString(),
                _array.toString()
            )

        }else{
            _garden_stand_add_btn.isClickable = true
            _garden_stand_add_btn.text = "保存"
            _hzkj_toast_error(this,"文件插入失败")
        }
    }


    /**
     * Progress callback for the upload. The text shows the percentage and the index of the file
     * being sent, for example 40% of file 2.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        _garden_stand_add_btn.text = "正在上传中...(${_progress}% / 第${_index}张)"
    }

    /**
     * Second step: the paths of the uploaded files are handed to _insert_file, whose answer comes
     * back in _get_base_insert_upload_result.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if(_result){
            _presenter_upload(this)._insert_file(_success_file_path)
        }else{
            _garden_stand_add_btn.isClickable = true
            _garden_stand_add_btn.text = "保存"
            _hzkj_toast_error(this,"文件上传失败")
        }
    }

    /**
     * Handles deletes from the media grid. It removes the entry at the broadcast position, which
     * defaults to 0 when the extra is missing, then rebuilds the grid.
     */
    private val _br:BroadcastReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent != null){
                this@GardenStandAddActivity._pic_list.removeAt(intent.getIntExtra("position",0))
                this@GardenStandAddActivity._update_pic_list()
            }
        }
    }

    private val _garden_stand_term_br:BroadcastReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // The safe cast yields null when the extra is absent or of another type. The stored
            // term is then cleared, but the shown name stays as it was.
            _term_model = intent?.getSerializableExtra("_gardenstand_term_model") as? GardenStandTermListModel.MsgModel.ObjModel
            if(_term_model != null){
                this@GardenStandAddActivity._garden_stand_add_term_name.text = _term_model?.other_name.toString()
            }
        }
    }

    private val _garden_stand_type_group_br:BroadcastReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // A group pick clears the announcement choice and its label, so only one place is ever
            // sent.
            _type_group_model = intent?.getSerializableExtra("_gardenstand_type_group_model") as? GardenStandTypeListModel.MsgModel.ObjModel
            if(_type_group_model != null){
                this@GardenStandAddActivity._type_announcement_model = null
                this@GardenStandAddActivity._garden_stand_add_type_group_name.text = _type_group_model?.org_name.toString()
                this@GardenStandAddActivity._garden_stand_add_type_announcement_name.text = ""
            }
        }
    }

    private val _garden_stand_type_announcement_br:BroadcastReceiver = object:BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Mirrors the group receiver: an announcement pick clears the group choice and its
            // label. Note that the label comes from name, not org_name.
            _type_announcement_model = intent?.getSerializableExtra("_gardenstand_type_announcement_model") as? GardenStandTypeListModel.MsgModel.ObjModel
            if(_type_announcement_model != null){
                this@GardenStandAddActivity._type_group_model = null
                this@GardenStandAddActivity._garden_stand_add_type_group_name.text = ""
                this@GardenStandAddActivity._garden_stand_add_type_announcement_name.text = _type_announcement_model?.name.toString()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            // media picked through CameraUtil
            PictureConfig.CHOOSE_REQUEST->{
                // A null result ends handling early, so super.onActivityResult is not called in
                // that case, nor for an empty result.
                val _media = CameraUtil()._get_result(data) ?: return
                if(_media.isEmpty())
                    return

                // New picks are appended after the existing ones rather than replacing them.
                this._pic_list.addAll(_media)
                _update_pic_list()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun _update_pic_list(){
        // Converts the media to the adapter's item model. A fresh adapter is set on every change
        // instead of updating the old one, so the grid always matches _pic_list.
        val _list = PickResConvertUtil._get_local_media_to_select_file_model(_pic_list)
        this._pick_image_adapter = PickImageAdpater(this,_list,R.layout.activity_pick_image_item,PickImageAdpater.get_pick_image_type_all())
        _garden_stand_add_pic.adapter = this._pick_image_adapter
    }
}
