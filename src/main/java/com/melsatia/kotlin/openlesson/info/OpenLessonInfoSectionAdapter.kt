/*
 * Binds each section of an open lesson to a row showing its name, its duration in minutes and its
 * score, and routes taps on that row by the section's free flag and enrolment state. Free sections
 * and approved enrolments open OpenLessonPlayActivity with the whole lesson model and the row
 * index. Unenrolled or rejected sections show OpenLessonStudyDialog, whose right button asks the
 * presenter to enrol in that section, and pending ones show a toast. _get_base_result turns a
 * result into a toast and, on success, sends two broadcasts, one of which OpenLessonMineFragment
 * refreshes on.
 */
package com.melsatia.kotlin.openlesson.info

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_open_lesson_result
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonInfoModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.recyclerview.BaseRecyclerNoAutoAdapter

import com.melsatia.kotlin.openlesson.play.OpenLessonPlayActivity
import com.melsatia.kotlin.util.openlessonpager.OpenLessonStudyDialog

import qqkj.qqkj_library.view.recyle.SmartViewHolder

import org.jetbrains.anko.internals.AnkoInternals

import java.io.Serializable

/**
 * _lesson_model is cast to Serializable before it goes into the intent extras, so it must
 * implement Serializable at runtime or the cast throws on tap. _lesson_id is sent together with
 * the section id in each enrolment request.
 */
class OpenLessonInfoSectionAdapter(val _lesson_model: OpenLessonInfoModel.MsgModel.ObjModel, val _lesson_id: String, val _context: Context, _list: ArrayList<OpenLessonInfoModel.MsgModel.ObjModel.SectionListModel>, _layout: Int) : BaseRecyclerNoAutoAdapter<OpenLessonInfoModel.MsgModel.ObjModel.SectionListModel>(_list, _layout), ViewBaseResultInterface {


    protected override fun onBindViewHolder(_holder: SmartViewHolder?, _model: OpenLessonInfoModel.MsgModel.ObjModel.SectionListModel?, _index: Int) {

        // A row missing its model or view is left unbound and gets no click listener.
        if (_model == null || _holder == null || _holder.itemView == null) return

        val _name = _holder.itemView.findViewById<TextView>(R.id.section_name)
        val _score = _holder.itemView.findViewById<TextView>(R.id.score)
        // Example: section_name "A" with duration 15 shows "A(15分钟)"; string concatenation would
        // print a null field as "null".
        _name.text = _model.section_name + "(" + _model.duration + "分钟)"
        _score.text = "${_model.score_cnt} 分"

        _holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The check goes through toString, so only a free value whose text is exactly "1"
                // counts as free; everything else takes the enrolment path.
                when ("1" == _model.free.toString()) {
                    true -> {
                        AnkoInternals.internalStartActivity(_context, OpenLessonPlayActivity::class.java, arrayOf("_lesson_info" to (_lesson_model as Serializable), "_lesson_index" to _index))
                    }
                    else -> {
                        //跳转播放 或者报名
                        val _do = _model.whether_enrol ?: return
                        // A null whether_enrol returns from onClick above, and a value outside "0"
                        // to "3" matches no branch, so in both cases the tap does nothing.
                        when (_do) {
                            //未报名 是付费课程
                            "0" -> {
                                // The left button is an empty handler, so only the right button
                                // sends the enrolment request.
                                OpenLessonStudyDialog.getIns(_context, null).setDoubleBtn(null, null, object : OpenLessonStudyDialog.OnDoubleBtnClick {
                                    override fun onClickLeft(v: View) {

                                    }

                                    override fun onClickRight(v: View, score: Int) {
                                        _presenter_open_lesson_result()._join_open_lesson_section_info(_lesson_id, _model.section_id.toString())
                                    }
                                })
                            }
                            //报名成功 待审核
                            "1" -> {
                                _context._hzkj_toast("已报名成功,请等待审核")
                            }
                            //报名成功 审核通过
                            "2" -> {
                                AnkoInternals.internalStartActivity(_context, OpenLessonPlayActivity::class.java, arrayOf("_lesson_info" to (_lesson_model as Serializable), "_lesson_index" to _index))
                            }
                            //报名成功审核失败
                            "3" -> {
                                // A rejected enrolment reopens the same dialog, so the user can
                                // apply for the section again.
                                OpenLessonStudyDialog.getIns(_context, null).setDoubleBtn(null, null, object : OpenLessonStudyDialog.OnDoubleBtnClick {
                                    override fun onClickLeft(v: View) {

                                    }

                                    override fun onClickRight(v: View, score: Int) {
                                        _presenter_open_lesson_result()._join_open_lesson_section_info(_lesson_id, _model.section_id.toString())
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Only _result is used; _interface_name, _message and _other are ignored, so a failure always
     * shows the same fixed text.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        when (_result) {
            true -> {
                _context._hzkj_toast("章节报名成功")
                // The broadcasts carry only an action name; "_hz_open_lesson_mine_list" is the
                // action whose receiver in OpenLessonMineFragment reloads page one of the list.
                _context.sendBroadcast(Intent("_hz_open_lesson_info"))
                _context.sendBroadcast(Intent("_hz_open_lesson_mine_list"))
            }
            else -> {
                _context._hzkj_toast_error("章节报名失败")
            }
        }
    }

}
