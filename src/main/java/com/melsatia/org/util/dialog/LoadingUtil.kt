/*
 * Keeps one loading dialog for each LoadingUtil instance. The dialog is created lazily on the
 * first _get_dialog call and held together with the Context from the most recent call. A show flag
 * stops repeated _get_dialog calls from restyling or reshowing a dialog that is already up.
 * _get_dialog_dismiss clears that flag, so the next _get_dialog shows the dialog again. The
 * content and cancel setters only act once a context has been stored.
 */
package com.melsatia.org.util.dialog

import android.content.Context
import android.graphics.Color
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

class LoadingUtil {

    // Dialog
    private var _dialog: ZLoadingDialog? = null

    private var _init_dialog = false
    private var _show_dialog = false
    private var _context: Context? = null

    /**
     * Only whether _cancel is empty matters, not its values. _get_dialog(ctx, "Loading") can be
     * dismissed by Back or by an outside touch, while _get_dialog(ctx, "Loading", 1) can be
     * dismissed by neither.
     */
    fun _get_dialog(_context: Context, _content: String, vararg _cancel: Int) {

        this._context = _context

        // The dialog is built from the first context passed. Later calls with a different context
        // reuse that same dialog.
        if (!_init_dialog && _dialog == null) {
            _dialog = ZLoadingDialog(_context)
            _init_dialog = true
        }

        if (_dialog != null && !_show_dialog) {
            _show_dialog = true
            _dialog?.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                    ?.setLoadingColor(Color.parseColor("#49B993"))//颜色
                    ?.setHintText(_content)
                    ?.setHintTextSize(16f) // 设置字体大小 dp
                    ?.setHintTextColor(Color.parseColor("#209e70"))  // 设置字体颜色
                    ?.setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    ?.setCancelable(_cancel.isEmpty())
                    ?.setCanceledOnTouchOutside(if (_cancel.isEmpty()) true else false)
                    ?.show()
        }
    }

    fun _set_dialog_content(_content: String) {

        if (_context != null) {
            _dialog?.setHintText(_content)//提示文字
        }
    }

    fun _set_dialog_cancel(_cancel: Boolean) {

        if (_context != null) {
            _dialog?.setCancelable(_cancel)//是否可取消
            _dialog?.setCanceledOnTouchOutside(_cancel)//点击外部是否可取消
        }
    }

    fun _get_dialog_dismiss() {

        // The flag is reset even when no dialog has been created, so calling this method first is
        // harmless.
        _show_dialog = false
        if (_context != null) {
            _dialog?.dismiss()
        }
    }
}
