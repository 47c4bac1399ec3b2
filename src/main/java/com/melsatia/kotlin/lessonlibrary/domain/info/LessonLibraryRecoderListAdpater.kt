/*
 * Binds each history preparation record to a list row, showing preparer name, date with the 备课于
 * prefix, job and a circular head image, and opens LessonLibraryRecoderInfoActivity on tap with
 * the title, inst_id and theme_id.
 */
package com.melsatia.kotlin.lessonlibrary.domain.info

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryRecoderListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
>*功能描述:备课资料历史备课名单适配器
 */
class LessonLibraryRecoderListAdpater(val _activity_title: String?,
                                      val _context: Context,
                                      _list: ArrayList<LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel>,
                                      _layout: Int) :
        BaseRecyclerNoAutoAdapter<LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Rows with a null model or holder are left unbound.
        if (_model == null || _holder == null || _holder.itemView == null) {
            return
        }

        //赋值
        _holder.text(R.id._lesson_library_recoder_item_name, _model.preparer_name ?: "")
        // A null prepare_date still shows the prefix, as 备课于 followed by a space.
        _holder.text(R.id._lesson_library_recoder_item_date, "备课于 ${_model.prepare_date ?: ""}")
        _holder.text(R.id._lesson_library_recoder_item_teach, _model.user_job ?: "")

        //设置头像
        val _head_view = _holder.itemView.findViewById<View>(R.id._lesson_library_recoder_item_head) as ImageView

        ImageUtil.getIns()._load_http_image_circle(_model.pic_url, _head_view, R.mipmap.user_head_default_green)


        // The listener is set on every bind, so a reused holder opens the record it now shows.
        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // theme_id is sent as _lesson_id; the string templates turn a null inst_id or
                // theme_id into the text null, and a null title becomes 详情.
                _context.startActivity<LessonLibraryRecoderInfoActivity>("_activity_title" to (_activity_title
                        ?: "详情"), "_inst_id" to "${_model.inst_id}", "_lesson_id" to "${_model.theme_id}")
            }
        })

    }


}
