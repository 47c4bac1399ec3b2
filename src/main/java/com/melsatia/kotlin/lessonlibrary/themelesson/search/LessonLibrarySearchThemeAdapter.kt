/*
 * Binds theme search results, whose row holds two sub-layouts; the model's level chooses which one
 * is visible and which screen a tap opens. Level 1 shows grade name and title and opens the
 * second-level theme list with the parent id and level. Level 2 shows only the title and opens the
 * theme's lesson list. For any other level, nothing on the row is changed.
 */
package com.melsatia.kotlin.lessonlibrary.themelesson.search

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.melsatia.kotlin.lessonlibrary.themelesson.list.LessonLibraryThemeLessonListActivity
import com.melsatia.kotlin.lessonlibrary.themelesson.list.LessonLibraryThemeSecondListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryThemeListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.view.recyle.SmartViewHolder

/**
 * 课程库搜索 -- 主题内容
 */
class LessonLibrarySearchThemeAdapter(val _context: Context?, _list: ArrayList<LessonLibraryThemeListModel.MsgModel.ObjModel>, _layout: Int):
    BaseRecyclerNoAutoAdapter<LessonLibraryThemeListModel.MsgModel.ObjModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: LessonLibraryThemeListModel.MsgModel.ObjModel?, _index: Int) {
        // A null model or holder leaves the row unbound.
        _model?:return
        _holder?.itemView?:return

        // Both ids must exist in the row layout as LinearLayouts, or these casts throw.
        val _class_layout = _holder.itemView.findViewById<View>(R.id._lesson_library_search_theme_list_layout) as LinearLayout
        val _second_layout = _holder.itemView.findViewById<View>(R.id._lesson_library_search_theme_second_list_layout) as LinearLayout

        when(_model.level){
            1->{//年班级列表
                _class_layout.visibility = View.VISIBLE
                _second_layout.visibility = View.GONE

                // Null names are shown as empty text.
                _holder.text(R.id._lesson_library_search_theme_list_class_name, _model.grade_name?:"")
                _holder.text(R.id._lesson_library_search_theme_list_title, _model.name?:"")

                _holder.itemView.setOnClickListener {
                    // Id and level are sent as strings; for example, id 12 with level 1 becomes
                    // "12" and "1". The title extra may be null.
                    _context?.startActivity<LessonLibraryThemeSecondListActivity>("_activity_title" to _model.name,
                            "_parent_id" to _model.id.toString(), "_parent_level" to _model.level.toString())
                }
            }
            2->{
                _class_layout.visibility = View.GONE
                _second_layout.visibility = View.VISIBLE

                _holder.text(R.id._lesson_library_search_theme_second_list_title, _model.name?:"")

                _holder.itemView.setOnClickListener {
                    // Only the theme id is sent, as a string, together with the name as the title.
                    _context?.startActivity<LessonLibraryThemeLessonListActivity>("_activity_title" to _model.name,
                            "_theme_id" to _model.id.toString())
                }
            }
        }
    }

}
