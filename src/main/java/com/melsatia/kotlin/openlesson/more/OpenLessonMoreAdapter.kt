/*
 * Fills one open-lesson row per list entry and opens the lesson's detail screen on tap. The base
 * adapter receives the list and the row layout id and calls onBindViewHolder for each row. That
 * method looks up five views, fills them from the model and sets the click listener.
 */
package com.melsatia.kotlin.openlesson.more

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.openlesson.info.OpenLessonInfoActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonListModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class OpenLessonMoreAdapter(val _context: Context?, _list: ArrayList<OpenLessonListModel.MsgModel.ObjModel.ListModel>,
                            _layout: Int) : BaseRecyclerNoAutoAdapter<OpenLessonListModel.MsgModel.ObjModel.ListModel>(_list, _layout) {
    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: OpenLessonListModel.MsgModel.ObjModel.ListModel?, _index: Int) {

        // If the model, holder, context or item view is null, the row is left unbound and keeps
        // whatever it showed before.
        if (_model == null || _holder == null || _context == null||_holder.itemView == null) return
        // The five views are looked up again on every bind, from ids in the row layout passed to
        // the constructor.
        val _image = _holder.itemView.findViewById<ImageView>(R.id.open_lesson_start_image)
        val _title = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_title)
        val _content = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_content)
        val _name = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_name)
        val _other = _holder.itemView.findViewById<TextView>(R.id.open_lesson_start_other)

        //图片
        ImageUtil.getIns()._load_http_image_none(_model.course_pic,_image)

        //标题
        _title.text = _model.course_name?: ""
        //内容
        _content.text = _model.recent_section_name ?:_model.first_section_name
        //老师
        _name.text = _model.teacher?: ""
        //节数、主题
        _other.text = "共${_model.section_count}节   ${_model.theme_name?: ""}"

        // Tapping the row passes course_id to the detail screen as a string extra under
        // "_lesson_id".
        _holder.itemView.setOnClickListener {
            _context.startActivity<OpenLessonInfoActivity>(
                    "_lesson_id" to "${_model.course_id}"
            )
        }


    }

}
