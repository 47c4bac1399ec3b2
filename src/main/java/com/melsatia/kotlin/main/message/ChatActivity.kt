/*
 * Hosts a ChatFragment for one conversation and titles the screen from the conversation id and
 * chat type in the launching intent. The fragment gets the intent's extras unchanged as its
 * arguments. The activity reads the same extras itself, with chatType defaulting to 1 when absent.
 */
package com.melsatia.kotlin.main.message

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.GroupHelper
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.widget.EaseTitleBar

class ChatActivity : BaseActivity(), EaseTitleBar.OnBackPressListener {
    private var conversationId: String? = null
    private var chatType = 0
    private var chatFragment: ChatFragment? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_chat_kt)
        chatFragment = ChatFragment()
        chatFragment?.setArguments(intent.extras)
        supportFragmentManager.beginTransaction().add(R.id.chat_container, chatFragment!!).commit()
        val intent: Intent = getIntent()
        conversationId = intent.getStringExtra("conversationId")
        chatType = intent.getIntExtra("chatType", 1)
        val titleBar: EaseTitleBar = findViewById<EaseTitleBar>(R.id.title_bar)
        titleBar.setOnBackPressListener(this)
        setDefaultTitle()
    }

    private fun setDefaultTitle() {
        // Type 2 uses the group name from GroupHelper, type 3 the chat room's name, and any other
        // type the user's nickname. The conversation id is the fallback when the room name is
        // empty or no user is found.
        val title: String = if (chatType == 2) {
            GroupHelper.getGroupName(conversationId)
        } else if (chatType == 3) {
            val chatRoom: EMChatRoom = EMClient.getInstance().chatroomManager().getChatRoom(conversationId)
                ?: return
            if (TextUtils.isEmpty(chatRoom.getName())) {
                conversationId!!
            } else {
                chatRoom.getName()
            }
        } else {
            val user: EaseUser? = EaseIM.getInstance().getUserProvider()?.getUser(conversationId)

            if (user != null) {
                user.nickname
            } else {
                conversationId!!
            }
        }
        findViewById<EaseTitleBar>(R.id.title_bar).setTitle(title)
    }

    override fun onBackPress(view: View?) {
        // Runs the default back handling and then finish(), so the title bar's back button closes
        // the screen.
        onBackPressed()
        finish()
    }

    override fun _get_user_permission() {}
    /**
     * Supplies storage, microphone and camera permissions through the base activity's permission
     * hook; the paired _get_user_permission callback is empty.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf(
            permission.WRITE_EXTERNAL_STORAGE,
            permission.READ_EXTERNAL_STORAGE,
            permission.RECORD_AUDIO,
            permission.CAMERA
        )
    }

    /**
     * Builds the intent with the two extras that onCreate reads, e.g. chatType 2 for a group
     * conversation.
     */
    fun actionStart(context: Context, conversationId: String?, chatType: Int) {
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("conversationId", conversationId)
        intent.putExtra("chatType", chatType)
        context.startActivity(intent)
    }
}
