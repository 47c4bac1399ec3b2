/*
 * Binds each picture entry of a garden stand record into a grid cell and opens a viewer when the
 * cell is tapped. An entry whose file_type contains "image" hides the video badge; any other entry
 * shows it. In both cases a picture is loaded from file_path, and the two cases differ only in the
 * query suffix appended to it. Tapping an image collects the paths of every image entry in _list
 * and opens PreImageViewActivity at the tapped one. Tapping any other entry opens
 * VideoPlayActivity with that entry's path.
 */
package com.melsatia.kotlin.gardenstand.info

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandInfoModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * @desc 图片列表适配器
 */
class GardenStandInfoPicAdpater(
        val _context: Context ,
        val _list: ArrayList<GardenStandInfoModel.MsgModel.ObjModel.PicListModel> ,
        _layout: Int)
    : BaseRecyclerNoAutoAdapter<GardenStandInfoModel.MsgModel.ObjModel.PicListModel>(
        _list , _layout) {

    /**
     * Entries with no file_type are skipped entirely, so their cells get neither a picture nor a
     * click listener.
     */
    override fun onBindViewHolder(
            _holder: SmartViewHolder? ,
            _model: GardenStandInfoModel.MsgModel.ObjModel.PicListModel? ,
            _index: Int) {
        if (_model == null || _model.file_type == null || _holder == null) {
            return
        }

        //  获取视频标识图标
        val _image_view = _holder.itemView.findViewById(
                R.id._chip_info_video_float) as ImageView

        // A type such as "image/jpeg" matches because contains finds the pattern anywhere in the
        // string; "video/mp4" does not match.
        if (_model.file_type.contains(Regex("image"))) {
            _image_view.visibility = View.GONE

            //  加载图片
            ImageUtil.getIns()
                    ._load_http_image_none(
                            "${_model.file_path}?imageView2/2/w/480/h/480" ,
                            _holder.itemView
                                    ?.findViewById(R.id._chip_info_pic_list_item)
                                    as ImageView
                    )
        } else {
            _image_view.visibility = View.VISIBLE

            //  加载视频首帧
            ImageUtil.getIns()
                    ._load_http_image_none(
                            "${_model.file_path}?vframe/jpg/offset/0" ,
                            _holder.itemView
                                    ?.findViewById(R.id._chip_info_pic_list_item)
                                    as ImageView
                    )
        }

        // The listener is set again on each bind, so it always refers to the entry now shown in
        // this cell.
        _holder.itemView.setOnClickListener {
            if (_model.file_type.contains(Regex("image"))) {
                // Non-image entries are left out, so preview positions count images only: in
                // [image, video, image], tapping the second image gives position 1.
                val _pic_list = ArrayList<String>()
                for (item in 0 until _list.size) {
                    if (_list[item].file_type != null) {
                        if (_list[item].file_type.contains(Regex("image"))) {
                            _pic_list.add(_list[item].file_path)
                        }
                    }
                }

                // The position stays 0 if the path is not found. When two entries share a path,
                // the first match wins.
                var _postion = 0
                for (_position in 0 until _list.size) {
                    if (_pic_list[_position] == _model.file_path) {
                        _postion = _position
                        break
                    }
                }

                _start_image_preview(_postion , _pic_list.toTypedArray())
            } else {
                _start_video_view(_model.file_path)
            }

        }
    }

    /**
     * @function 打开图片预览界面
     */
    fun _start_image_preview(_postion: Int , _pic_list: Array<String>) {
        val _image_intent = Intent(_context , PreImageViewActivity::class.java)
        _image_intent.putExtra(PreImageViewActivity._POSITION_NAME , _postion)
        _image_intent.putExtra(PreImageViewActivity._ARRAY_NAME , _pic_list)
        // NEW_TASK is required for startActivity when _context is not an Activity.
        _image_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _context.startActivity(_image_intent)
    }

    /**
     * @function 打开视频播放界面
     */
    fun _start_video_view(_video_path: String) {
        // The path goes under "_video_path"; unlike the image preview, no intent flags are added.
        AnkoInternals.internalStartActivity(
                _context ,
                VideoPlayActivity::class.java ,
                arrayOf("_video_path" to _video_path)
        )
    }
}
