/*
 * Launches ChildMorningCheckAddWebActivity from the morning check info screen, passing the
 * parent's date as the _date extra.
 */
package com.melsatia.org.util.jskit

import com.melsatia.kotlin.childmorning.cloud.add.ChildMorningCheckAddWebActivity
import com.melsatia.kotlin.childmorning.cloud.info.ChildMorningCheckInfoWebActivity
import org.jetbrains.anko.internals.AnkoInternals

class ChildMorningCheckAddUi(
    val parent: ChildMorningCheckAddAsync   //上级异步请求线程
) : (HzkjJSMethod) -> Unit {
    override fun invoke(p1: HzkjJSMethod) {
        val act: ChildMorningCheckInfoWebActivity? = parent.method._child_morning_check_info_activity
        // No screen opens when parent.method has no info activity set; a null date is sent as an
        // empty string.
        if (act != null) {
            AnkoInternals.internalStartActivity(
                act,
                ChildMorningCheckAddWebActivity::class.java,
                arrayOf("_date" to (parent._date ?: ""))
            )
        }
    }
}
