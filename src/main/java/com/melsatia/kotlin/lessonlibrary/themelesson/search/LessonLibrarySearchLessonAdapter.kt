/*
 * Binds each lesson search result row, showing its grade, title and topic name. Tapping a row
 * opens `LessonLibraryStandardInfoActivity` through Anko's `startActivity`, with extras built from
 * the model. The owner sets `_search_key` after construction. All theme, grade and topic id extras
 * are sent as empty strings, with the lesson type fixed to "topic".
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.search

import android.content.Context

import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryStandardInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * `_context` is nullable; when it is null, no rows are bound or made clickable.
 */
class LessonLibrarySearchLessonAdapter(  val _context                                   :Context ?,
                                              _list                              :ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>,
                                              _layout                            :Int
                                              ) : BaseRecyclerNoAutoAdapter<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>(_list, _layout)
{
    /**
     * Read when a row is tapped rather than when it is bound, so a later assignment still reaches
     * rows that are already shown.
     */
    var     _search_key                                         :String                                     ?   = null

    override fun onBindViewHolder(_holder                       :SmartViewHolder ?,
                                  _model                        :LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel ?,
                                  _index                        :Int)
    {
        // Binding is skipped if any piece is null, which leaves a recycled row showing its
        // previous content.
        if (_model != null && _holder != null && _context != null && _holder.itemView != null)
        {
            // Null fields become empty strings so that text from a recycled holder is overwritten.
            _holder.text(R.id._lesson_library_search_lesson_list_class_name, _model.grade_name ?: "")
            _holder.text(R.id._lesson_library_search_lesson_list_title, _model.title ?: "")
            _holder.text(R.id._lesson_library_search_lesson_list_search_lesson_name, _model.topic_name ?: "")
            // Each extra is a name-to-value pair; the title, stringified id and current search key
            // come from this row and adapter.
            _holder.itemView.setOnClickListener { _context.startActivity<LessonLibraryStandardInfoActivity>(
                                                            "_activity_title"           to _model.title,
                                                            "_lesson_id"                to _model.id.toString(),
                                                            "_param_lesson_type"        to "topic",
                                                            "_param_search"             to _search_key,
                                                            "_param_theme_id"           to "",
                                                            "_param_theme_id_1"         to "",
                                                            "_param_theme_id_2"         to "",
                                                            "_param_grade_id"           to "",
                                                            "_param_topic_id"           to "") }
        }
    }
}
