/*
 * Binds each attachment to a row that shows its name followed by a "tap to view" suffix. Tapping
 * the row opens a viewer chosen by the attachment's purpose: the image preview with a one-element
 * array at position 0, the video player, or the web file preview. Any other purpose shows an error
 * toast saying the file can only be viewed on a computer.
 */
package com.melsatia.kotlin.talk.file

import android.content.Context
import android.view.View
import android.widget.TextView

import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

//列表
class TalkFileListAdpater(val _context: Context?, _list: ArrayList<TalkInfoModel.ContextAttachsModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<TalkInfoModel.ContextAttachsModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: TalkInfoModel.ContextAttachsModel?, _index: Int) {
        // If any of these is null the row is left unbound and gets no click listener.
        if (_model == null || _holder == null || _context == null || _holder.itemView == null) {
            return
        }

        //文件名
        val _file_purpose = _holder.itemView.findViewById<View>(R.id._item_talk_file_name) as TextView
        _file_purpose.text = _model.attach_name + " (点击查看)"

        //跳转
        _holder.itemView.setOnClickListener(View.OnClickListener {
            // Matching uses exact strings: "medias" and "video" both open the video player, while
            // a value such as "Images" falls to the toast.
            when (_model.purpose) {
                "images" -> {
                    // A single image goes in as a one-element array starting at index 0.
                    _context.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0, PreImageViewActivity._ARRAY_NAME to arrayOf(_model.file_path))
                }
                "medias", "video" -> {
                    // A null file_path is passed to the player as an empty string.
                    _context.startActivity<VideoPlayActivity>("_video_path" to (_model.file_path ?: ""))
                }
                "files" -> {
                    _context.startActivity<PreviewFileWebActivity>(PreviewFileWebActivity._FILE_PATH to _model.file_path)
                }
                else -> {
                    _hzkj_toast_error(_context, "手机端暂不支持该文件查看，请到电脑端查看")
                }
            }
        })
    }
}
