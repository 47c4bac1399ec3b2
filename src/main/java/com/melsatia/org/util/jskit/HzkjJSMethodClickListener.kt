/*
 * Wraps a Kotlin lambda as a DialogInterface.OnClickListener, passing the dialog and the clicked
 * button index straight through.
 */
package com.melsatia.org.util.jskit

import android.content.DialogInterface

internal class HzkjJSMethodClickListener(private val function: (DialogInterface?, Int) -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        function(dialog, which)
    }
}
