/*
 * Binds each recommended lesson to a row showing its cover image, title, learner count, teacher,
 * section count and theme, and opens that lesson's detail page when the row is tapped. The detail
 * page is OpenLessonInfoActivity, opened through Anko's startActivity with the same "_lesson_id"
 * extra that its _init_bundle reads.
 */
package com.melsatia.kotlin.openlesson.info

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel.MsgModel
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil
import qqkj.qqkj_library.view.recyle.SmartViewHolder

class OpenLessonInfoRecommendAdapter(val _context : Context,
                                    _list : java.util.ArrayList<MsgModel.ObjModel.RecmdListModel>,
                                    _layout : Int) : BaseRecyclerNoAutoAdapter<MsgModel.ObjModel.RecmdListModel>(_list, _layout) {

    override fun onBindViewHolder(_holder: SmartViewHolder?, _model: MsgModel.ObjModel.RecmdListModel?, _index: Int) {
        // Binding is skipped when the model, holder or item view is null, so that row keeps
        // whatever it last displayed.
        if(null != _model && null != _holder && null != _holder?.itemView) {
            val _image = _holder?.itemView?.findViewById<ImageView>(R.id.open_lesson_start_image)
            val _star_1 = _holder?.itemView?.findViewById<ImageView>(R.id.open_lesson_star_1)
            val _star_2 = _holder?.itemView?.findViewById<ImageView>(R.id.open_lesson_star_2)
            val _star_3 = _holder?.itemView?.findViewById<ImageView>(R.id.open_lesson_star_3)
            val _star_4 = _holder?.itemView?.findViewById<ImageView>(R.id.open_lesson_star_4)
            val _star_5 = _holder?.itemView?.findViewById<ImageView>(R.id.open_lesson_star_5)
            val _title = _holder?.itemView?.findViewById<TextView>(R.id.open_lesson_start_title)
            val _count = _holder?.itemView?.findViewById<TextView>(R.id.open_lesson_learn_count)
            val _name = _holder?.itemView?.findViewById<TextView>(R.id.open_lesson_start_name)
            val _other = _holder?.itemView?.findViewById<TextView>(R.id.open_lesson_start_other)

            _title?.text = _model.course_name
            // learner_cnt is shown as-is inside the template, followed by a fixed suffix.
            _count?.text = "${_model.learner_cnt}人学过"

            ImageUtil.getIns()?._load_http_image_none(_model.course_pic, _image)

            _name?.text = _model.teacher
            // theme_name falls back to an empty string, so a missing theme leaves only the section
            // count.
            _other?.text = "共${_model.section_count}节   ${_model.theme_name?:""}"

            // Set on every bind and replaces the previous listener, so a recycled row always opens
            // the lesson it currently shows.
            _holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // course_id is turned into text because OpenLessonInfoActivity reads this
                    // extra with getStringExtra.
                    _context?.startActivity<OpenLessonInfoActivity>("_lesson_id" to _model?.course_id.toString())
                }
            })

        }
    }


}
