/*
 * Builds a plain dialog of five centred text rows (four share targets and 取消) in one vertical
 * LinearLayout. A tap on a target calls the matching method of the listener given to
 * setOnItemClickListener, and any row then closes the dialog. Builder only wraps the constructor,
 * so nothing else is configured through it.
 */
package com.melsatia.kotlin.util.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The share choices at the bottom of a screen: WeChat friend, WeChat moments, QQ, QQ zone, cancel. */
class ShareDialog(context: Context) : Dialog(context) {

    interface OnItemClickListener {
        fun onShareqqzoneClick()
        fun onShareqqClick()
        fun onShareWxFriendClick()
        fun onShareWxClick()
    }

    class Builder(private val context: Context) {
        fun create() = ShareDialog(context)
    }

    private var _listener: OnItemClickListener? = null

    init {
        val _items = LinearLayout(context)
        _items.orientation = LinearLayout.VERTICAL
        // Each label is paired with its callback: 微信好友 calls onShareWxClick, 朋友圈
        // onShareWxFriendClick, QQ onShareqqClick and QQ空间 onShareqqzoneClick.
        for ((_name, _click) in listOf<Pair<String, (OnItemClickListener) -> Unit>>(
                "微信好友" to { it.onShareWxClick() }, "朋友圈" to { it.onShareWxFriendClick() },
                "QQ" to { it.onShareqqClick() }, "QQ空间" to { it.onShareqqzoneClick() })) {
            // With no listener set yet, a share row only closes the dialog.
            _items.addView(_item(_name) { _listener?.let(_click) })
        }
        // 取消 has an empty action; the dismiss inside _item closes the dialog.
        _items.addView(_item("取消") {})
        setContentView(_items)
    }

    private fun _item(_name: String, _click: () -> Unit) = TextView(context).apply {
        text = _name
        gravity = Gravity.CENTER
        // setPadding takes pixels, so 36 above and below gives rows of different physical height
        // on screens of different density.
        setPadding(0, 36, 0, 36)
        setOnClickListener { _click(); dismiss() }
    }

    fun setOnItemClickListener(_listener: OnItemClickListener) {
        this._listener = _listener
    }
}
