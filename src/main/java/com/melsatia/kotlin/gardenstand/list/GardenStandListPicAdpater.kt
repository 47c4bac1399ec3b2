/*
 * Binds the pictures and videos of one garden-stand entry into thumbnail cells, and opens the
 * matching viewer on tap. An item counts as an image when its file_type contains "image". Any
 * other item is treated as video, shown with an overlay icon and loaded with a different URL
 * suffix. Tapping an image collects the image paths of the same list and opens
 * PreImageViewActivity at the tapped one, while tapping a video opens VideoPlayActivity. Items
 * with a null file_type are not bound.
 */
package com.melsatia.kotlin.gardenstand.list

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 *  园情速递图片列表adapter
 *  @param _context：上下文对象
 *  @param _list：list列表对象
 *  @param _layout：adapter对应的item
 */
class GardenStandListPicAdpater(val _context: Context, val _list: ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel.PicListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<GardenStandListModel.MsgModel.ObjModel.ListModel.PicListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: GardenStandListModel.MsgModel.ObjModel.ListModel.PicListModel?, _index: Int) {
        if (_model != null && _model.file_type != null && _holder != null && _holder.itemView != null) {
            val _float = _holder.itemView.findViewById<View>(R.id._gardenstand_list_video_float) as ImageView
            // This is a substring test, so a file_type such as "image/jpeg" takes the image
            // branch.
            if ("image" in _model.file_type!!) {
                _float.visibility = View.GONE
                // The query suffix is added only to the URL loaded here, while the viewers receive
                // the plain file_path.
                ImageUtil.getIns()._load_http_image_none(_model.file_path + "?imageView2/2/w/360/h/260", _holder.itemView.findViewById<View>(R.id._gardenstand_list_pic_list_item) as ImageView)
            } else {
                _float.visibility = View.VISIBLE
                ImageUtil.getIns()._load_http_image_none(_model.file_path + "?vframe/jpg/offset/0", _holder.itemView.findViewById<View>(R.id._gardenstand_list_pic_list_item) as ImageView)
            }
            //点击事件
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if ("image" in _model.file_type!!) {
                        //_pic_array
                        var _pic_array = ArrayList<String>()
                        // Only image items are collected, so [image A, video B, image C] yields
                        // [A, C] and videos stay out of the preview.
                        for (i in 0.._list.size - 1) {
                            if (_list[i].file_type != null && "image" in _list[i].file_type!!) {
                                _pic_array.add(_list[i].file_path)
                            }
                        }
                        //当前图片在图片集合中的位置
                        var _index = 0
                        // The tapped path is matched in the collected array. With [A, C] and C
                        // tapped, the index is 1. Duplicate paths resolve to the first match, and
                        // the index stays 0 if nothing matches.
                        for (i in 0.._list.size - 1) {
                            if (_pic_array[i] == _model.file_path) {
                                _index = i
                                break
                            }
                        }
                        //图片预览
                        _start_image_preview(_index, _pic_array.toTypedArray())
                    } else {
                        _start_video_view(_model.file_path!!)
                    }
                }
            })
        }
    }

    /**
     *  打开预览图片activity
     *  @param _postion：打开位置
     *  @param _pic_list:图片集合
     */
    fun _start_image_preview(_postion: Int, _pic_list: Array<String>) {
        val intent = Intent(_context, PreImageViewActivity::class.java)
        intent.putExtra(PreImageViewActivity._POSITION_NAME, _postion)
        intent.putExtra(PreImageViewActivity._ARRAY_NAME, _pic_list)
        // NEW_TASK is needed because _context may not be an activity, and starting an activity
        // from such a context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        _context.startActivity(intent)
    }

    /**
     *  开启视频播放
     *  @param _video_path：视频路径
     */
    fun _start_video_view(_video_path: String) {
        // The path goes as the "_video_path" extra, without the NEW_TASK flag used for the image
        // preview.
        _context.startActivity<VideoPlayActivity>("_video_path" to _video_path)
    }

}
