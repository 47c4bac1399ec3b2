/*
 * Shows a dialog asking for an illness name, with a title, a text field and cancel and confirm
 * buttons. _get_instace builds a dialog from the dialog_add_sickness layout or reshows a given
 * one, and _set_param binds the title and a DialogButtonClick callback. Confirm hands the typed
 * text to _click_sure only when it is not empty. Both buttons hide the keyboard before dismissing.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class SicknessAddDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.dialog_untran) : RelativeDialogBuilder(context, theme) {

    var _add_sickness_linear: LinearLayout? = null

    var _add_sickness_cancel: Button? = null

    var _add_sickness_sure: Button? = null

    private var _dialog_btn_click: DialogButtonClick? = null

    init {
        init(context)
    }

    fun _set_param(_param_click: DialogButtonClick?, _param_title: String?): SicknessAddDialog {

        _dialog_btn_click = _param_click

        val __cancel = mDialogView.findViewById<View>(R.id._add_sickness_cancel) as Button
        val __sure = mDialogView.findViewById<View>(R.id._add_sickness_sure) as Button
        val __eidt = mDialogView.findViewById<View>(R.id._add_sickness_edit) as EditText
        val __txt = mDialogView.findViewById<View>(R.id._add_sickness_name) as TextView

        __txt.setText(_param_title)

        // Puts the cursor at the end of any text already in the field; each tap on the field does
        // the same again.
        __eidt.setSelection(__eidt.text.length)

        __eidt.setOnClickListener { __eidt.setSelection(__eidt.text.length) }

        __cancel.setOnClickListener {

            KeyBoardUtil._close_key_board(context,__eidt)

            this@SicknessAddDialog.dismiss()

            if (null != _dialog_btn_click) _dialog_btn_click?._click_cancel(it)

        }

        __sure.setOnClickListener {

            // Without a callback the confirm button does nothing, not even the empty check.
            if (null != _dialog_btn_click) {

                // Only a zero-length entry is refused; text made only of spaces passes through
                // unchanged.
                if (__eidt.text.isNotEmpty()) {

                    KeyBoardUtil._close_key_board(context,__eidt)
                    this@SicknessAddDialog.dismiss()
                    _dialog_btn_click?._click_sure(it,__eidt.text.toString())

                }else{

                    // The dialog stays open on this path so the user can still type a name.
                    _hzkj_toast_error(context,"请输入疾病名称")

                }

            }

        }

        return this

    }

    interface DialogButtonClick {

        fun _click_cancel(_view: View)

        fun _click_sure(_view: View, _param_text: String)

    }

    companion object {

        internal var _instance: SicknessAddDialog? = null

        fun _get_instace(_context: Context, _param_dialog: SicknessAddDialog?): SicknessAddDialog {

            // The layout and context are set before construction only for a new dialog; a dialog
            // that is passed in is shown and reused as it is.
            if (_param_dialog == null) {

                tmpContext = _context
                layoutId = R.layout.dialog_add_sickness
                _instance = SicknessAddDialog(_context, R.style.dialog_untran)

            } else {

                _param_dialog.show()

                _instance = _param_dialog

            }

            return _instance!!

        }

    }

}
