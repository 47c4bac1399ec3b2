/*
 * Builds the dialog that asks whether to enrol in a section, on top of RelativeDialogBuilder.
 * getIns either shows a dialog the caller already holds, or stores the layout and context in the
 * builder's shared fields and then constructs a new one. setDoubleBtn then fills in the two
 * buttons' texts, colours and listener. Each button first dismisses the dialog and then calls the
 * listener.
 */
package com.melsatia.kotlin.util.openlessonpager

import android.content.Context
import android.view.View
import android.widget.Button
import com.melsatia.kotlin.util.dialog.RelativeDialogBuilder
import com.melsatia.org.dh.R

/**
 * 公开课报名弹出框: asks whether to enrol in a section; the right button enrols (score 0, as this
 * dialog has no stars).
 */
class OpenLessonStudyDialog(context: Context, theme: Int) : RelativeDialogBuilder(context, theme) {

    /**
     * Stays null until setDoubleBtn is given a listener. Until then a click only dismisses the
     * dialog.
     */
    private var onDoubleBtnClick: OnDoubleBtnClick? = null
    private val btn_double_left: Button
    private val btn_double_right: Button

    /**
     * The buttons are looked up in mDialogView only after init(context) has run.
     */
    init {
        init(context)
        btn_double_left = mDialogView.findViewById(R.id.btn_double_left)
        btn_double_right = mDialogView.findViewById(R.id.btn_double_right)
        btn_double_left.setOnClickListener { v ->
            dismiss()
            onDoubleBtnClick?.onClickLeft(v)
        }
        btn_double_right.setOnClickListener { v ->
            dismiss()
            onDoubleBtnClick?.onClickRight(v, 0)
        }
    }

    companion object {
        // 传入的弹框为空时创建新弹框，否则直接显示已有弹框
        @JvmStatic
        fun getIns(context: Context, dialog: OpenLessonStudyDialog?): OpenLessonStudyDialog {
            // A dialog that is already held is shown again with its buttons as they were set. Only
            // this path calls show().
            if (dialog != null) {
                dialog.show()
                return dialog
            }
            // tmpContext and layoutId are set before the constructor, and so before its
            // init(context) runs.
            tmpContext = context
            layoutId = R.layout.dialog_open_lesson_info_study
            return OpenLessonStudyDialog(context, R.style.dialog_untran)
        }
    }

    /**
     * 设置双按钮: button texts (String[2]) or null, text colour resources (Int[2]) or null, and
     * the OnDoubleBtnClick.
     */
    fun setDoubleBtn(vararg params: Any?): OpenLessonStudyDialog {
        (params.getOrNull(0) as? Array<*>)?.let {
            // Index 0 is the left button and 1 is the right one. The array needs at least two
            // entries.
            btn_double_left.text = it[0].toString()
            btn_double_right.text = it[1].toString()
        }
        (params.getOrNull(1) as? Array<*>)?.let {
            // The entries are colour resource ids cast to Int; any other type throws
            // ClassCastException.
            btn_double_left.setTextColor(context.resources.getColor(it[0] as Int))
            btn_double_right.setTextColor(context.resources.getColor(it[1] as Int))
        }
        (params.getOrNull(2) as? OnDoubleBtnClick)?.let { onDoubleBtnClick = it }
        return this
    }

    interface OnDoubleBtnClick {
        fun onClickLeft(v: View)

        fun onClickRight(v: View, score: Int)
    }
}
