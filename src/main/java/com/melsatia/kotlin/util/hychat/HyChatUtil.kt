package com.melsatia.kotlin.util.hychat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import hzkj.hzkj_data_library.base.global._un_id
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id

/**
 * 环信: the signed-in user joins the chat under their un_id; their conversations, newest first.
 */
class HyChatUtil {

    interface HyLoginInterface {
        fun _hy_login_result(_result: Boolean, _message: String?)
    }

    fun _hy_chat_login(_listener: HyLoginInterface) {
        val _user = _un_id.ifEmpty { get_app_context()?.let { get_un_id(it) } ?: "" }
        // The chat has no password of its own: the app's login already checked the user.
        EMClient.getInstance().login(_user, _HY_PASSWORD, object : EMCallBack {
            override fun onSuccess() {
                // the older screens send only once the chat login is done
                com.melsatia.org.util.CommonUtil.hyChat = true
                _listener._hy_login_result(true, null)
            }

            override fun onError(code: Int, error: String?) {
                _listener._hy_login_result(false, error)
            }
        })
    }

    fun _hy_chat_login_out() {
        EMClient.getInstance().logout(true, null)
    }

    fun _get_chat_list(): List<EMConversation> =
        EMClient.getInstance().chatManager().allConversations.values
            .sortedByDescending { it.lastMessage?.msgTime ?: 0L }

    companion object {
        private const val _HY_PASSWORD = "123456"
    }
}
