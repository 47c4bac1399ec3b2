/*
 * Shows a five-star rating dialog for an open lesson, built on RelativeDialogBuilder with the
 * dialog_open_lesson_info_star layout. getIns either builds a new dialog or re-shows the one
 * passed in, and records it in the companion's instance. Tapping a star redraws all five stars and
 * stores the rating in score. setDoubleBtn then wires the two bottom buttons: both dismiss the
 * dialog held in instance and report to an OnDoubleBtnClick, the right button also passing score.
 */
package com.melsatia.kotlin.util.openlessonpager

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.melsatia.kotlin.util.dialog.RelativeDialogBuilder
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.ui.square.SquareImageView

/**
 * 公开课的星星评分弹出框
 */


class OpenLessonStarDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.dialog_untran) : RelativeDialogBuilder(context, theme) {

    // 双按钮控件
    var linear_double: LinearLayout? = null
    var btn_double_left: Button? = null
    var btn_double_right: Button? = null


    companion object {
        /**
         * Last dialog returned by getIns; the button listeners dismiss this dialog rather than
         * their own receiver.
         */
        internal var instance: OpenLessonStarDialog? = null
        // 传入的弹框为空时创建新弹框，否则直接显示已有弹框
        fun getIns(context: Context, messageDialog: OpenLessonStarDialog?): OpenLessonStarDialog {
            var dialog = messageDialog
            // A passed-in dialog is shown at once, while a newly built one is not shown by getIns
            // itself, so the caller must show it.
            if (dialog == null) {
                // tmpContext and layoutId are assigned before the constructor runs, so they
                // already hold these values when the init block calls init(context); setDoubleBtn
                // later reads tmpContext to resolve colors.
                tmpContext = context
                layoutId = R.layout.dialog_open_lesson_info_star
                dialog = OpenLessonStarDialog(context, R.style.dialog_untran)
            } else {
                dialog.show()
            }
            // Set in both branches, so instance always matches the returned dialog.
            instance = dialog
            return dialog
        }
    }

    var lesson_star1: SquareImageView? = null
    var lesson_star2: SquareImageView? = null
    var lesson_star3: SquareImageView? = null
    var lesson_star4: SquareImageView? = null
    var lesson_star5: SquareImageView? = null

    /**
     * 0 until a star is tapped; star n sets it to n, so the right button reports 0 when no star
     * was chosen.
     */
    var score = 0

    init {
        init(context)

        // These casts throw if the layout has no view of that id, so the five star ids must exist
        // in the layout.
        lesson_star1 = mDialogView.findViewById<View>(R.id.lesson_star_1) as SquareImageView
        lesson_star2 = mDialogView.findViewById<View>(R.id.lesson_star_2) as SquareImageView
        lesson_star3 = mDialogView.findViewById<View>(R.id.lesson_star_3) as SquareImageView
        lesson_star4 = mDialogView.findViewById<View>(R.id.lesson_star_4) as SquareImageView
        lesson_star5 = mDialogView.findViewById<View>(R.id.lesson_star_5) as SquareImageView

        // Each star listener fills stars 1 to n with the chosen image and the rest with the
        // unchosen one; for example, tapping star 3 lights stars 1–3, clears 4–5 and sets score to
        // 3. Tapping the same star again leaves the state unchanged.
        lesson_star1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lesson_star1?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star2?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                lesson_star3?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                lesson_star4?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                lesson_star5?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                score = 1
            }
        })

        lesson_star2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lesson_star1?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star2?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star3?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                lesson_star4?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                lesson_star5?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                score = 2
            }
        })

        lesson_star3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lesson_star1?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star2?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star3?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star4?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                lesson_star5?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                score = 3
            }
        })

        lesson_star4?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lesson_star1?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star2?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star3?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star4?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star5?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_no_choose_img)
                score = 4
            }
        })

        lesson_star5?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lesson_star1?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star2?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star3?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star4?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                lesson_star5?.setBackgroundResource(com.melsatia.org.dh.R.mipmap.lesson_star_choose_img)
                score = 5
            }
        })
    }

    /**
     * 设置双按钮
     * btn_texts : String[] 两个按钮上的文本
     * btn_textColors : Integer[]  两个按钮上的文本颜色
     * onDoubleBtnClick : OnDoubleBtnClick  OnDoubleBtnClick事件
     */
    fun setDoubleBtn(vararg params: Any?): OpenLessonStarDialog {
        // Views are looked up on the first call and cached, so later calls reuse them.
        if (linear_double == null)
            linear_double = mDialogView.findViewById<View>(R.id.linear_double) as LinearLayout

        if (btn_double_left == null)
            btn_double_left = mDialogView.findViewById<View>(R.id.btn_double_left) as Button

        if (btn_double_right == null)
            btn_double_right = mDialogView.findViewById<View>(R.id.btn_double_right) as Button

        linear_double!!.visibility = View.VISIBLE

        // Arguments are positional: index 0 is a text array, 1 a color-resource array and 2 the
        // listener. A null at 0 or 1 skips that step, fewer arguments leave later settings
        // untouched, and any index past 2 is ignored. Each array needs at least two entries, left
        // then right.
        for (i in params.indices) {
            when (i) {
                0 -> if (params[0] != null) {
                    var btn_texts = params[0] as Array<String>
                    btn_double_left!!.text = btn_texts[0].toString()
                    btn_double_right!!.text = btn_texts[1].toString()
                }
                1 -> if (params[1] != null) {
                    var btn_textColors = params[1] as Array<Int>
                    // Entries are color resource ids, resolved through tmpContext's resources
                    // rather than raw color values.
                    btn_double_left!!.setTextColor(tmpContext!!.resources.getColor(btn_textColors[0]))
                    btn_double_right!!.setTextColor(tmpContext!!.resources.getColor(btn_textColors[1]))
                }
                2 -> {
                    onDoubleBtnClick = params[2] as OnDoubleBtnClick
                }
            }
        }

        // Listeners are reattached on every call, replacing the ones from an earlier call.
        btn_double_left!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                instance!!.dismiss()
                if (onDoubleBtnClick != null) {
                    onDoubleBtnClick!!.onClickLeft(v!!)
                }
            }

        })
        btn_double_right!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                instance!!.dismiss()
                if (onDoubleBtnClick != null) {
                    // Passes score as it stands at the moment of the click, for example 4 after
                    // the fourth star was tapped.
                    onDoubleBtnClick!!.onClickRight(v!!, score)
                }
            }
        })

        return this
    }


    /**
     * Receives the two button clicks; only onClickRight gets the rating.
     */
    interface OnDoubleBtnClick {
        fun onClickLeft(v: View )

        fun onClickRight(v: View,score :Int)
    }

    interface OnSelectBaby {

    }

    /**
     * Set only through the third setDoubleBtn argument; while null, both buttons only dismiss the
     * dialog.
     */
    private var onDoubleBtnClick: OnDoubleBtnClick? = null
}
