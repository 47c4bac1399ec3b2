package com.melsatia.kotlin.util.openlessonpager

import android.content.Context
import android.view.View
import android.widget.Button
import com.melsatia.kotlin.util.dialog.RelativeDialogBuilder
import com.melsatia.org.dh.R

/**
 * 公开课章节报名确认框: like OpenLessonStarDialog without the stars; the right button enrols.
 */
class OpenLessonStudyDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.dialog_untran) : RelativeDialogBuilder(context, theme) {

    companion object {
        internal var instance: OpenLessonStudyDialog? = null
        // 传入的弹框为空时创建新弹框，否则直接显示已有弹框
        fun getIns(context: Context, messageDialog: OpenLessonStudyDialog?): OpenLessonStudyDialog {
            var dialog = messageDialog
            if (dialog == null) {
                tmpContext = context
                layoutId = R.layout.dialog_open_lesson_info_study
                dialog = OpenLessonStudyDialog(context, R.style.dialog_untran)
            } else {
                dialog.show()
            }
            instance = dialog
            return dialog
        }
    }

    init {
        init(context)
    }

    /**
     * params: button texts (Array<String>), text colour ids (Array<Int>), then OnDoubleBtnClick;
     * a null entry keeps the default.
     */
    fun setDoubleBtn(vararg params: Any?): OpenLessonStudyDialog {
        val _left = mDialogView.findViewById<Button>(R.id.btn_double_left)
        val _right = mDialogView.findViewById<Button>(R.id.btn_double_right)
        (params.getOrNull(0) as? Array<*>)?.let {
            _left.text = it[0].toString()
            _right.text = it[1].toString()
        }
        (params.getOrNull(1) as? Array<*>)?.let {
            _left.setTextColor(context.resources.getColor(it[0] as Int))
            _right.setTextColor(context.resources.getColor(it[1] as Int))
        }
        val _click = params.getOrNull(2) as? OnDoubleBtnClick
        _left.setOnClickListener { v -> dismiss(); _click?.onClickLeft(v) }
        // The study dialog has no stars, so the score is always 0.
        _right.setOnClickListener { v -> dismiss(); _click?.onClickRight(v, 0) }
        return this
    }

    interface OnDoubleBtnClick {
        fun onClickLeft(v: View)

        fun onClickRight(v: View, score: Int)
    }
}
