/*
 * Shows each lesson of the 备课 - 领域 list as a row and opens its detail screen on tap. The hosting
 * fragment writes the five public filter fields before it attaches or refreshes the list. Each
 * row's click handler reads those fields at the moment of the tap. The detail activity is
 * therefore opened with the filters that were current then.
 */
package com.melsatia.kotlin.lessonlibrary.domain.list

import android.content.Context
import com.melsatia.kotlin.lessonlibrary.domain.info.LessonLibraryStandardInfoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryDomainListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 备课 - 领域
 *
 */

class LessonLibraryDomainListAdapter(
    val _context: Context,
    _list: ArrayList<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>,
    _layout: Int
) : BaseRecyclerNoAutoAdapter<LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {

    /**
     * Filter state copied in by the fragment and passed on as extras when a row is tapped; null
     * means that filter is not set.
     */
    var _param_search: String? = null
    var _grade_id: String? = null
    var _theme_id: String? = null
    var _theme_1_id: String? = null
    var _theme_2_id: String? = null

    /**
     * Fills one row from its model and attaches the tap handler; recycled holders get their texts
     * and listener replaced on every bind.
     */
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: LessonLibraryDomainListModel.MsgModel.ObjModel.ListModel?, _index: Int) {
        // Binding is skipped entirely when the model or holder is missing, so such a row keeps
        // whatever it last showed.
        if (_model != null && _holder != null && _holder?.itemView != null) {

            // Null text fields are shown as empty strings rather than left unset.
            _holder.text(
                R.id._lesson_library_domain_list_class_name,
                _model.grade_name ?: ""
            )

            _holder.text(
                R.id._lesson_library_domain_list_title,
                _model.title ?: ""
            )

            _holder.text(
                R.id._lesson_library_domain_list_domain_name,
                _model.tc_name ?: ""
            )

            // The record count is placed after the fixed 备课记录 label.
            _holder.text(
                R.id._lesson_library_domain_list_recoder_count,
                "备课记录：${_model.inst_count}"
            )

            // The listener captures the adapter, not copies of the filter fields, so later changes
            // made by the fragment reach taps on rows already on screen.
            _holder?.itemView?.setOnClickListener {

                // The lesson type is always "domain" and the topic id always empty here, and the
                // id is sent as a string.
                _context.startActivity<LessonLibraryStandardInfoActivity>(
                    "_activity_title" to _model.title,
                    "_param_lesson_type" to "domain",
                    "_lesson_id" to _model.id.toString(),
                    "_param_search" to _param_search,
                    "_param_theme_id" to _theme_id,
                    "_param_theme_id_1" to _theme_1_id,
                    "_param_theme_id_2" to _theme_2_id,
                    "_param_grade_id" to _grade_id,
                    "_param_topic_id" to ""
                )
            }
        }
    }

}
