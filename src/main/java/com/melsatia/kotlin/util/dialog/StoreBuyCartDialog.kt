/*
 * A quantity picker dialog for adding an item to a store cart. _get_instace builds a dialog, or
 * reshows one passed in, and records it in the companion's _instance. _set_param must run next to
 * set the title and wire the listeners. The plus and minus buttons change _shop_number and rewrite
 * the text field, and a text watcher tracks whether that field parses as an Int. The sure button
 * turns the field into a count for the DialogButtonClick callback, while cancel dismisses the
 * shared instance and then notifies the callback.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.org.dh.R

class StoreBuyCartDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.dialog_untran): RelativeDialogBuilder(context,theme){



    /**
     * 全局静态实例
     */
    companion object {
        internal var _instance: StoreBuyCartDialog? = null
        /**
         * @param _context 上下文实例
         */
        fun _get_instace(_context: Context, _param_dialog: StoreBuyCartDialog?): StoreBuyCartDialog {
            // A null argument creates a new dialog without showing it here, while a non-null one
            // is shown again and reused as is.
            var _dialog: StoreBuyCartDialog? = _param_dialog
            if (_dialog == null) {
                // tmpContext and layoutId are set before the constructor call, so they are already
                // in place when init runs.
                RelativeDialogBuilder.tmpContext = _context
                RelativeDialogBuilder.layoutId = R.layout.dialog_store_buycart
                _dialog = StoreBuyCartDialog(_context, R.style.dialog_untran)
            } else
                _dialog!!.show()
            // Whichever dialog is returned becomes the one the cancel button dismisses.
            _instance = _dialog
            return _dialog
        }
    }



    var _store_buycart_cancel: Button? = null
    var _store_buycart_sure: Button? = null

    private var _dialog_btn_click: DialogButtonClick? = null


    var _store_buycart_linear: LinearLayout? = null


    /**
     * The count kept by the plus and minus buttons. It starts at 0 and is overwritten from the
     * text field when sure is pressed.
     */
    var _shop_number = 0

    /**
     * True while the field's current text parses as an Int. It starts true before any typing.
     */
    var _check_number = true

    init {
        init(context)
    }

    override fun dismiss() {
        super.dismiss()
        // The identity check stops a dismissed older dialog from clearing a newer shared instance.
        if (_instance === this)
            _instance = null
    }

    /**
     * 基础控件实例化
     */
    fun _set_param(_param_click: DialogButtonClick, _param_title: String): StoreBuyCartDialog {
        _dialog_btn_click = _param_click

        //基础
        var _store_buycart_cancel = mDialogView.findViewById<Button>(R.id._store_buycart_cancel)
        var _store_buycart_sure = mDialogView.findViewById<Button>(R.id._store_buycart_sure)
        var _store_buycart_subtract = mDialogView.findViewById<RelativeLayout>(R.id._store_buycart_subtract)
        var _store_buycart_add = mDialogView.findViewById<RelativeLayout>(R.id._store_buycart_add)
        var _store_buycart_edit = mDialogView.findViewById<EditText>(R.id._store_buycart_edit)
        var _store_buycart_name = mDialogView.findViewById<TextView>(R.id._store_buycart_name)

        _store_buycart_name.setText(_param_title)
        // Puts the cursor after any existing text.
        _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
        _store_buycart_edit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
            }
        })
        _store_buycart_edit.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(_char_sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                try{
                    // "007" parses, so the flag is true. An empty string, "12a" or a number beyond
                    // the Int range throws, so the flag is false.
                    Integer.parseInt(_char_sequence!!.toString())
                    _check_number = true
                }catch (e: Exception){
                    _check_number = false
                }

            }

        })


        //点击事件
        _store_buycart_cancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(_view: View?) {
                // This dismisses the shared instance, which may be a different dialog from the one
                // owning this button.
                if (_instance != null)
                    _instance!!.dismiss()
                if (_dialog_btn_click != null)
                    _dialog_btn_click!!._click_cancel(_view!!)
            }
        })
        _store_buycart_sure.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (_dialog_btn_click != null) {
                    // Text that is empty or failed the watcher's parse gives 0. "5" gives 5.
                    if (_store_buycart_edit.text.length > 0 && _check_number == true){
                        _shop_number = Integer.parseInt(_store_buycart_edit.text.toString())
                    }else{
                        _shop_number = 0
                    }
                    _dialog_btn_click!!._click_sure(p0!!, _shop_number)
                }
            }
        })
        _store_buycart_add.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Typed text does not update _shop_number until sure is pressed. For example,
                // typing "5" while the count is 0 and then pressing plus shows "1".
                _shop_number ++

                _store_buycart_edit.setText(_shop_number.toString())
                _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
            }
        })
        _store_buycart_subtract.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The count never drops below 0 from this button.
                if (_shop_number > 0){
                    _shop_number --
                    _store_buycart_edit.setText(_shop_number.toString())
                    _store_buycart_edit.setSelection(_store_buycart_edit.text.length)
                }
            }
        })

        // Returns the dialog so calls can be chained after _get_instace.
        return this
    }

    /**
     * 按钮点击回调
     */
    interface DialogButtonClick{

        /**
         * @param _view 视图
         */
        fun _click_sure(_view: View, _param_shop_number: Int)

        /**
         * @param _view 视图
         */
        fun _click_cancel(_view: View)
    }

}
