/*
 * Shows a rating dialog with a title, three face choices (perfect, good and bad) and a cancel
 * button. A caller gets the dialog from _get_instace, then calls _set_param to bind the title and
 * a DialogButtonClick callback, which the click handlers read from the _dialog_btn_click field
 * when tapped. Tapping a face highlights its icon and label, passes a code string to _click_sure,
 * and closes the dialog a second later. Cancel closes at once and calls _click_cancel.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.dh.R

class DisinfectEvalDialog @JvmOverloads constructor(context: Context?, theme: Int = R.style.dialog_untran) : RelativeDialogBuilder(context, theme) {

    var _add_disinfect_eval_linear: LinearLayout? = null

    var _add_disinfect_eval_cancel: Button? = null

    /**
     * Set by _set_param. The face handlers check it at tap time, so with a null callback tapping a
     * face does nothing.
     */
    private var _dialog_btn_click: DialogButtonClick? = null

    init {
        init(context)
    }

    /**
     * Looks up its views in mDialogView, so it is called on a constructed dialog. It returns this
     * so calls can be chained, e.g. _get_instace(ctx, null)._set_param(listener, title).
     */
    fun _set_param(_param_click: DialogButtonClick?, _param_title: String?): DisinfectEvalDialog {

        _dialog_btn_click = _param_click

        val __cancel = mDialogView.findViewById<View>(R.id._add_disinfect_eval_cancel) as Button
        val __txt = mDialogView.findViewById<View>(R.id._add_disinfect_eval_name) as TextView

        val __face_perfect_linear = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_perfect) as LinearLayout
        val __face_good_linear = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_good) as LinearLayout
        val __face_bad_linear = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_bad) as LinearLayout

        val __face_bad_txt = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_bad_txt) as TextView
        val __face_good_txt = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_good_txt) as TextView
        val __face_perfect_txt = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_perfect_txt) as TextView

        val __face_bad_img = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_bad_img) as ImageView
        val __face_good_img = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_good_img) as ImageView
        val __face_perfect_img = mDialogView.findViewById<View>(R.id._add_disinfect_eval_face_perfect_img) as ImageView

        __txt.setText(_param_title)

        __cancel.setOnClickListener {

            // Dismisses this dialog, then reports the cancel.
            this@DisinfectEvalDialog.dismiss()

            if (null != _dialog_btn_click) _dialog_btn_click?._click_cancel(it)

        }

        __face_perfect_linear.setOnClickListener {

            // Only with a callback set does a tap lock the choices and highlight the face;
            // otherwise the listeners stay in place and nothing changes.
            if (null != _dialog_btn_click) {

                // lock the dialog after the first choice, then close it shortly afterwards
                __cancel.setOnClickListener(null)
                __face_perfect_linear.setOnClickListener(null)
                __face_good_linear.setOnClickListener(null)
                __face_bad_linear.setOnClickListener(null)

                // Handler() binds to the current thread's looper, so the dismiss runs on the UI
                // thread about 1000 ms after the tap, keeping the highlighted face visible
                // meanwhile.
                Handler().postDelayed({

                    this@DisinfectEvalDialog.dismiss()

                }, 1000)

                // The highlight and the callback run immediately, ahead of the delayed dismiss.
                __face_perfect_img.setBackgroundResource(R.mipmap.disinfect_face_perfect_icon)
                __face_perfect_txt.setTextColor(Color.parseColor("#1bb03a"))

                // Perfect reports the code "1"; good sends "2" and bad sends "3".
                _dialog_btn_click?._click_sure(it,"1")

            }

        }

        __face_good_linear.setOnClickListener {

            if (null != _dialog_btn_click) {

                // Same locking and one-second delayed close as the perfect choice, so only one
                // rating is ever reported per dialog.
                __cancel.setOnClickListener(null)
                __face_perfect_linear.setOnClickListener(null)
                __face_good_linear.setOnClickListener(null)
                __face_bad_linear.setOnClickListener(null)

                Handler().postDelayed({

                    this@DisinfectEvalDialog.dismiss()

                }, 1000)

                __face_good_img.setBackgroundResource(R.mipmap.disinfect_face_good_icon)
                __face_good_txt.setTextColor(Color.parseColor("#ef9e00"))

                _dialog_btn_click?._click_sure(it,"2")

            }

        }

        __face_bad_linear.setOnClickListener {

            if (null != _dialog_btn_click) {

                __cancel.setOnClickListener(null)
                __face_perfect_linear.setOnClickListener(null)
                __face_good_linear.setOnClickListener(null)
                __face_bad_linear.setOnClickListener(null)

                Handler().postDelayed({

                    this@DisinfectEvalDialog.dismiss()

                }, 1000)

                __face_bad_img.setBackgroundResource(R.mipmap.disinfect_face_bad_icon)
                __face_bad_txt.setTextColor(Color.parseColor("#f90015"))

                _dialog_btn_click?._click_sure(it,"3")

            }

        }

        return this

    }

    interface DialogButtonClick {

        fun _click_cancel(_view: View)

        fun _click_sure(_view: View, _param_text: String)

    }

    companion object {

        internal var _instance: DisinfectEvalDialog? = null

        /**
         * The layout and context go into the shared tmpContext and layoutId ahead of the
         * constructor call, whose init block calls init(context). The new dialog is also stored in
         * _instance and returned without being shown.
         */
        fun _get_instace(_context: Context?, _param_dialog: DisinfectEvalDialog?): DisinfectEvalDialog {

            tmpContext = _context
            layoutId = R.layout.dialog_add_disinfect_eval
            _instance = DisinfectEvalDialog(_context, R.style.dialog_untran)
            return _instance!!

        }

    }

}
