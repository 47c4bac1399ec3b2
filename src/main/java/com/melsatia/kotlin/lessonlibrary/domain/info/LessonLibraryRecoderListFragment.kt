package com.melsatia.kotlin.lessonlibrary.domain.info

import android.view.View
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.lessonlibrary.LessonLibraryRecoderListModel
import hzkj.hzkj_data_library.data.presenter.base._list_request
import hzkj.hzkj_data_library.ui.fragment.RecyclerFragment

/**
 * 备课资料历史备课名单: who prepared a lesson, filtered by the teacher's name searched.
 */
class LessonLibraryRecoderListFragment : RecyclerFragment() {

    private var _lesson_id: String? = null
    private var _activity_title: String? = null

    override fun _get_data() {}

    override fun _get_load() {}

    override fun _get_load_time() = 0

    override fun _get_refresh_time() = 0

    fun _set_lesson_id(_param_lesson_id: String, _param_title: String?) {
        _lesson_id = _param_lesson_id
        _activity_title = _param_title
        _get_search(null)
    }

    fun _get_search(_param_search: String?) {
        _list_request(mapOf("_interface_name" to "/api/hz/lessonlibrary/get_lesson_library_recoder_list", "theme_id" to _lesson_id,
                "preparer_name" to _param_search), LessonLibraryRecoderListModel.MsgModel.ObjModel.ListModel::class.java) { _, _, _rows, _ ->
            val _context = context ?: return@_list_request
            _data_error.visibility = if (_rows.isEmpty()) View.VISIBLE else View.GONE
            _recycler_view.adapter = LessonLibraryRecoderListAdpater(_activity_title, _context, _rows, R.layout.fragment_lesson_library_recoder_list_item_layout)
        }
    }
}
