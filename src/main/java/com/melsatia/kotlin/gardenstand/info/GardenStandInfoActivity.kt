/*
 * Shows one garden stand record, fetched by the id passed in the launching intent, and lets the
 * user delete it or open an editor for it. onCreate reads the id, asks the info presenter for the
 * record and registers _br for the "_hz_garden_stand_info" broadcast. Each such broadcast fetches
 * the same id again, so _get_gardenstand_info can run more than once over the screen's life. That
 * callback fills the text views, caches the record in _garden_stand_model and rebuilds the picture
 * grid. The options menu either confirms a deletion, whose outcome arrives in _get_base_result, or
 * copies the cached record into extras for GardenStandUpdateActivity.
 */
package com.melsatia.kotlin.gardenstand.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.gardenstand.update.GardenStandUpdateActivity
import com.melsatia.org.dh.R
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_info
import hzkj.hzkj_data_library.base.global._presenter_garden_stand_result
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandInfoInterface
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_gardenstand_info_layout_kt.*

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil

/**
 * Acts as the view for two presenters: the info presenter answers through _get_gardenstand_info
 * and the result presenter through _get_base_result.
 */
class GardenStandInfoActivity : BaseActivity(),
        ViewGardenStandInfoInterface,
        ViewBaseResultInterface {

    private val _activity_title = "详情"           //  上侧标题栏
    /**
     * Stays 0 when the intent has no "_garden_stand_info_id" extra, and that 0 is sent to the
     * presenter as it is.
     */
    private var _garden_stand_id: Int = 0           //  幼托架信息ID
    
    //  删除提示
    private var _dialog: AlertDialog? = null

    //  图片列表适配器
    private var _adapter: GardenStandInfoPicAdpater? = null

    //  幼托架信息实体
    private var _garden_stand_model: GardenStandInfoModel.MsgModel.ObjModel? = null

    //  是否已添加间距
    private var _item_space_first: Boolean = false
    
    //  是否启动广播接收
    private var _br_tag: Boolean = true
    
    /**
     * Order matters: _init_bundle must run before the fetch, or the request would go out with the
     * default id 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        _init_bundle()
        // The answer is delivered through _get_gardenstand_info, because this activity is passed
        // in as the view.
        _presenter_garden_stand_info(this@GardenStandInfoActivity)
                ._get_garden_stand_info(_garden_stand_id)

        // Paired with the unregister in finish() or onDestroy().
        BroadCastUtil
                .getIns(this@GardenStandInfoActivity)
                ._get_broadcast("_hz_garden_stand_info" , _br)
    }

    /**
     * @function view初始化
     */
    private fun _init_view() {
        _init_action(R.layout.activity_gardenstand_info_layout_kt)
        _action_title.text = _activity_title
    }

    /**
     * @function 读取传入参数
     */
    private fun _init_bundle() {
        val _intent = intent
        _garden_stand_id = _intent.getIntExtra("_garden_stand_info_id" , 0)
    }

    /**
     * On success with a non-null fragInfo, the record is cached for the menu actions and the views
     * are filled. A success whose fragInfo is null leaves both the screen and the cached model
     * unchanged.
     */
    override fun _get_gardenstand_info(
            _result: Boolean,
            _interface_name: String,
            _model: GardenStandInfoModel.MsgModel.ObjModel,
            _error: String) {
        if (_result) {
            if (_model.fragInfo == null) {
                return
            }
            // Cached before the picture check, so the update action sees the newest record even
            // when that record has no pictures.
            _garden_stand_model = _model

            // Hides the error view that an earlier failed load may have shown.
            _hzkj_error.visibility = View.GONE

            _garden_stand_info_title.text = _model.fragInfo.name
            _garden_stand_info_type.text =
                    "${_model.fragInfo.org_name}-${_model.fragInfo.sec_name}"

            // Only a null remark hides the remark section; an empty string still shows it, with no
            // text.
            if (_model.fragInfo.remark != null) {
                _garden_stand_info_space.visibility = View.VISIBLE
                _garden_stand_info_content.text = _model.fragInfo.remark
            } else {
                _garden_stand_info_space.visibility = View.GONE
            }

            // The creator shown is the name returned by get_user_name for this context, not a
            // field of fragInfo.
            val _user = "创建人：${get_user_name(this@GardenStandInfoActivity)} " +
                    "  创建时间：${_model.fragInfo.create_date}"
            _garden_stand_info_date.text = _user

            // With no pictures the grid's adapter is cleared, so pictures from an earlier load are
            // not shown.
            if (_model.picList == null || _model.picList.size == 0) {
                _adapter = null
                _garden_stand_info_pic_list.adapter = null
                return
            }

            // A new three-column layout manager is set on every successful load that has pictures.
            _garden_stand_info_pic_list.layoutManager = GridLayoutManager(baseContext , 3)
            // The spacing decoration is added only once, because RecyclerView keeps every
            // decoration added to it. Adding it again on each refresh would stack the spacing.
            if (!_item_space_first) {
                _garden_stand_info_pic_list.addItemDecoration(
                        GridSpacingItemDecoration(3 , 5 , true))
                _item_space_first = true
            }

            // A new adapter is built for each load over the model's own picList; the adapter also
            // reads that list to build the preview list when a cell is tapped.
            _adapter = GardenStandInfoPicAdpater(
                    this@GardenStandInfoActivity ,
                    _model.picList ,
                    R.layout.activity_chip_info_pic_layout)

            _garden_stand_info_pic_list.adapter = _adapter
        } else {
            // On failure only the error view changes; the text views and the grid keep whatever an
            // earlier load put there.
            _hzkj_error.visibility = View.VISIBLE
        }
    }

    /**
     * After a delete, a success shows the message (or a default text), sends the
     * "_hz_garden_stand_list" broadcast and closes. A failure only shows the message and keeps the
     * screen open.
     */
    override fun _get_base_result(
            _result: Boolean,
            _interface_name: String,
            _message: String?,
            _other: HashMap<String , Any>?) {
        if (_result) {
            _hzkj_toast(this@GardenStandInfoActivity , _message ?: "删除成功")
            sendBroadcast(Intent("_hz_garden_stand_list"))

            finish()
        } else {
            _hzkj_toast(this@GardenStandInfoActivity , _message ?: "删除失败")
        }
    }

    /**
     * No runtime permissions are listed, so _get_user_permission has nothing to do.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }

    /**
     * @function 初始化上面菜单
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.chip_info_menu , menu)
        return true
    }

    /**
     * @function 菜单操作
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete first shows a confirm dialog. Only its positive button calls the presenter, whose
        // answer arrives in _get_base_result.
        if (item.itemId == R.id.action_delete) {
            // The id is read from the intent again instead of from _garden_stand_id; both come
            // from the same extra with the same default of 0.
            _dialog = DialogUtil.getIns(this@GardenStandInfoActivity)
                    ._get_dialog_two_btn(
                            "提示" ,
                            "确认删除吗？" ,
                            "确定" ,
                            "取消" ,
                            DialogInterface.OnClickListener { _, _ ->
                                _presenter_garden_stand_result(
                                        this@GardenStandInfoActivity)
                                        ._delete_garden_stand_info(
                                                intent.getIntExtra(
                                                        "_garden_stand_info_id" , 0))
                            } , null
                    )

            // Both buttons are recoloured through the stored _dialog reference after the dialog
            // has been built.
            DialogUtil.getIns(this@GardenStandInfoActivity)
                    ._get_dialog_button_positive(_dialog)
                    .setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this@GardenStandInfoActivity)
                    ._get_dialog_button_negative(_dialog)
                    .setTextColor(Color.parseColor("#148f70"))
        } else if (item.itemId == R.id.action_update) {
            //  定义图片数组
            val _pic_array: ArrayList<LocalMedia> = ArrayList()

            // 遍历图片列表，转换为 LocalMedia
            for (i in 0 until (_garden_stand_model?.picList?.size ?: 0)) {
                // The null checks repeat on each pass because _garden_stand_model is a mutable
                // property. If no record has loaded yet, the loop runs zero times and an empty
                // list is passed on.
                val _model =
                        if (_garden_stand_model != null && _garden_stand_model?.picList != null) {
                            _garden_stand_model?.picList!![i]
                        } else {
                            null
                        }

                if (_model != null) {
                    val _media = LocalMedia()
                    // The remote file_path fills both path and compressPath, and file_type becomes
                    // the media's MIME type.
                    _media.path = _model.file_path
                    _media.compressPath = _model.file_path
                    _media.mimeType = _model.file_type
                    _pic_array.add(_media)
                }
            }

            // If no record has loaded yet, the ids default to the string "0" and the texts to
            // empty strings. picList is also sent whole as "_pic_id_list", next to the LocalMedia
            // copies.
            AnkoInternals.internalStartActivity(
                    this@GardenStandInfoActivity ,
                    GardenStandUpdateActivity::class.java ,
                    arrayOf(
                            "_pic_list" to _pic_array ,
                            "_garden_stand_id" to
                                    (_garden_stand_model?.fragInfo?.id ?: "0") ,
                            "_garden_stand_ct_id" to
                                    (_garden_stand_model?.fragInfo?.ct_id ?: "0") ,
                            "_garden_stand_sector_id" to
                                    (_garden_stand_model?.fragInfo?.sector_id ?: "0") ,
                            "_garden_stand_org_id" to
                                    (_garden_stand_model?.fragInfo?.org_id ?: "0") ,
                            "_garden_stand_remark" to
                                    (_garden_stand_model?.fragInfo?.remark ?: "") ,
                            "_garden_stand_title" to
                                    (_garden_stand_model?.fragInfo?.name ?: "") ,
                            "_pic_id_list" to
                                    ((_garden_stand_model?.picList ?: ArrayList<Any>()) as java.io.Serializable)
                    )
            )
        }
        // Both menu branches fall through to this call, so the returned value always comes from
        // the superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregistering happens here and in onDestroy(), and the flag makes sure _br
     * is unregistered at most once even if finish() is called again.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@GardenStandInfoActivity)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@GardenStandInfoActivity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    /**
     * Any "_hz_garden_stand_info" broadcast fetches the record again with the id stored at
     * creation; the received intent's contents are ignored.
     */
    private val _br: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            _presenter_garden_stand_info(this@GardenStandInfoActivity)
                    ._get_garden_stand_info(_garden_stand_id)
        }
    }
}
