/*
 * Fills each row of the user's own open lessons with a cover image, the course name, the most
 * recent section, the teacher and a section count with the theme. Tapping a row opens
 * OpenLessonInfoActivity for that course, and the click listener is set again on every bind.
 */
package com.melsatia.kotlin.openlesson.mine

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.kotlin.openlesson.info.OpenLessonInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * _context is nullable because the fragment passes its activity; while it is null, no row gets
 * bound.
 */
class OpenLessonMineAdapter(val _context: Context?, _list: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<OpenLessonListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {


    protected override fun onBindViewHolder(_holder: SmartViewHolder?, _model: OpenLessonListModel.MsgModel.ObjModel.ListModel?, _index: Int) {

        if (_model == null || _holder == null || _context == null || _holder.itemView == null) return

        val _image = _holder.itemView.findViewById<ImageView>(R.id.open_lesson_start_image)
        val _title = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_title)
        val _content = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_content)
        val _name = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_name)
        val _other = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_other)

        ImageUtil.getIns()._load_http_image_none(_model.course_pic, _image)
        _title.text = _model.course_name ?: ""
        // "暂无" stands in when no recent section name is present.
        _content.text = _model.recent_section_name ?: "暂无"
        _name.text = _model.teacher ?: ""
        // Example: section_count 12 and theme_name "X" give "共12节   X"; a missing theme leaves the
        // text ending in spaces.
        _other.text = "共${_model.section_count}节   ${_model.theme_name ?: ""}"

        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The course id is turned into a string under the "_lesson_id" extra.
                AnkoInternals.internalStartActivity(_context, OpenLessonInfoActivity::class.java, arrayOf("_lesson_id" to _model.course_id.toString()))
            }
        })
    }
}
