/*
 * Shows a single web image in a square view and closes when the image is tapped. _get_instace
 * either builds a new dialog from the dialog_image layout or reshows the one passed in; either way
 * the dialog can then be cancelled by back press or an outside touch. _set_param then loads the
 * URL and wires up the tap.
 */
package com.melsatia.kotlin.util.dialog

import android.content.Context
import android.view.View

import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.ui.square.SquareImageView

import qqkj.qqkj_library.imageload.ImageUtil

class ImageDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.dialog_untran) : RelativeDialogBuilder(context, theme) {

    init {
        init(context)
    }

    fun _set_param(_param_url: String?): ImageDialog {

        val __img = mDialogView.findViewById<View>(R.id._dialog_img) as SquareImageView

        ImageUtil.getIns()._load_http_image_none(_param_url, __img)

        __img.setOnClickListener { this@ImageDialog.dismiss() }

        return this

    }

    companion object {

        internal var _instance: ImageDialog? = null

        /**
         * Only a reused dialog is shown here; a newly built one is returned unshown.
         */
        fun _get_instace(_context: Context, _param_dialog: ImageDialog?): ImageDialog {

            if (_param_dialog == null) {

                tmpContext = _context
                layoutId = R.layout.dialog_image
                _instance = ImageDialog(_context, R.style.dialog_untran)

            } else {

                _param_dialog.show()

                _instance = _param_dialog

            }

            _instance?.setCancelable(true)
            _instance?.setCanceledOnTouchOutside(true)

            return _instance!!

        }

    }

}
