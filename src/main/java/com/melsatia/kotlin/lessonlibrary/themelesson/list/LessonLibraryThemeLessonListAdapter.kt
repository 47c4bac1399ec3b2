/*
 * Binds each theme lesson row and opens that lesson's detail screen on tap. The list and row
 * layout come from the fragment that creates the adapter. That fragment also sets _topic_id after
 * construction, and each click reads the id from this field. Rows show grade, title, last preparer
 * and preparation count, with empty text for a null grade or title.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.list

import android.content.Context

import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryStandardInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

class LessonLibraryThemeLessonListAdapter(
    val _context: Context,
    _list: ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
): BaseRecyclerNoAutoAdapter<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    /**
     * Read when a row is clicked, not when it is bound, so a later change also applies to rows
     * already on screen.
     */
    var _topic_id: String? = null // 主题id

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Binding is skipped when the model, holder or its itemView is null, so the row keeps
        // whatever it showed before.
        if (_model != null && _holder != null && _holder.itemView != null) {
            _holder.text(R.id._lesson_library_theme_lesson_list_class_name, _model.grade_name ?: "") // 年级
            _holder.text(R.id._lesson_library_theme_lesson_list_title, _model.title ?: "") // 标题
            // 最后备课
            if (_model.preparer_name.isNullOrEmpty()) {
                // A null or empty preparer_name shows this placeholder instead of a name.
                _holder.text(R.id._lesson_library_theme_lesson_list_theme_name, "最后备课：暂无备课信息") // 作者
            } else {
                // Name and date are separated by three spaces, e.g. preparer A with date D shows
                // "最后备课：A   D".
                _holder.text(R.id._lesson_library_theme_lesson_list_theme_name, "最后备课：${_model.preparer_name}" + "   " + _model.prepare_date) // 作者
            }
            _holder.text(R.id._lesson_library_theme_lesson_list_recoder_count, "备课记录：${_model.inst_count}") // 备课记录
            // 一节课程
            _holder.itemView.setOnClickListener {
                // Only the title, lesson id and topic id change per row; the lesson type is fixed
                // to "topic" and the other params are empty strings.
                _context.startActivity<LessonLibraryStandardInfoActivity>(
                    "_activity_title" to _model.title,
                    "_lesson_id" to _model.id.toString(),
                    "_param_lesson_type" to "topic",
                    "_param_search" to "",
                    "_param_theme_id" to "",
                    "_param_theme_id_1" to "",
                    "_param_theme_id_2" to "",
                    "_param_grade_id" to "",
                    "_param_topic_id" to _topic_id
                )
            }
        }
    }
}
