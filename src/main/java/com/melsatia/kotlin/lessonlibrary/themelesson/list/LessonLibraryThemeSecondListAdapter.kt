/*
 * Binds each theme to a row showing its name. A tap on the row opens
 * LessonLibraryThemeLessonListActivity for that theme, passing its name as the title and its id as
 * a string.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.list

import android.content.Context
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 主题课程二级列表: each theme opens its lesson list.
 */
class LessonLibraryThemeSecondListAdapter(val _context: Context, _list: ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel>, _layout: Int) :
    BaseRecyclerNoAutoAdapter<LessonLibraryThemeListModel.MsgModel.ObjModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: LessonLibraryThemeListModel.MsgModel.ObjModel?, _index: Int) {
        // Rows with no model or no view are left unbound.
        _model ?: return
        _holder?.itemView ?: return
        // A null name shows as empty text.
        _holder.text(R.id._lesson_library_theme_second_list_title, _model.name ?: "")
        _holder.itemView.setOnClickListener {
            // The id is turned into text with toString, so the receiving screen reads it as a
            // string.
            _context.startActivity<LessonLibraryThemeLessonListActivity>("_activity_title" to _model.name,
                    "_theme_id" to _model.id.toString())
        }
    }
}
