/*
 * Runs a discussion chat room screen: it loads the saved message history from the backend into an
 * embedded list fragment and sends text, image, file and voice messages. Each outgoing message
 * goes down two paths. A record is stored through the chat-room presenter, then a JSON-wrapped
 * text message is sent to the IM chat room named by the "_room_id" extra. Images, files and
 * recordings go through upload, then file registration, then send. The upload steps share the
 * _base_* fields with the upload presenter through property references. The bottom bar swaps among
 * the text input, the face grid, the attachment panel and hold-to-talk. Broadcast receivers are
 * registered in onCreate and unregistered at most once, guarded by _br_tag.
 */
package com.melsatia.kotlin.chat.room

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.talk.info.TalkInfoActivity
import com.melsatia.org.dh.R
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.luck.picture.lib.entity.LocalMedia
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chat_face_list
import hzkj.hzkj_data_library.base.global._presenter_chat_room_list
import hzkj.hzkj_data_library.base.global._presenter_chat_room_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatRoomModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatRoomListInterface
import hzkj.hzkj_data_library.ui.camera.CameraUtil
import hzkj.hzkj_data_library.ui.chat.ChatFaceAdpater
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.file.FileSystemOpenUtil
import hzkj.hzkj_data_library.ui.file.FileUriUtil
import hzkj.hzkj_data_library.ui.grid.GridSpacingItemDecoration
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.permission.PermissionUtil
import hzkj.hzkj_data_library.ui.pick.PickResConvertUtil
import hzkj.hzkj_data_library.ui.voice.AudioRecoderDialog
import hzkj.hzkj_data_library.ui.voice.AudioRecoderUtils
import kotlinx.android.synthetic.main.activity_chat_room_list_layout_kt.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import qqkj.qqkj_library.broadcast.BroadCastUtil
import java.util.Date

//在线研讨的聊天-社群聊天
class ChatRoomListActivity : BaseActivity(), ViewBaseResultInterface, ViewChatRoomListInterface, ViewChatFaceListInterface,
        View.OnClickListener, AudioRecoderUtils.OnAudioStatusUpdateListener , ViewBaseUploadInterface{

    /**
     * The list fragment declared in the layout. It holds the fetched history in _http_data_list
     * and shows local "sending" placeholders added through _activity_add_local_data.
     */
    private var _chat_list_fragment_model: ChatRoomListFragment? = null


    /**
     * The popup shown while the hold-to-talk view is pressed. onUpdate feeds it the level and
     * elapsed time.
     */
    private var _recoder_dialog: AudioRecoderDialog? = null
    private var _recoder_util: AudioRecoderUtils? = null
    private var _adapter_face: ChatFaceAdpater? = null
    /**
     * Written only by the _play_voice broadcast receiver. It holds the last "_play" flag received,
     * false when the extra is missing.
     */
    private var _play_voice: Boolean = false
    /**
     * Counts messages handed off for sending. It goes up on each text send and each upload start,
     * and down in _get_base_result when the stored record's result returns.
     */
    private var _send_cache_count: Int = 0
    /**
     * Message type of the upload in progress: 1 for an image, 2 for voice, 3 for a file. Its
     * property reference is passed to the upload presenter together with _base_file_path and
     * _base_voice_length.
     */
    private var _base_msg_type: Int = 0
    private var _base_file_path: String = ""
    private var _base_voice_length: Long = 1L
    /**
     * Set to false when an upload starts and back to true once the server returns the registered
     * file.
     */
    private var _file_upload_result: Boolean = true

    /**
     * Startup order matters: the room is joined and its conversation marked read before the layout
     * is set. _init_chat_bottom_view reads the synthetic views, so it must run after _init_view
     * has passed the layout to _init_action.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_hy_join_room()
        _init_hy_chat()
        _init_hy_chat_listener()
        _init_view()
        _init_chat_bottom_view()
        _init_recoder()
        // These four receivers are registered here and unregistered in finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast("_play_voice", _br_play_voice)
        BroadCastUtil.getIns(this)._get_broadcast("_close_bottom", _br_close_bottom)
        BroadCastUtil.getIns(this)._get_broadcast("_GET_CHAT_FACE_NAME", _br_face)
        BroadCastUtil.getIns(this)._get_broadcast("_close_chat_room_activity", _br_close_chat_room_activity)
    }

    //初始化view
    private fun _init_view() {
        // The title falls back to a default label when the "_room_name" extra is absent.
        _init_action(R.layout.activity_chat_room_list_layout_kt)
        _action_title.text = intent?.getStringExtra("_room_name") ?: "研讨记录"
        // The cast assumes the layout's _chat_list_fragment is a ChatRoomListFragment. Any other
        // fragment type throws here.
        _chat_list_fragment_model = supportFragmentManager.findFragmentById(R.id._chat_list_fragment) as ChatRoomListFragment
        // The "_discuss_id" extra is the backend discussion id used for history and stored
        // records. "_room_id" is the IM chat room id used for sending.
        _chat_list_fragment_model?._room_id = intent.getStringExtra("_discuss_id")
        // The face grid is built only after this request succeeds, in _get_chat_face_list.
        _presenter_chat_face_list(this, "_kinder")._get_chat_face_list()
        _get_room_chat_data()
    }

    /**
     * The background block does no work of its own. It only posts _get_data back to the UI thread,
     * so the fetch is issued after onCreate returns.
     */
    private fun _get_room_chat_data() {
        doAsync {
            uiThread {
                _get_data()
            }
        }
    }

    /**
     * Refetches the whole history for the discussion. It is also called after each successful send
     * so the list shows the server's copy.
     */
    fun _get_data() {
        _presenter_chat_room_list(this)._get_chat_room_list_refresh(intent.getStringExtra("_discuss_id"))
    }

    //获取聊天记录列表
    override fun _get_chat_room_list(
            _result: Boolean, _interface_name: String, _model: ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel>,
            _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?
    ) {
        // A success replaces the fragment's list wholesale, clearing it before adding, so repeated
        // refreshes never duplicate entries. A failure leaves the current list untouched.
        if (_result) {
            _chat_list_fragment_model?._http_data_list?.clear()
            _chat_list_fragment_model?._http_data_list?.addAll(_model)
            _chat_list_fragment_model?._activity_refresh_data()
        }
    }

    //初始化录音
    private fun _init_recoder() {
        // The dialog receives the recording level and elapsed time. The recorder reports back
        // through onUpdate and onStop because this activity is its listener.
        _recoder_dialog = AudioRecoderDialog(this)
        _recoder_dialog?.setShowAlpha(0.98F)
        _recoder_util = AudioRecoderUtils()
        _recoder_util?.setOnAudioStatusUpdateListener(this)
    }

    //初始化聊天底部菜单框
    private fun _init_chat_bottom_view() {
        _chat_bottom_input.setOnClickListener(this)
        _chat_bottom_face_icon.setOnClickListener(this)
        _chat_bottom_add_icon.setOnClickListener(this)
        _chat_bottom_picture_layout.setOnClickListener(this)
        _chat_bottom_camera_layout.setOnClickListener(this)
        _chat_bottom_file_layout.setOnClickListener(this)
        _chat_bottom_voice_icon.setOnClickListener(this)
        _chat_bottom_keyboard_icon.setOnClickListener(this)
        _chat_bottom_send.setOnClickListener(this)
        // Hold-to-talk: pressing starts a recording and releasing stops it. The stop leads to
        // onStop, which decides whether the clip is long enough to upload.
        _chat_bottom_input_voice.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(_view: View?, _event: MotionEvent?): Boolean {
                if (_event != null && _event.action == MotionEvent.ACTION_UP) {
                    _recoder_util?.stopRecord()
                    _recoder_dialog?.dismiss()
                }
                // The && short-circuits, so storage access is requested only once audio permission
                // has been granted. Recording starts only when both checks return true.
                if (_event != null && _event.action == MotionEvent.ACTION_DOWN) {
                    if (PermissionUtil._request(this@ChatRoomListActivity, arrayListOf(Manifest.permission.RECORD_AUDIO), "聊天", "语音") &&
                            PermissionUtil._request_file(this@ChatRoomListActivity, "聊天", "存储")) {
                        // The start time is reset on each press. The dialog therefore opens at
                        // roughly zero, and onUpdate measures elapsed time from this moment.
                        _recoder_start_time = System.currentTimeMillis()
                        _recoder_dialog?.setTime(System.currentTimeMillis() - _recoder_start_time)
                        _recoder_util?.startRecord()
                        _recoder_dialog?.showAtLocation(_view, Gravity.CENTER, 0, 0)
                    }
                }
                // Returning true consumes every touch event, so the view keeps receiving the
                // stream and the ACTION_UP that stops the recording.
                return true
            }
        })
        _chat_bottom_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(_param_text: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change moves the cursor to the end, including text appended by the face
                // broadcast.
                _chat_bottom_input.setSelection(_param_text?.length ?: 0)
                // The send button is visible only while the input holds text, so an empty message
                // cannot be sent. Clearing the input after a send hides the button again.
                if (_param_text == null || _param_text?.length == 0) {
                    _chat_bottom_send.visibility = View.GONE
                } else {
                    _chat_bottom_send.visibility = View.VISIBLE
                }
            }
        })
    }

    //发送消息的返回值
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        // Each returning result balances one increment made when a send or an upload began,
        // whether or not the store succeeded.
        _send_cache_count--
        if (_result) {
            // A successful store triggers a full history reload, which brings the server's record
            // into the list.
            _get_data()
        } else {
            _hzkj_toast_error(this, "发送失败")
        }
    }

    override fun _get_chat_face_list(_result: Boolean, _interface_name: String, _model: ArrayList<FaceModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result) {
            // A seven-column grid with 15 spacing, edges included. A new adapter is created from
            // the returned faces on every successful result.
            _chat_bottom_face_recycle.layoutManager = GridLayoutManager(this, 7)
            _chat_bottom_face_recycle.addItemDecoration(GridSpacingItemDecoration(7, 15, true))
            _adapter_face = ChatFaceAdpater(this, _model, R.layout.activity_chat_face_item_layout)
            _chat_bottom_face_recycle.adapter = _adapter_face
        }
    }

    //接收表情选择返回值
    private val _br_face = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // The face text is appended at the end of whatever is already typed. A missing extra
            // appends nothing.
            _chat_bottom_input.setText(_chat_bottom_input.text.toString() + (_intent?.getStringExtra("_chat_face_model") ?: ""))
        }
    }

    //接收文件入库完成返回值，然后发送消息
    override fun _get_base_insert_upload_result(_result: Boolean, _file_model: InsertFileModel?, _error: String) {
        // Nothing is sent when the response carries no file object. Only the first registered
        // file's path is used as the message body, and an empty string is used if that path is
        // null.
        if (_file_model?.msg?.obj != null) {
            _file_upload_result=true
            // The message type comes from _base_msg_type, set back to this upload's own:
            // 1 for an image, 2 for voice, 3 for a file.
            _send_messsage(_base_msg_type, _file_model?.msg?.obj?.get(0)?.file_path ?: "")
        }
    }

    /**
     * Upload progress is not shown on this screen.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {

    }

    //接收文件上传返回值
    override fun _get_base_upload_result(_result: Boolean, _success_file_path: ArrayList<FileModel>, _error: String) {
        // Second step of the upload chain: the uploaded files are registered with _insert_file,
        // whose reply arrives in _get_base_insert_upload_result. A failed upload stops the chain
        // here.
        if (_result) {
            _presenter_upload(this)._insert_file(_success_file_path)
        }
    }

    //图片和文件选择返回值
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Neither branch checks resultCode. A cancelled pick is dropped only because the returned
        // image list or file path is then null or empty.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val _result_images = CameraUtil()._get_result(data)
            if (_result_images == null || _result_images.isEmpty()) {
                return
            }
            _file_upload_result=false
            // Every picked image is uploaded, but only the first one sets _base_file_path and gets
            // a local placeholder.
            var _list: ArrayList<LocalMedia> = arrayListOf()
            _list.addAll(_result_images)
            _base_msg_type = 1
            _base_file_path=_list[0].path
            // The shared fields are set before the presenter receives their references, so the
            // presenter reads this upload's type, path and length.
            _send_cache_count++
            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file((PickResConvertUtil._get_local_media_to_path(_list)))
            _get_image_load_msg(_list[0].path)
        } else if (requestCode == _reqest_file_result_code) {
            // 1234 is the request code passed to the system file picker in onClick. The returned
            // content Uri is turned into an absolute path, and an empty result is treated as no
            // selection.
            var _file_str_result = data?.data
            var _file_path = FileUriUtil.getFileAbsolutePath(this, _file_str_result) ?: ""
            if (_file_path == null || _file_path.isEmpty()) {
                return
            }
            _base_file_path=_file_path
            _send_cache_count++
            _file_upload_result=false
            Log.e("file_path", _file_path)
            _base_msg_type = 3
            // Files are uploaded one at a time, and a "file sending" placeholder appears in the
            // list right away.
            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(arrayListOf(_file_path))
            _get_file_load_msg(_file_path)
        }
        // The superclass call comes after both branches and also runs for request codes this
        // activity does not handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    //点击事件
    override fun onClick(v: View?) {
        // The two checks guard every button, including the ones that only switch panels. The user
        // needs an IM id and a room id, and the "_room_state" extra must equal "p".
        if (!_check_user()) {
            _hzkj_toast_error(this, "缺少聊天配置，请联系管理人员")
            return
        }
        if (intent.getStringExtra("_room_state") != "p") {
            _hzkj_toast_error(this, "研讨已经结束，无法发送消息")
            return
        }
        // Ids are compared against com.hzkj.pro.hzkj_android_data.R. Each matched branch first
        // scrolls the list to the bottom.
        when (v?.id) {
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_input -> {
                _chat_list_fragment_model?._scroll_bottom()
                _click_input()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_face_icon -> {
                _chat_list_fragment_model?._scroll_bottom()
                _click_face()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_add_icon -> {
                _chat_list_fragment_model?._scroll_bottom()
                _click_select()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_picture_layout -> {//图片
                _chat_list_fragment_model?._scroll_bottom()
                CameraUtil()._get_image_picker(this, 1, 1)
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_camera_layout -> {//相机
                _chat_list_fragment_model?._scroll_bottom()
                CameraUtil()._get_image_camera(this, 1, 1)
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_file_layout -> {//文件
                _chat_list_fragment_model?._scroll_bottom()
                FileSystemOpenUtil()._open_system_file(this, _reqest_file_result_code)
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_voice_icon -> {
                _chat_list_fragment_model?._scroll_bottom()
                _click_voice()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_keyboard_icon -> {
                _chat_list_fragment_model?._scroll_bottom()
                _click_keyboard()
            }
            // The input is read twice before it is cleared, once for the send and once for the
            // local placeholder. Clearing it then hides the send button through the TextWatcher.
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_send -> {
                _send_cache_count++
                _send_messsage(0, _chat_bottom_input.text.toString())
                _get_text_load_msg(_chat_bottom_input.text.toString())
                _chat_bottom_input.setText("")
            }
        }
    }

    //存储数据并发送消息到对应的社群聊天
    private fun _send_messsage(_param_msg_type: Int, _param_saying: String?) {
        Log.e("_presenter_insert", "_presenter_insert")
        // First path: stores the message record for the discussion. Missing ids become "0" and a
        // null saying becomes "". The reply comes back in _get_base_result.
        _presenter_chat_room_result(this)._insert_chat_room_info(
                JSONObject(
                        mapOf(
                                "msg_type" to _param_msg_type,
                                "act_id" to (intent.getStringExtra("_discuss_id") ?: "0"),
                                "user_id" to (get_app_context()?.let { get_user_id(it) }
                                        ?: "0"),
                                "saying" to (_param_saying ?: ""),
                                "create_date" to DateFormatUtil()._get_time_4((Date()))
                        )
                ).toString()
        )
        var _message: EMMessage? = null
        // Second path: the IM message is a text message whose body is JSON. msgType repeats
        // _param_msg_type as a string. For example, a voice send with path p gives
        // {"body":p,"msgType":"2","type":"2",...}. Types outside 0..3 leave _message null, so no
        // IM message is built.
        when (_param_msg_type) {
            0 -> {
                _message = EMMessage.createTxtSendMessage(JSONObject(
                        mapOf(
                                "body" to _param_saying,
                                "msgType" to "0",
                                "type" to "2",
                                "sender" to get_user_id(this),
                                "niceName" to get_user_name(this),
                                "rooms" to intent.getStringExtra("_room_id"),
                                "context_type" to "DISCUSS"
                        )
                ).toString(), intent.getStringExtra("_room_id"))
            }
            1 -> {
                _message = EMMessage.createTxtSendMessage(JSONObject(
                        mapOf(
                                "body" to _param_saying,
                                "msgType" to "1",
                                "type" to "2",
                                "sender" to get_user_id(this),
                                "niceName" to get_user_name(this),
                                "rooms" to intent.getStringExtra("_room_id"),
                                "context_type" to "DISCUSS"
                        )
                ).toString(), intent.getStringExtra("_room_id"))
            }
            2 -> {
                _message = EMMessage.createTxtSendMessage(JSONObject(
                        mapOf(
                                "body" to _param_saying,
                                "msgType" to "2",
                                "type" to "2",
                                "sender" to get_user_id(this),
                                "niceName" to get_user_name(this),
                                "rooms" to intent.getStringExtra("_room_id"),
                                "context_type" to "DISCUSS"
                        )
                ).toString(), intent.getStringExtra("_room_id"))
            }
            3 -> {
                _message = EMMessage.createTxtSendMessage(JSONObject(
                        mapOf(
                                "body" to _param_saying,
                                "msgType" to "3",
                                "type" to "2",
                                "sender" to get_user_id(this),
                                "niceName" to get_user_name(this),
                                "rooms" to intent.getStringExtra("_room_id"),
                                "context_type" to "DISCUSS"
                        )
                ).toString(), intent.getStringExtra("_room_id"))
            }
        }
        // The chat type is set to chat room, which routes the message to the room id given at
        // creation instead of to a single user.
        _message?.setChatType(EMMessage.ChatType.ChatRoom);
        _message?.setMessageStatusCallback(object : EMCallBack {
            // Belongs to this one message's callback, so a message triggers at most one re-login
            // and resend.
            private var _retried = false
            override fun onError(p0: Int, p1: String) {
                _hzkj_log("研讨消息发送失败${p1}")
                //发送失败后重新登录一次，登录成功后重新发送
                if (_retried) return
                // The flag is set before logging in, so if the resent message also fails, that
                // error is only logged.
                _retried = true
                try {
                    // Logs in again with the user's IM id, then resends the same message object on
                    // success. A failed login is only logged, and exceptions thrown by the call
                    // are caught and dropped.
                    EMClient.getInstance().login(get_app_context()?.let { get_un_id(it) }, "CHAT_PASSWORD_PLACEHOLDER", object : EMCallBack {
                        override fun onError(p0: Int, p1: String) {
                            _hzkj_log("研讨消息重新登录失败${p1}")
                        }

                        override fun onSuccess() {
                            EMClient.getInstance().chatManager().sendMessage(_message)
                        }

                        override fun onProgress(p0: Int, p1: String) {
                        }
                    });
                } catch (ex: java.lang.Exception) {

                }

            }

            override fun onSuccess() {
                _hzkj_log("研讨消息发送成功")
            }

            override fun onProgress(p0: Int, p1: String) {
            }
        });
        // This first send returns at once, and its outcome arrives through the status callback
        // above.
        EMClient.getInstance().chatManager().sendMessage(_message)
    }

    //存储当前发送的图片信息，然后改变界面为发送中
    private fun _get_image_load_msg(_pic_path: String) {
        // Builds the sender's local copy with _msg_load set, so the fragment shows it as sending
        // until the next history refresh. Both user ids come from the IM id. Missing values fall
        // back to "0", "" and a default name.
        val _model: ChatModel = ChatModel()
        _model._app_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._send_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._msg_content = ""
        _model._msg_mine = true
        _model._user_head = (get_app_context()?.let { get_user_head(it) } ?: "")
        _model._user_name = (get_app_context()?.let { get_user_name(it) } ?: "暂无名称")
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_PIC
        _model._msg_path = _pic_path
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    //存储当前发送的文件信息，然后改变界面为发送中
    private fun _get_file_load_msg(_pic_path: String) {
        // Same construction as the image placeholder, but with a file type and a fixed "sending"
        // caption as its content.
        val _model: ChatModel = ChatModel()
        _model._app_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._send_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._msg_content = "文件发送中..."
        _model._msg_mine = true
        _model._user_head = (get_app_context()?.let { get_user_head(it) } ?: "")
        _model._user_name = (get_app_context()?.let { get_user_name(it) } ?: "暂无名称")
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_FILE
        _model._msg_path = _pic_path
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    //存储当前发送的语音信息，然后改变界面为发送中
    private fun _get_voice_load_msg(_pic_path: String) {
        // Voice version of the placeholder. _msg_path holds the local recording so the entry
        // refers to the clip being uploaded.
        val _model: ChatModel = ChatModel()
        _model._app_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._send_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._msg_content = "发送中..."
        _model._msg_mine = true
        _model._user_head = (get_app_context()?.let { get_user_head(it) } ?: "")
        _model._user_name = (get_app_context()?.let { get_user_name(it) } ?: "暂无名称")
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_VOICE
        _model._msg_path = _pic_path
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    //存储当前发送的消息信息，然后改变界面为已发送道
    private fun _get_text_load_msg(_message: String) {
        // Text version of the placeholder. The typed text is the content and the path is empty.
        val _model: ChatModel = ChatModel()
        _model._app_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._send_user_id = (get_app_context()?.let { get_un_id(it) } ?: "0")
        _model._msg_content = _message
        _model._msg_mine = true
        _model._user_head = (get_app_context()?.let { get_user_head(it) } ?: "")
        _model._user_name = (get_app_context()?.let { get_user_name(it) } ?: "暂无名称")
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_TXT
        _model._msg_path = ""
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    //录音停止后上传录音文件
    override fun onStop(_file_path: String?) {
        Log.e("voice_path", _file_path ?: "")
        _file_path?.let {
            Log.e("voice_path", _file_path)
            // Clips of 1000 ms or less are rejected with a toast. _recoder_result_time is the last
            // value onUpdate wrote, so it reflects the last update rather than the exact stop
            // time.
            if (_recoder_result_time > 1000L) {
                Log.e("voice_path", _file_path)
                _base_msg_type = 2
                _base_file_path=_file_path
                // Integer division gives whole seconds, so 2500 ms is stored as 2 and 1999 ms as
                // 1.
                _base_voice_length = _recoder_result_time / 1000L
                _send_cache_count++
                _file_upload_result=false
                // Starts the same upload, register and send chain as images and files, here with
                // message type 2.
                _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(arrayListOf(_file_path))
                _get_voice_load_msg(_file_path)
            } else {
                _hzkj_toast_error(this, "说话时间太短")
            }
        }
    }

    /**
     * _recoder_start_time is set on each ACTION_DOWN. _recoder_result_time is updated by onUpdate
     * and read in onStop.
     */
    private var _recoder_start_time: Long = 0
    private var _recoder_result_time: Long = 0

    //当前录音器内容过程的返回值
    override fun onUpdate(_double: Double, _time: Long) {
        _recoder_dialog?.setLevel(_double.toInt())
        // Elapsed time comes from the wall clock against the press time, not from the recorder's
        // _time argument.
        _recoder_result_time = System.currentTimeMillis() - _recoder_start_time
        _recoder_dialog?.setTime(_recoder_result_time)
    }

    //点击输入框
    private fun _click_input() {
        // Shows the text input and hides the face grid, attachment panel and hold-to-talk. The
        // send button follows whether text is present.
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.length > 0) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    //点击表情icon
    private fun _click_face() {
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // The panel changes run 200 ms after the keyboard close request. The face grid toggles: a
        // second tap hides it, and the attachment panel is always hidden.
        Handler().postDelayed({
            _chat_bottom_input.visibility = View.VISIBLE
            _chat_bottom_input.setCursorVisible(true)
            _chat_bottom_input.setFocusable(true)
            _chat_bottom_input.setFocusableInTouchMode(true)
            _chat_bottom_input.requestFocus()
            if (_chat_bottom_face_layout.visibility == View.VISIBLE)
                _chat_bottom_face_layout.visibility = View.GONE
            else
                _chat_bottom_face_layout.visibility = View.VISIBLE
            _chat_bottom_select_layout.visibility = View.GONE
            _chat_bottom_voice_icon.visibility = View.VISIBLE
            _chat_bottom_keyboard_icon.visibility = View.GONE
            if (_chat_bottom_input.text.length > 0) {
                _chat_bottom_send.visibility = View.VISIBLE
            } else {
                _chat_bottom_send.visibility = View.GONE
            }
            _chat_bottom_input_voice.visibility = View.GONE
        }, 200)
    }

    //点击选择框
    private fun _click_select() {
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        // Mirrors _click_face but toggles the attachment panel and always hides the face grid, so
        // at most one of the two panels is open.
        Handler().postDelayed({
            _chat_bottom_input.visibility = View.VISIBLE
            _chat_bottom_input.setCursorVisible(true)
            _chat_bottom_input.setFocusable(true)
            _chat_bottom_input.setFocusableInTouchMode(true)
            _chat_bottom_input.requestFocus()
            _chat_bottom_face_layout.visibility = View.GONE
            if (_chat_bottom_select_layout.visibility == View.VISIBLE)
                _chat_bottom_select_layout.visibility = View.GONE
            else
                _chat_bottom_select_layout.visibility = View.VISIBLE
            _chat_bottom_voice_icon.visibility = View.VISIBLE
            _chat_bottom_keyboard_icon.visibility = View.GONE
            if (_chat_bottom_input.text.length > 0) {
                _chat_bottom_send.visibility = View.VISIBLE
            } else {
                _chat_bottom_send.visibility = View.GONE
            }
            _chat_bottom_input_voice.visibility = View.GONE
        }, 200)
    }

    //点击语音按钮
    private fun _click_voice() {
        // Voice mode hides the input, both panels and the send button, and shows the keyboard icon
        // in place of the voice icon.
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        _chat_bottom_input.visibility = View.GONE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.GONE
        _chat_bottom_keyboard_icon.visibility = View.VISIBLE
        _chat_bottom_send.visibility = View.GONE
        _chat_bottom_input_voice.visibility = View.VISIBLE
    }

    //点击键盘图标
    private fun _click_keyboard() {
        // Returns from voice mode. The keyboard is closed first and reopened with focus only if
        // the input already has text; otherwise the send button stays hidden.
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.length > 0) {
            KeyBoardUtil._open_key_board(this, _chat_bottom_input)
            _chat_bottom_input.setCursorVisible(true)
            _chat_bottom_input.setFocusable(true)
            _chat_bottom_input.setFocusableInTouchMode(true)
            _chat_bottom_input.requestFocus()
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    /**
     * True while the receivers are registered. finish and onDestroy both check and clear it, so
     * whichever runs first unregisters them and the other skips.
     */
    private var _br_tag = true
    //接收播放语音的返回值-聊天
    private val _br_play_voice = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            _play_voice = _intent?.getBooleanExtra("_play", false) ?: false
        }
    }


    /**
     * Request code shared between opening the system file picker and the file branch of
     * onActivityResult.
     */
    private val _reqest_file_result_code = 1234

    //接收要求关闭输入键盘的方法
    private val _br_close_bottom = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Closes the keyboard and both bottom panels but leaves the input mode unchanged.
            KeyBoardUtil._close_key_board(this@ChatRoomListActivity, _chat_bottom_input)

            _chat_bottom_face_layout.visibility = View.GONE
            _chat_bottom_select_layout.visibility = View.GONE
        }
    }

    //接收要求返回关闭聊天页面的方法
    private val _br_close_chat_room_activity = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Closes the keyboard before finishing. finish then leaves the room and unregisters
            // the receivers.
            KeyBoardUtil._close_key_board(this@ChatRoomListActivity, _chat_bottom_input)
            finish()
        }
    }

    //将当前聊天室的消息标记为已读
    private fun _init_hy_chat() {
        // Looks up the conversation by the IM room id. If no conversation exists, nothing is
        // marked.
        if (EMClient.getInstance() != null && EMClient.getInstance().chatroomManager() != null) {
            var conversation: EMConversation? = EMClient.getInstance().chatManager().getConversation(intent.getStringExtra("_room_id"))
            conversation?.let {
                it.markAllMessagesAsRead()
            }
        }
    }

    //加入群聊
    private fun _init_hy_join_room() {
        // The join result is only logged, and sending does not wait for it.
        EMClient.getInstance().chatroomManager().joinChatRoom(intent.getStringExtra("_room_id"), object : EMValueCallBack<EMChatRoom?> {
            override fun onError(_error_code: Int, _error_message: String?) {
                _hzkj_log("研讨消息发送-加入失败" + _error_message)
                runOnUiThread {
                }
            }

            override fun onSuccess(_value: EMChatRoom?) {
                _hzkj_log("研讨消息发送-加入成功")
                runOnUiThread {
                }

            }
        })
    }

    private var _hy_message_listener: EMMessageListener? = null

    //注册聊天消息监听器
    private fun _init_hy_chat_listener() {
        // The listener is kept in a field so onDestroy can remove the same instance from the chat
        // manager.
        _hy_message_listener = object : EMMessageListener {
            override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {

            }

            override fun onMessageChanged(message: EMMessage?, value: Any?) {

            }

            override fun onMessageDelivered(messages: MutableList<EMMessage>?) {

            }

            override fun onMessageRead(messages: MutableList<EMMessage>?) {

            }

            override fun onMessageRecalled(messages: MutableList<EMMessage>?) {

            }

            override fun onMessageReceived(messages: MutableList<EMMessage>?) {

            }

        }
        EMClient.getInstance().chatManager().addMessageListener(_hy_message_listener)
    }

    //退出群聊
    override fun finish() {
        // The conversation is marked read again on exit, then the IM room is left, before the
        // activity finishes.
        _init_hy_chat()
        EMClient.getInstance().chatroomManager().leaveChatRoom(intent.getStringExtra("_room_id"))


        KeyBoardUtil._close_key_board(this, _chat_bottom_input)

        // Unregisters the four receivers now instead of waiting for onDestroy, and clears _br_tag
        // so onDestroy does not repeat it.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_chat_room_activity)
        }
        super.finish()
    }

    override fun onDestroy() {
        // The listener added in _init_hy_chat_listener is removed here. This step does not depend
        // on _br_tag.
        EMClient.getInstance().chatManager().removeMessageListener(_hy_message_listener)
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_chat_room_activity)
        }
        super.onDestroy()
    }

    override fun _get_user_permission() {

    }

    /**
     * Declares no permissions up front. Audio and storage are requested when the hold-to-talk view
     * is pressed.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    //检查当前用户和聊天室配置是否完整
    private fun _check_user(): Boolean {
        var _result = false
        var _un_id = get_app_context()?.let { get_un_id(it) } ?: ""
        var _room_id = intent.getStringExtra("_room_id") ?: ""
        // Both the user's IM id and the "_room_id" extra must be non-empty. A null value counts as
        // empty.
        if (_un_id.length > 0 && _room_id.length > 0) {
            _result = true
        }
        return _result
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu provides the group action handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.base_group_menu, menu)
        return true
    }

    //群组的操作
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens the discussion details with the same "_discuss_id" extra. Every item, including
        // this one, is also passed to the superclass.
        if (item.itemId == R.id.action_group) {
            startActivity<TalkInfoActivity>(
                    "_discuss_id" to (intent.getStringExtra("_discuss_id"))
            )
        }
        return super.onOptionsItemSelected(item)
    }
}
