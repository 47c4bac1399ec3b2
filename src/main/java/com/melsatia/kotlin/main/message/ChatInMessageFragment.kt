/*
 * Builds the recent-chat list from the IM SDK's conversations and keeps it current by polling
 * every five seconds on a Handler bound to the creating thread's looper. A self-reposting Runnable
 * calls _get_message. That method rebuilds _temp_message_list from each conversation's message
 * extension fields, puts two fixed pinned entries in front, and compares the result with
 * _message_list. Only when the sizes or key fields differ is _message_list replaced and the
 * adapter created or updated. _runnable_tag records whether a poll is scheduled: it is cleared
 * when the poll is posted and set again in onDestroyView, which also stops the poll, drops the
 * adapter and empties the list.
 */
package com.melsatia.kotlin.main.message

import android.os.Bundle
import android.os.Handler
import android.view.View

import com.melsatia.kotlin.base.hzkj_log
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.org.dh.R
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.DateUtils

import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatMessageListModel

import java.util.Date

// Fragment中聊天列表
class ChatInMessageFragment : RecyclerFragment() {

    // 聊天列表Adapter
    private var _adapter_message: ChatInMessageAdapter? = null


    // 聊天列表
    private val _temp_message_list = ArrayList<MainChatMessageListModel>()
    /**
     * Holds what the adapter currently shows; the adapter is built on this same list object, and
     * the next load's _temp_message_list is compared against it.
     */
    private val _message_list = ArrayList<MainChatMessageListModel>()

    // 加载聊天消息
    private val _handler_message = Handler() // handler
    /**
     * True means no poll is queued. Both start paths check it, so a single Runnable chain runs at
     * a time; onDestroyView sets it back to true.
     */
    private var _runnable_tag = true
    private val _runnable = object : Runnable {
        override fun run() {
            // 加载消息
            _get_message()

            // 循环
            _handler_message.postDelayed(this, (5 * 1000).toLong())
        }
    }

    /**
     * The poll starts the first time onCreate runs for this instance and again each time the
     * view is recreated after onDestroyView. A delay of 0 still
     * defers the first load to a later turn of the main looper, so it does not run inside
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 首次启动
        if(_runnable_tag) {
            // Cleared here, so the onViewCreated that follows the first creation skips its own
            // post.
            _runnable_tag = false

            // 立即执行
            _handler_message.postDelayed(_runnable, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 视图重建后重新启动
        if(_runnable_tag) {
            _runnable_tag = false

            _handler_message.postDelayed(_runnable, 0)
        }
    }

    /**
     * The load and refresh hooks are empty; the list is filled only through _get_message, via the
     * poll or _get_data.
     */
    override fun _get_load() {
    }

    override fun _get_refresh() {
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 0
    }

    /**
     * Runs a load straight away on the calling thread, outside the five-second cycle.
     */
    override fun _get_data() {
        // 加载消息
        _get_message()
    }


    // 加载消息列表数据
    private fun _get_message() {
        // The temporary list is rebuilt from scratch on every load so it can be compared with the
        // shown list afterwards.
        _temp_message_list.clear()

        // 从环信IM中获取最近聊天用户
        val conversation_list = HyChatUtil()._get_chat_list()

        // 循环, 插入数据
        for (item in conversation_list) {
            // Conversations with no message from the other side, or with a null ext map on it, are
            // left out without any branch; names and ids come only from the other side's message.
            if(item.latestMessageFromOthers != null && item.latestMessageFromOthers.ext() != null) {
                val _message_chat_item = MainChatMessageListModel()
                _message_chat_item.un_id = item.conversationId()
                val _ext = item.latestMessageFromOthers.ext()
                // Every other ext lookup relies on ChatUser_id being present; for example, a
                // one-to-one conversation with nick and picture but no ChatUser_id is not listed.
                if(!_ext.isNullOrEmpty() && _ext["ChatUser_id"] != null) {
                    _message_chat_item.user_id = _ext["ChatUser_id"].toString()
                    _message_chat_item.is_group = item.isGroup
                    if(_message_chat_item.is_group) {
                        if(_ext["ChatGroupNick"] != null) {
                            _message_chat_item.user_name = _ext["ChatGroupNick"].toString()
                        } else {
                            // 从环信中获取群组名
                            val eMGroup = EMClient.getInstance().groupManager().getGroup(_message_chat_item.un_id)
                            if(eMGroup != null)
                                _message_chat_item.user_name = eMGroup.groupName
                        }

                        if(_ext["ChatGroupId"] != null) {
                            _message_chat_item.id = _ext["ChatGroupId"].toString()
                        }

                        hzkj_log("加载最近聊天ID：" + _message_chat_item.id)
                    } else {
                        // Kotlin's toString on a missing key gives the text "null", which then
                        // becomes the name or picture URL.
                        _message_chat_item.user_name = _ext["ChatUserNick"].toString()
                        _message_chat_item.pic_url = _ext["ChatUserPic"].toString()
                    }
                    // Stored as a string because the change check compares it as text; for
                    // example, 3 unread becomes "3".
                    _message_chat_item.unread_number = item.unreadMsgCount.toString()

                    // 内容解析
                    val lastMessage = item.lastMessage
                    // The preview and time come from the last message in either direction, not
                    // from the other side's latest message used for the names.
                    when(lastMessage.type) {
                        EMMessage.Type.FILE -> _message_chat_item.saying = "文件"
                        EMMessage.Type.IMAGE -> _message_chat_item.saying = "图片"
                        EMMessage.Type.VOICE -> _message_chat_item.saying = "语音"
                        else -> {
                            // 解析Message
                            if (item.lastMessage != null && item.lastMessage.body != null) {
                                val _body = item.lastMessage.body.toString()

                                // Drops everything up to the first colon, then the first and last
                                // characters of what remains. For example, txt:"hi" becomes "hi"
                                // and then hi. With no colon, indexOf returns -1 and the whole
                                // string is trimmed at both ends.
                                _message_chat_item.saying = _body.substring(_body.indexOf(":") + 1).substring(1, _body.substring(_body.indexOf(":") + 1).length - 1)
                            }
                        }
                    }

                    // 时间解析
                    _message_chat_item.send_date = DateUtils.getTimestampString(Date(item.lastMessage.msgTime))

                    // 添加
                    _temp_message_list.add(_message_chat_item)
                } else {
                    // A conversation whose ext lacks ChatUser_id is skipped; the rest of the
                    // load continues.
                    continue
                }
            }
        }

        // 插入置顶工作消息/上级消息
        val _message_work = MainChatMessageListModel()
        _message_work.saying = "暂无新消息"
        _message_work.unread_number = "0"
        _message_work.user_name = "工作消息"
        _message_work.send_date = ""
        _message_work.user_id = "99999999999999999"
        _message_work.is_group = true
        val _message_work2 = MainChatMessageListModel()
        _message_work2.saying = "暂无新消息"
        _message_work2.unread_number = "0"
        _message_work2.user_name = "上级通知"
        _message_work2.send_date = ""
        _message_work2.user_id = "99999999999999999"
        _message_work2.is_group = true
        // The two pinned entries are added to the front after the conversations, so they always
        // sit at indices 0 and 1. Their fields are fixed, so they never register as a change.
        _temp_message_list.add(0, _message_work)
        _temp_message_list.add(1, _message_work2)

        // 判断数据是否有变化
        var _tag = true
        // Lists of different sizes always count as changed. The first load compares at least 2
        // entries against an empty list, so it always builds the adapter.
        if(_temp_message_list.size == _message_list.size) {
            for(i in 0 until _temp_message_list.size) {
                // An index counts as changed only when saying, user_id and unread_number are all
                // non-null and one of them differs. For example, unread "1" against "0" at index 2
                // breaks out with _tag true. An entry with a null field is treated as unchanged.
                if(_temp_message_list[i].saying != null && _temp_message_list[i].user_id != null
                    && _temp_message_list[i].unread_number != null
                    && (_temp_message_list[i].unread_number != _message_list[i].unread_number
                    || _temp_message_list[i].user_id != _message_list[i].user_id
                    || _temp_message_list[i].saying != _message_list[i].saying)) {
                    _tag = true
                    break
                }

                _tag = false
            }
        }

        if(_tag) {
            // 更新
            _message_list.clear()
            _message_list.addAll(_temp_message_list)

            // 加载界面
            if(_adapter_message == null) {
                _adapter_message = ChatInMessageAdapter(
                    this.activity,
                    this._message_list,
                    R.layout.fragment_chat_message_item_layout_kt
                )
                _recycler_view.adapter = _adapter_message
            } else {
                // 更新界面
                _adapter_message!!.addItemValue(_temp_message_list)
            }
        }
    }

    override fun onDestroyView() {
        // 停止循环加载消息
        _handler_message.removeCallbacks(_runnable)
        // Resetting the flag, dropping the adapter and clearing the list make the next view start
        // the poll again, build a new adapter for the new RecyclerView, and fail the size check on
        // the first load.
        _runnable_tag = true
        // 视图重建后重新创建适配器
        _adapter_message = null
        _message_list.clear()

        super.onDestroyView()
    }
}
