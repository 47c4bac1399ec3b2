/*
 * Edits an existing garden-stand entry: the launching intent supplies the title, remark, pictures,
 * attachment ids and sector, and term and type lists are fetched to preselect defaults. The user
 * picks a term, a group or an announcement target in child list activities, which reply by
 * broadcast. On save, the input is checked; if the picture list converts to any paths they are
 * uploaded and then inserted as file records, and finally the entry is submitted with a JSON list
 * of kept and new attachments. _pic_list and _ids_list are edited by the same positions, group and
 * announcement choices clear each other, and the receivers are unregistered once.
 */
package com.melsatia.kotlin.gardenstand.update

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
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_type_list
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTermListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTermListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandTypeListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.pick.PickImageAdpater
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_gardenstand_add_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

class GardenStandUpdateActivity : BaseActivity(), ViewGardenStandTermListInterface,ViewGardenStandTypeListInterface, ViewBaseResultInterface, ViewBaseUploadInterface,View.OnClickListener {

    private val _activity_title: String = "修改园情"

    /**
     * Every picture shown in the grid: the entries passed in by the intent, then any picked here.
     * The delete receiver and onActivityResult change it, and _update_pic_list renders it.
     */
    private var _pic_list:ArrayList<LocalMedia> = arrayListOf()

    /**
     * Records of attachments already on the entry. The delete receiver removes the same position
     * here as in _pic_list, so entry i is treated as picture i. The submit step sends what is left
     * as the kept attachments.
     */
    private var _ids_list:ArrayList<GardenStandInfoModel.MsgModel.ObjModel.PicListModel> = arrayListOf()

    private var _pick_image_adapter:PickImageAdpater? = null

    private var _term_model:GardenStandTermListModel.MsgModel.ObjModel? = null

    private var _type_group_model:GardenStandTypeListModel.MsgModel.ObjModel? = null

    private var _type_announcement_model:GardenStandTypeListModel.MsgModel.ObjModel? = null

    private var _upload_upload_index:Int = 0

    private val _upload_temp_index:Int = 1

    /**
     * Entry id from the intent, sent as "id"; 0 when the extra is missing.
     */
    private var _garden_stand_id = 0

    /**
     * Sector the entry had when opened. 0 means none. It is sent as old_sector_id, it is the
     * fallback sector_id when nothing is picked, and the announcement list is matched against it.
     */
    private var _garden_stand_sector_id: Int = 0

    /**
     * True until the receivers are unregistered; finish and onDestroy both check it so
     * unregistering runs once.
     */
    private var _br_tag:Boolean = true

    /**
     * Each of these action names is passed to its child list activity and used to register the
     * matching receiver in onCreate, so the child's reply reaches that receiver.
     */
    private val _BR_TYPE_GROUP_NAME:String = "_gardenstand_add_br_type_group"

    private val _BR_TYPE_ANNOUNCEMENT_NAME:String = "_gardenstand_add_br_type_announcement"

    private val _BR_TERM_NAME:String = "_gardenstand_add_br_term"
    private var _garden_stand_ct_id = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before _init_view, whose _update_pic_list renders the _pic_list read here.
        _init_bundle()

        _init_view()



        // Receivers are registered before the list requests start, so replies from child
        // activities are not missed.
        BroadCastUtil.getIns(this)._get_broadcast("_delete_pick_list",_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TERM_NAME,_garden_stand_term_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_GROUP_NAME,_garden_stand_type_group_br)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_ANNOUNCEMENT_NAME,_garden_stand_type_announcement_br)

        // The result comes back through _get_gardenstand_term_list.
        _presenter_garden_stand_term_list().also {
            it._get_gardenstand_term_list()
        }
        // The result comes back through _get_gardenstand_type_list.
        _presenter_garden_stand_type_list().also {
            it._get_gardenstand_type_group_list()
        }
    }

    private fun _init_view(){
        _init_action(R.layout.activity_gardenstand_add_layout_kt)
        _action_title.text = _activity_title

        // Four-column grid, matching the column count given to the spacing decoration below.
        _garden_stand_add_pic.layoutManager = GridLayoutManager(this, 4)

        _garden_stand_add_pic.addItemDecoration(GridSpacingItemDecoration(4, 10, false))

        // A missing extra gives null, which TextView shows as empty text.
        _garden_stand_add_title.setText(intent.getStringExtra("_garden_stand_title"))

        _garden_stand_add_content.setText(intent.getStringExtra("_garden_stand_remark"))

        _update_pic_list()
    }

    private fun _init_bundle(){

        // Missing extras leave empty lists and zero ids rather than null.
        _pic_list = intent?.getParcelableArrayListExtra("_pic_list")?:arrayListOf()

        // The as? cast checks only that the extra is an ArrayList, not its element type; anything
        // else falls back to an empty list.
        _ids_list = intent?.getSerializableExtra("_pic_id_list") as? ArrayList<GardenStandInfoModel.MsgModel.ObjModel.PicListModel> ?:arrayListOf()

        _garden_stand_id = intent?.getIntExtra("_garden_stand_id",0)?:0

        _garden_stand_ct_id = intent?.getIntExtra("_garden_stand_ct_id",0)?:0

        _garden_stand_sector_id = intent?.getIntExtra("_garden_stand_sector_id",0)?:0

    }

    /**
     * Handles "_delete_pick_list" broadcasts carrying the grid position of a picture to remove.
     */
    private val _br = object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.also {
                val position = it.getIntExtra("position",-1)
                // A missing extra reads as -1 and removes nothing.
                if(position >= 0){
                    _pic_list.removeAt(position)
                    // Only removes an id when one exists at that position. For example, with 2 ids
                    // and 3 pictures, deleting position 2 removes a newly picked picture and
                    // leaves both ids.
                    if(_ids_list.size>=position+1){
                        _ids_list.removeAt(position)
                    }

                    _update_pic_list()
                }
            }
        }
    }

    /**
     * Each selector opens its list activity with the reply action name, plus the current model
     * when one is already chosen.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id._garden_stand_add_term_rel -> {
                _term_model?.also {
                    AnkoInternals.internalStartActivity(this, GardenStandTermListActivity::class.java,arrayOf("_GET_GARDENSTAND_TERM" to _BR_TERM_NAME,"_gardenstand_term_model" to it as Serializable ))
                }?:let {
                    AnkoInternals.internalStartActivity(this, GardenStandTermListActivity::class.java,arrayOf("_GET_GARDENSTAND_TERM" to _BR_TERM_NAME ))
                }
            }
            R.id._garden_stand_add_type_group_rel -> {
                _type_group_model?.also {
                    AnkoInternals.internalStartActivity(this, GardenStandTypeGroupListActivity::class.java,arrayOf("_GET_GARDENSTAND_TYPE_GROUP" to _BR_TYPE_GROUP_NAME,"_gardenstand_type_group_model" to it as Serializable ))
                }?:let {
                    AnkoInternals.internalStartActivity(this, GardenStandTypeGroupListActivity::class.java,arrayOf("_GET_GARDENSTAND_TYPE_GROUP" to _BR_TYPE_GROUP_NAME ))
                }
            }

            R.id._garden_stand_add_type_announcement_rel -> {
                _type_announcement_model?.also {
                    AnkoInternals.internalStartActivity(this, GardenStandTypeAnnouncementListActivity::class.java,arrayOf("_GET_GARDENSTAND_TYPE_ANNOUNCEMENT" to _BR_TYPE_ANNOUNCEMENT_NAME,"_gardenstand_type_announcement_model" to it as Serializable ))
                }?:let {
                    AnkoInternals.internalStartActivity(this, GardenStandTypeAnnouncementListActivity::class.java,arrayOf("_GET_GARDENSTAND_TYPE_ANNOUNCEMENT" to _BR_TYPE_ANNOUNCEMENT_NAME ))
                }
            }

            R.id._garden_stand_add_btn -> {
                _update_garden_stand_info()
            }
        }
    }
    /**
     * 园圃回調
     */
    private val _garden_stand_term_br = object :BroadcastReceiver(){
        // A missing or wrong-type extra sets _term_model to null and leaves the label unchanged.
        override fun onReceive(context: Context?, intent: Intent?) {
            _term_model = intent?.getSerializableExtra("_gardenstand_term_model") as? GardenStandTermListModel.MsgModel.ObjModel
            _term_model?.also {
                _garden_stand_add_term_name.text = "${it.other_name}"
            }
        }

    }
    /**
     * 自定义班圈
     */
    private val _garden_stand_type_group_br = object :BroadcastReceiver(){
        // Picking a group clears the announcement choice and its label. A null result clears
        // _type_group_model but leaves both labels as they were.
        override fun onReceive(context: Context?, intent: Intent?) {
            _type_group_model = intent?.getSerializableExtra("_gardenstand_type_group_model") as? GardenStandTypeListModel.MsgModel.ObjModel
            _type_group_model?.also {
                _type_announcement_model = null
                _garden_stand_add_type_announcement_name.text = ""
                _garden_stand_add_type_group_name.text = "${it.org_name}"
            }
        }

    }
    /**
     * 幼儿园公告
     */
    private val _garden_stand_type_announcement_br = object :BroadcastReceiver(){
        // Mirror of the group receiver: an announcement choice clears the group choice and label.
        override fun onReceive(context: Context?, intent: Intent?) {
            _type_announcement_model = intent?.getSerializableExtra("_gardenstand_type_announcement_model") as? GardenStandTypeListModel.MsgModel.ObjModel
            _type_announcement_model?.also {
                _type_group_model = null
                _garden_stand_add_type_group_name.text = ""
                _garden_stand_add_type_announcement_name.text = "${it.name}"
            }
        }
    }

    /**
     * Selects the entry whose is_default is "Y". The loop does not stop at a match, so if several
     * are defaults the last one wins. Only its id is copied into a new model. A failed or empty
     * result changes nothing.
     */
    override fun _get_gardenstand_term_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTermListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(_result){
            val size = _model.size
            if(size>0){
                for (index in 0 until size){
                    if(_model[index].is_default == "Y"){
                        _term_model = GardenStandTermListModel.MsgModel.ObjModel().also {
                            it.id = _model[index].id
                        }
                        _garden_stand_add_term_name.text = _model[index].other_name
                    }
                }
            }
        }
    }

    /**
     * Handles both type lists by interface name. Failed results are ignored.
     */
    override fun _get_gardenstand_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if(!_result){
            return
        }
        when(_interface_name){
            "/api/pub/selectMySectorDefAjax" -> {
                val size = _model.size
                run outer@{
                    (0 until size).forEach {
                        var item = _model[it]
                        // The first group whose org_id equals the intent's "_garden_stand_org_id"
                        // becomes the selection, and return@outer ends the search.
                        if(item.org_id == intent.getStringExtra("_garden_stand_org_id")){
                            _type_group_model = item
                            _type_announcement_model = null
                            _garden_stand_add_type_announcement_name.text = ""
                            _garden_stand_add_type_group_name.text = "${_type_group_model?.org_name}"
                            return@outer
                        }
                    }
                }
                // With no matching group, and none chosen earlier by broadcast, the announcement
                // list is requested instead.
                if(_type_group_model == null){
                    _presenter_garden_stand_type_list().also { it._get_gardenstand_type_announcement_list() }
                }
            }
            "/api/pub/selectSectorDefListAjax" -> {
                val size = _model.size
                run {
                    (0 until size).forEach {
                        // Matches the sector id passed in, as a string, against the announcement
                        // ids.
                        if (_model[it].id == _garden_stand_sector_id.toString()) {
                            // Stops at the first match and clears any group choice, so only one
                            // target is ever selected.
                            _type_announcement_model = _model[it]
                            _type_group_model = null
                            _garden_stand_add_type_group_name.text = ""
                            _garden_stand_add_type_announcement_name.text = "${_type_announcement_model?.name}"
                            return@run
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables the button first so repeated taps cannot start a second save. Each failed check
     * turns it back on. The checks run in order: title, then location, then pictures.
     */
    private fun _update_garden_stand_info(){
        _garden_stand_add_btn.isClickable = false
        val _garden_stand_title = _garden_stand_add_title.text
        if(_garden_stand_title.isEmpty()){
            _hzkj_toast_error("园情标题不能为空")

            _garden_stand_add_btn.isClickable = true
            return
        }

        // A nonzero sector id from the intent counts as a location, so an entry that already has a
        // sector can be saved without picking a new target.
        if(_type_group_model == null && _type_announcement_model == null && _garden_stand_sector_id == 0){
            _hzkj_toast_error("请选择一个公示地点")
            _garden_stand_add_btn.isClickable = true
            return
        }

        if(_pic_list.size == 0){
            _hzkj_toast_error("请至少选择一张图片或视频")
            _garden_stand_add_btn.isClickable = true
            return
        }

        KeyBoardUtil._close_key_board(this,_garden_stand_add_content)

        _garden_stand_add_btn.text = "正在处理中,请稍后..."

        // Uploads only when the picture list converts to at least one path. The result arrives in
        // _get_base_upload_result. Otherwise the entry is submitted right away with only the kept
        // attachments.
        if(_pic_list.size > 0 && PickResConvertUtil._get_local_media_to_path(_pic_list).size> 0){
            _presenter_upload().also {
                val list = PickResConvertUtil._get_local_media_to_path(_pic_list)
                it._upload_file(list)
            }
        }else {
            _update_garden_stand_info(null,false)
        }


    }

    /**
     * Final step of a save. On success it broadcasts refreshes and closes. On failure it restores
     * the button label and makes the button clickable again.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if(_result){
            _hzkj_toast("园情修改成功")

            // 发送广播刷新
            sendBroadcast(Intent("_hz_garden_stand_info"))
            sendBroadcast(Intent("_hz_garden_stand_list"))
            finish()
        }else {
            _garden_stand_add_btn.isClickable = true
            _garden_stand_add_btn.text = "保存"

            _hzkj_toast_error("园情修改失败")
        }
    }

    /**
     * Runs after uploaded files are inserted. On success it passes the inserted records on so they
     * can be added to the submitted attachment list.
     */
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {

        if(!_result){
            _garden_stand_add_btn.isClickable = true
            _garden_stand_add_btn.text = "保存"

            _hzkj_toast_error("文件插入失败")
            return
        }

        _update_garden_stand_info(_file_model,true)

    }

    /**
     * Builds the attachment JSON. Kept attachments from _ids_list come first, with keys attach_id,
     * url and name. Newly inserted files follow, only when _new_pic is true, with keys attach_id,
     * url and title.
     */
    private fun _update_garden_stand_info(_file_model: InsertFileModel?,_new_pic:Boolean){


        val _JSonList: MutableList<Map<String, Any?>> = arrayListOf()


        _ids_list.indices.forEach {
            _JSonList.add(mapOf(
                    "attach_id" to _ids_list[it].attach_id
                    ,"url" to _ids_list[it].file_url
                    ,"name" to _ids_list[it].attach_name)
            )
        }



        if(_new_pic){
            _file_model?.msg?.obj?.indices?.forEach {

                // Missing fields fall back to 0 or an empty string, so each inserted file still
                // adds one entry.
                var _attach_id:Int = _file_model?.msg?.obj?.get(it)?.id?.toInt() ?: 0
                var _url:String = _file_model?.msg?.obj?.get(it)?.file_path ?: ""
                var _title:String = _file_model?.msg?.obj?.get(it)?.name ?: ""
                _JSonList.add(mapOf(
                        "attach_id" to _attach_id
                        , "url" to _url
                        , "title" to _title)
                )
            }
        }


        val _jsonArray = JSONArray(_JSonList)

        // The sector comes from the group or the announcement choice, whichever is set, because
        // each receiver clears the other. With neither set, the original sector is sent; save
        // validation ensures it is then nonzero. For example, an entry opened with sector 12 and
        // no new pick sends "12".
        var _sector_id:String? = null

        _type_group_model?.also {
            _sector_id = it.id
        }
        _type_announcement_model?.also {
            _sector_id = it.id
        }

        if(_type_group_model == null && _type_announcement_model == null){
            _sector_id = _garden_stand_sector_id.toString()
        }

        var _presenter_gardenstand_result = _presenter_garden_stand_result()
        // Sends the entry id together with the chosen sector_id and the original old_sector_id.
        // zone_id "0", status "v" and frag_type "b_frag" are fixed values. The attachment array
        // goes as a separate string.
        _presenter_gardenstand_result._insert_garden_stand_info(JSONObject(mapOf(
                "id" to _garden_stand_id.toString()
                ,"name" to _garden_stand_add_title.text.toString()
                ,"sector_id" to _sector_id.toString()
                ,"zone_id" to "0"
                ,"old_sector_id" to _garden_stand_sector_id.toString()
                ,"remark" to _garden_stand_add_content.text.toString()
                ,"status" to "v"
                ,"ct_id" to _garden_stand_ct_id.toString()
                ,"frag_type" to "b_frag"
        )).toString(),_jsonArray.toString())
    }


    /**
     * Shows upload progress on the button. For example, index 2 at 45 gives "正在上传中...(45% / 第2张)".
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
        val _progressStr:String = "正在上传中...(" + _progress + "% / 第" + _index + "张)"

        _garden_stand_add_btn.text = _progressStr
    }



    /**
     * After a successful upload, the uploaded files are inserted; the reply arrives in
     * _get_base_insert_upload_result.
     */
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        if(_result){
            _presenter_upload().also {
                it._insert_file(_success_file_path)
            }
        }else {
            _garden_stand_add_btn.isClickable = true
            _garden_stand_add_btn.text = "保存"

            _hzkj_toast_error("文件上传失败")
        }
    }

    /**
     * Only PictureConfig.CHOOSE_REQUEST is handled. A null or empty result leaves the picture list unchanged,
     * and super is called for every code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            PictureConfig.CHOOSE_REQUEST -> {
                val _result_list = CameraUtil()._get_result(data)

                if (_result_list.isNullOrEmpty()) {
                    return
                }
                // New picks are appended, so the entries passed in by the intent keep their
                // leading positions alongside _ids_list.
                _pic_list.addAll(_result_list)


                _update_pic_list()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun _update_pic_list(){
        // Builds a new adapter from the current list on every change rather than updating the
        // existing one.
        _pick_image_adapter =  PickImageAdpater(this,PickResConvertUtil._get_local_media_to_select_file_model(_pic_list), R.layout.activity_pick_image_item, PickImageAdpater.get_pick_image_type_all())

        _garden_stand_add_pic.adapter = _pick_image_adapter
    }

    /**
     * Receivers registered in onCreate are unregistered here or in onDestroy. _br_tag makes sure
     * this happens only once.
     */
    override fun finish() {
        // Hides the keyboard before the activity closes.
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

    /**
     * Covers the case where the activity is destroyed without finish having run.
     */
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

    override fun _get_user_permission() {
    }

    /**
     * Returns an empty array, so this screen lists no runtime permissions.
     */
    override fun _set_user_permission(): Array<String?>? {
        return arrayOfNulls(0)
    }
}
