/*
 * Main-thread step of logout: asks the user to confirm, and only on confirm updates the device
 * record, logs the user out and logs out of chat.
 */
package com.melsatia.org.util.jskit

import android.content.DialogInterface
import android.graphics.Color

import com.melsatia.kotlin.util.hychat.HyChatUtil

import hzkj.hzkj_data_library.base.global._presenter_crm_user_result
import hzkj.hzkj_data_library.base.global._presenter_user_info

import qqkj.qqkj_library.view.dialog.DialogUtil

internal class LogoutUiAction(val owner: LogoutAsync) : Function1<HzkjJSMethod, Unit> {
    override fun invoke(it: HzkjJSMethod) {
        // Nothing happens unless the org web activity is set, because the dialog is built on that
        // activity.
        owner.owner._dh_edu_org_web_activity?.let {
            // The confirm button runs the device record update, the user logout and then the chat
            // logout, in that order; the cancel button has a null listener.
            val dialog = DialogUtil.getIns(it)._get_dialog_two_btn(
                    "提示", "确认退出登录吗？",
                    "确定", "取消",
                    DialogInterface.OnClickListener { _, _ ->
                        _presenter_crm_user_result(HzkjJSMethodLogoutDialogResult())._insert_user_device("", "android", "", "kinder")
                        _presenter_user_info(owner.owner._dh_edu_org_web_activity!!)._user_login_out()
                        HyChatUtil()._hy_chat_login_out()
                    }, null
            )
            // Both buttons get the same text color once the dialog is built.
            DialogUtil.getIns(it)._get_dialog_button_positive(dialog).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(it)._get_dialog_button_negative(dialog).setTextColor(Color.parseColor("#148f70"))
        }
    }
}
