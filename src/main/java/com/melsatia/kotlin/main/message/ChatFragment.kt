/*
 * Customises the chat screen: it restyles the message list background, replaces the attachment
 * menu with picture, camera and file entries, and limits the long-press message menu. After the
 * base setup, initData sets typing monitoring from the app model. It then subscribes to
 * LiveDataBus keys for message, conversation and contact events, each of which refreshes the
 * message list. Every subscription uses the view lifecycle owner, so it ends when the fragment's
 * view is destroyed. The fragment also registers itself as the recall result listener.
 */
package com.melsatia.kotlin.main.message

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.lifecycle.Observer

import com.melsatia.org.common.livedatas.LiveDataBus
import com.melsatia.org.common.model.DemoModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.DemoHelper
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.model.EaseEvent
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.hyphenate.easeui.modules.chat.EaseChatInputMenu
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper

class ChatFragment : EaseChatFragment(), OnRecallMessageResultListener {

    protected var clipboard: ClipboardManager? = null
    override fun initView() {
        super.initView()

        clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // 修改背景
        chatLayout.getChatMessageListLayout()
            .setBackground(ColorDrawable(Color.parseColor("#f5f7f6")))

        val chatInputMenu: EaseChatInputMenu = chatLayout.getChatInputMenu()

        chatInputMenu.getPrimaryMenu()
        chatInputMenu.getChatExtendMenu()
        chatInputMenu.getEmojiconMenu()

        // 更新菜单
        resetChatExtendMenu()
    }

    override fun initListener() {
        super.initListener()
        // 撤回回调
        chatLayout.setOnRecallMessageResultListener(this)
    }

    override fun initData() {
        super.initData()

        // resetChatExtendMenu already ran in initView. Calling it again keeps the menu correct
        // because it clears before registering, so the three items appear once.
        resetChatExtendMenu()
        val model: DemoModel = DemoHelper.getInstance().getModel()
        // Typing monitoring follows the user's setting stored in DemoModel.
        chatLayout.turnOnTypingMonitor(model.isShowMsgTyping())

        /*检测消息的监听*/
        LiveDataBus.get().with("message_change").postValue(
            EaseEvent(
                "message_change",
                EaseEvent.TYPE.MESSAGE
            )
        )
        // 监听消息回调是否保存成功
        LiveDataBus.get().with("message_call_save", Boolean::class.java)
            .observe(getViewLifecycleOwner()) { aBoolean ->
                if (aBoolean == null) {
                    return@observe
                }
                // Only a true value refreshes the list to the latest message; false or null leaves
                // it as is.
                if (aBoolean) {
                    chatLayout.getChatMessageListLayout().refreshToLatest()
                }
            }
        // 聊天界面清空聊天消息
        LiveDataBus.get().with("conversation_delete", EaseEvent::class.java)
            .observe(getViewLifecycleOwner()) { event ->
                if (event == null) {
                    return@observe
                }
                // A cleared conversation reloads messages in place with refreshMessages, and only
                // for events flagged as message changes.
                if (event.isMessageChange()) {
                    chatLayout.getChatMessageListLayout().refreshMessages()
                }
            }
        //消息监听回调
        LiveDataBus.get().with("message_change", EaseEvent::class.java)
            .observe(getViewLifecycleOwner()) { event: EaseEvent? ->
                if (event == null) {
                    return@observe
                }
                // New message events use refreshToLatest rather than refreshMessages, again only
                // when the event is flagged as a message change.
                if (event.isMessageChange()) {
                    chatLayout.getChatMessageListLayout().refreshToLatest()
                }
            }
        // 聊天界面已读消息回执监听
        LiveDataBus.get().with("conversation_read", EaseEvent::class.java)
            .observe(getViewLifecycleOwner()) { event: EaseEvent? ->
                if (event == null) {
                    return@observe
                }
                if (event.isMessageChange()) {
                    chatLayout.getChatMessageListLayout().refreshMessages()
                }
            }
        LiveDataBus.get().with("contact_add", EaseEvent::class.java)
            .observe(getViewLifecycleOwner()) { event: EaseEvent? ->
                if (event == null) {
                    return@observe
                }
                // Contact additions and updates reload the list for any non-null event, without
                // checking the event's type.
                chatLayout.getChatMessageListLayout().refreshMessages()
            }
        LiveDataBus.get().with("contact_update", EaseEvent::class.java)
            .observe(getViewLifecycleOwner(), Observer { event: EaseEvent? ->
                if (event == null) {
                    return@Observer
                }
                chatLayout.getChatMessageListLayout().refreshMessages()
            })
    }

    override fun onPreMenu(helper: EasePopupWindowHelper?, message: EMMessage?, v: View?) {
        // Recall is hidden for every message, and forward starts hidden. The branches below turn
        // forward back on.
        helper!!.findItemVisible(R.id.action_chat_recall, false)
        val emmessageBodyType: EMMessage.Type = message!!.getType()
        helper.findItemVisible(R.id.action_chat_forward, false)
        when (emmessageBodyType) {
            EMMessage.Type.TXT -> {
                // Text messages are forwardable unless flagged as a call record: a text with
                // is_voice_call true keeps forward hidden.
                if (!message.getBooleanAttribute(
                        "is_video_call",
                        false
                    )
                    && !message.getBooleanAttribute(
                        "is_voice_call",
                        false
                    )
                ) {
                    helper.findItemVisible(R.id.action_chat_forward, true)
                }
            }
            EMMessage.Type.IMAGE -> {
                helper.findItemVisible(R.id.action_chat_forward, true)
            }
            else -> {}
        }
        // 聊天室消息始终可转发
        if (chatType == 3) {
            // When chatType is 3, the value ChatActivity treats as a chat room, forward is shown
            // for every message type, overriding the checks above.
            helper.findItemVisible(R.id.action_chat_forward, true)
        }
    }

    /**
     * 初始化菜单
     */
    private fun resetChatExtendMenu() {
        val chatInputMenu: EaseChatInputMenu = chatLayout.getChatInputMenu()
        val chatExtendMenu: IChatExtendMenu? = chatInputMenu.getChatExtendMenu()
        // Without an extend menu the reset is skipped. Otherwise existing items are cleared and
        // picture, take-picture and file are registered in that order.
        if (chatExtendMenu != null) {
            chatExtendMenu.clear()
            chatExtendMenu.registerMenuItem(
                R.string.attach_picture,
                R.drawable.ease_chat_image_selector,
                R.id.extend_item_picture
            )
            chatExtendMenu.registerMenuItem(
                R.string.attach_take_pic,
                R.drawable.ease_chat_takepic_selector,
                R.id.extend_item_take_picture
            )
            chatExtendMenu.registerMenuItem(
                R.string.attach_file,
                R.drawable.em_chat_file_selector,
                R.id.extend_item_file
            )
        }
    }

    /**
     * 消息点击
     */
    override fun onBubbleClick(message: EMMessage?): Boolean {
        // Returns false, so this fragment does not report the bubble click as handled.
        return false
    }

    override fun recallSuccess(message: EMMessage?) {}

    override fun recallFail(code: Int, errorMsg: String?) {}

    override fun onChatExtendMenuItemClick(view: View?, itemId: Int) {
        super.onChatExtendMenuItemClick(view, itemId)
    }

}
