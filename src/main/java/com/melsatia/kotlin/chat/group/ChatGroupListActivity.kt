/*
 * Runs a group chat screen: a bottom bar composes text, face, voice, picture and file messages,
 * and a ChatGroupListFragment shows the list. Each send adds a local placeholder to the fragment
 * at once. It also posts a record to the server through _insert_chat_group_info and sends a
 * Hyphenate group message. Media first goes through _upload_file and _insert_file, and only then
 * reaches _send_message; the pending type, path and voice length sit in shared fields passed to
 * the upload presenter as property references. _send_cache_count counts sends in flight, and while
 * it is positive the 5 s polling loop and incoming-message refreshes are skipped.
 */
package com.melsatia.kotlin.chat.group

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

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chat_face_list
import hzkj.hzkj_data_library.base.global._presenter_chat_group_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.base.user.get_user_id
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.upload.FileModel
import hzkj.hzkj_data_library.data.entity.ekinder.upload.InsertFileModel
import hzkj.hzkj_data_library.data.entity.face.FaceModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUploadInterface
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatFaceListInterface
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

import java.util.Date

import kotlinx.android.synthetic.main.activity_chat_group_list_layout_kt.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Receives server, face-list, upload and file-registration answers through the presenter view
 * interfaces, plus click and recorder callbacks, all on this one object.
 */
class ChatGroupListActivity : BaseActivity(),
    ViewBaseResultInterface,
    ViewChatFaceListInterface,
    View.OnClickListener,
    AudioRecoderUtils.OnAudioStatusUpdateListener,
    ViewBaseUploadInterface {

    /**
     * No permissions are asked for up front; RECORD_AUDIO and storage are requested only when the
     * hold-to-talk view is pressed.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
    override fun _get_user_permission() {}

    /**
     * Built only when the face list loads successfully; it stays null if that request fails.
     */
    private var _adapter_face: ChatFaceAdpater? = null
    /**
     * Looked up once in _init_view; every list refresh and local placeholder goes through it with
     * null-safe calls.
     */
    private var _chat_list_fragment_model: ChatGroupListFragment? = null

    private var _recoder_dialog: AudioRecoderDialog? = null
    private var _recoder_util: AudioRecoderUtils? = null
    /**
     * _recoder_start_time is set on ACTION_DOWN. _recoder_result_time is recomputed in each
     * onUpdate as milliseconds since then, and onStop checks it against the 1000 ms minimum.
     */
    private var _recoder_start_time = 0L
    private var _recoder_result_time = 0L

    /**
     * Incremented when a text, picture, file or voice send starts. Decremented at once on a
     * failure at any stage, or 3000 ms after the server accepts the record. While above zero,
     * polling and onMessageReceived skip refreshing, so the placeholders are not refreshed away.
     * The polling background thread also reads it.
     */
    var _send_cache_count: Int = 0

    /**
     * Set only by the _play_voice broadcast; while true, the polling loop skips its refresh.
     */
    var _play_voice = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_hy_chat()
        _init_hy_chat_listener()
        // _init_view hands the layout to _init_action before _init_chat_bottom_view and
        // _init_recoder touch the bottom-bar views, so this order is kept.
        _init_view()
        _init_chat_bottom_view()
        _init_recoder()
        // Three receivers close the bottom panels, append a picked face to the input, and track
        // voice playback; they are unregistered once, in finish or onDestroy.
        BroadCastUtil.getIns(this)._get_broadcast(
            "_close_bottom", _br_close_bottom
        )
        BroadCastUtil.getIns(this)._get_broadcast(
            "_GET_CHAT_FACE_NAME", _br_face
        )
        BroadCastUtil.getIns(this)._get_broadcast(
            "_play_voice", _br_play_voice
        )
    }

    private fun _init_view() {
        _init_action(R.layout.activity_chat_group_list_layout_kt)
        // The same _user_name extra is attached to every outgoing Hyphenate message as
        // ChatGroupNick.
        _action_title.text = intent.getStringExtra("_user_name")
        _chat_list_fragment_model =
            supportFragmentManager.findFragmentById(R.id._chat_list_fragment) as ChatGroupListFragment
        // The fragment gets the server group id before the polling loop below posts its first
        // refresh.
        _chat_list_fragment_model?._group_id = intent.getStringExtra("_group_id")
        // The request is asynchronous; its answer arrives in _get_chat_face_list.
        _presenter_chat_face_list(this, "_kinder")._get_chat_face_list()
        _get_group_chat_data()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.base_report_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the report item is handled; it shows a toast and still falls through to super.
        if (item.itemId == R.id.action_report) {
            _hzkj_toast(this, "举报成功")
        }
        return super.onOptionsItemSelected(item)
    }

    private fun _get_group_chat_data() {
        doAsync {
            while (!isFinishing && !isDestroyed) {
                // Polls every 5000 ms on a background thread until the activity is finishing or
                // destroyed. A
                // tick is skipped while any send is still pending or a voice clip is playing. The
                // refresh itself always runs on the UI thread.
                if (_send_cache_count <= 0 && !_play_voice) {
                    uiThread { _get_data() }
                }
                // The sleep comes after the check, so the first refresh is posted at once, and the
                // loop ends within about 5 s of the activity finishing.
                Thread.sleep(5000)
            }
        }
    }

    fun _get_data() {
        // Called by the polling loop and after a successful server insert; onMessageReceived calls
        // the fragment directly instead.
        _chat_list_fragment_model?._activity_refresh_data()
    }

    private fun _init_recoder() {
        _recoder_dialog = AudioRecoderDialog(this)
        _recoder_dialog!!.setShowAlpha(0.98f)
        _recoder_util = AudioRecoderUtils()
        // This activity receives onUpdate during recording and onStop with the recorded file path.
        _recoder_util!!.setOnAudioStatusUpdateListener(this)
    }

    private fun _init_chat_bottom_view() {
        // Every tap on these views goes through onClick, which first requires _check_user to pass.
        _chat_bottom_input.setOnClickListener(this)
        _chat_bottom_face_icon.setOnClickListener(this)
        _chat_bottom_add_icon.setOnClickListener(this)
        _chat_bottom_picture_layout.setOnClickListener(this)
        _chat_bottom_camera_layout.setOnClickListener(this)
        _chat_bottom_file_layout.setOnClickListener(this)
        _chat_bottom_voice_icon.setOnClickListener(this)
        _chat_bottom_keyboard_icon.setOnClickListener(this)
        _chat_bottom_send.setOnClickListener(this)

        // Press-and-hold to record. Returning true for every event keeps the gesture on this view,
        // so the ACTION_UP that stops recording is delivered; the recorder then reports through
        // onStop.
        _chat_bottom_input_voice.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(_view: View?, _event: MotionEvent?): Boolean {
                // ACTION_UP stops and dismisses whether or not ACTION_DOWN actually started a
                // recording.
                if (_event != null && _event.action == MotionEvent.ACTION_UP) {
                    _recoder_util?.stopRecord()
                    _recoder_dialog?.dismiss()
                }
                // Recording starts only if the audio request passes; because of &&, the storage
                // request is not even made when audio is refused.
                if (_event != null && _event.action == MotionEvent.ACTION_DOWN
                    && PermissionUtil._request(this@ChatGroupListActivity, arrayListOf(
                        Manifest.permission.RECORD_AUDIO), "聊天", "语音")
                    && PermissionUtil._request_file(this@ChatGroupListActivity, "聊天", "存储")) {
                    _recoder_start_time = System.currentTimeMillis()
                    // Resets the dialog's elapsed time to about 0 ms before recording begins.
                    _recoder_dialog?.setTime(System.currentTimeMillis() - _recoder_start_time)
                    _recoder_util?.startRecord()
                    _recoder_dialog?.showAtLocation(_view, Gravity.CENTER, 0, 0)
                }
                return true
            }
        })

        _chat_bottom_input.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                _param_text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Moves the cursor to the end on every change; without this, the face receiver's
                // setText would leave the cursor at the start.
                _chat_bottom_input.setSelection(_param_text?.length ?: 0)
                // The send button is visible only while the input holds text, so the send branch
                // in onClick never runs on empty input.
                if (_param_text == null || _param_text.isEmpty()) {
                    _chat_bottom_send.visibility = View.GONE
                } else {
                    _chat_bottom_send.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Answer to the _insert_chat_group_info call in _send_message. The Hyphenate message has
     * already gone out, whatever this result is.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        // On success the list refreshes at once, but the slot is freed 3000 ms later, so polling
        // stays paused a little longer. Example: with one send pending, the count stays 1 for 3 s
        // after success, then drops to 0 and the next 5 s tick refreshes.
        if (_result) {
            Log.e("_send_cache_count", _send_cache_count.toString())
            // Handler() binds to the Looper of the thread that delivers this result.
            Handler().postDelayed({
                _send_cache_count--
            }, 3000)
            _get_data()
        } else {
            _send_cache_count--
            _hzkj_toast_error(this, "发送失败")
        }
    }

    override fun _get_chat_face_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<FaceModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A failed result leaves the face panel without an adapter. The decoration is added on
        // each success, and this request is made only once, from _init_view.
        if (_result) {
            // A 7-column grid, matching the 7 passed to GridSpacingItemDecoration.
            _chat_bottom_face_recycle.layoutManager = GridLayoutManager(this, 7)
            _chat_bottom_face_recycle.addItemDecoration(
                GridSpacingItemDecoration(
                    7,
                    15, true
                )
            )
            _adapter_face = ChatFaceAdpater(this, _model, R.layout.activity_chat_face_item_layout)
            _chat_bottom_face_recycle.adapter = _adapter_face
        }
    }

    override fun _get_base_insert_upload_result(
        _result: Boolean,
        _file_model: InsertFileModel?,
        _error: String
    ) {
        // Runs after _insert_file has stored the uploaded files. Only the first returned entry's
        // file_path is sent; a null path becomes an empty string. _base_msg_type holds the type
        // set when this upload started.
        if (_file_model != null && _file_model.msg != null && _file_model.msg.obj != null
            && _file_model.msg.obj.isNotEmpty()) {
            // The upload's success flag is not checked here; a non-empty registration result alone
            // decides that the message is sent.
            _file_upload_result = true
            _send_message(
                _base_msg_type,
                _file_model.msg.obj[0]?.file_path ?: ""
            )
        } else {
            // Frees the slot taken when the pick or recording started, so polling can resume.
            _send_cache_count--
            _hzkj_toast_error(this, "发送失败")
        }
    }

    /**
     * First stage of a media send: on success the uploaded file models go straight to
     * _insert_file, whose answer arrives in _get_base_insert_upload_result.
     */
    override fun _get_base_upload_result(
        _result: Boolean,
        _success_file_path: ArrayList<FileModel>,
        _error: String
    ) {
        if (_result) {
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            // Frees the send slot, since no registration or message follows a failed upload.
            _send_cache_count--
            _hzkj_toast_error(this, "发送失败")
        }
    }

    /**
     * Upload progress is not shown.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {
    }

    /**
     * Makes receiver unregistering happen once, whichever of finish and onDestroy runs first.
     */
    private var _br_tag = true
    /**
     * Request code handed to the system file picker and matched in onActivityResult.
     */
    private val _reqest_file_result_code = 1234
    /**
     * Type code for the pending upload: 1 image, 2 voice, 3 file. _send_message uses the same
     * codes, with 0 for text. _base_msg_type, _base_file_path and _base_voice_length hold the
     * latest pick or recording; each upload sets its own back before its files'
     * registration is answered.
     */
    private var _base_msg_type: Int = 0
    /**
     * Local path of the latest pick or recording; the Hyphenate media message is built from this
     * local path, not from the uploaded one.
     */
    private var _base_file_path: String = ""
    /**
     * Whole seconds, set only by onStop and read only in the voice branch of _send_message.
     */
    private var _base_voice_length: Long = 1
    private var _file_upload_result = true

    /**
     * resultCode is not checked; each branch relies on an empty selection or path to return early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selector = CameraUtil()._get_result(data)

            // Returns before the counter is raised, so an empty pick does not pause polling.
            if (selector == null || selector.size == 0) {
                return
            }

            _file_upload_result = false
            val album = ArrayList<LocalMedia>()
            album.addAll(selector)
            _base_msg_type = 1
            // Only the first item's path is kept and shown, while the upload below receives every
            // selected item.
            _base_file_path = album[0].path
            // Raised before the upload starts, so polling cannot refresh over the placeholder
            // added below.
            _send_cache_count++

            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(PickResConvertUtil._get_local_media_to_path(album))
            _get_image_load_msg(album[0].path)
        } else if (requestCode == _reqest_file_result_code) {
            val uri = data?.data
            val _file_path = FileUriUtil.getFileAbsolutePath(this, uri)
            // An unresolvable URI sends nothing and leaves the counter unchanged.
            if (_file_path == null || _file_path.isEmpty()) {
                return
            }
            _base_file_path = _file_path
            _send_cache_count++
            _file_upload_result = false
            Log.e("file_path", _file_path)
            _base_msg_type = 3
            // Same two-stage upload as pictures, with type 3 recorded first so the registration
            // answer sends a file message.
            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(arrayListOf(_file_path))
            _get_file_load_msg(_file_path)
        }
        // super is called for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // The check covers every bottom-bar click, including opening the panels, not only sending.
        if (!_check_user()) {
            _hzkj_toast_error(this, "缺少聊天配置，请联系管理人员")
            return
        }
        when (v?.id) {
            R.id._chat_bottom_input -> {
                _click_input()
            }
            R.id._chat_bottom_face_icon -> {
                _click_face()
            }
            R.id._chat_bottom_add_icon -> {
                _click_select()
            }
            R.id._chat_bottom_picture_layout -> {
                CameraUtil()._get_image_picker(this, 1, 1)
            }

            R.id._chat_bottom_camera_layout -> {
                CameraUtil()._get_image_camera(this, 1, 1)
            }
            R.id._chat_bottom_file_layout -> {
                FileSystemOpenUtil()._open_system_file(this, _reqest_file_result_code)
            }
            R.id._chat_bottom_voice_icon -> {
                _click_voice()
            }
            R.id._chat_bottom_keyboard_icon -> {
                _click_keyboard()
            }
            R.id._chat_bottom_send -> {
                // Text send: raise the counter, send to the server and Hyphenate, add a
                // placeholder, then clear the input; clearing hides the send button through the
                // text watcher.
                _send_cache_count++
                _send_message(0, _chat_bottom_input.text.toString())
                // Reads the input again before it is cleared below, so the placeholder and the
                // sent message show the same text.
                _get_text_load_msg(_chat_bottom_input.text.toString())
                _chat_bottom_input.setText("")
            }
        }
    }

    /**
     * Two sends that do not wait for each other: the server record, whose answer comes to
     * _get_base_result, then a Hyphenate group message chosen by type. For media, saying is the
     * stored path from the registration answer, while the Hyphenate message uses the local
     * _base_file_path. Example: a 2500 ms recording arrives as type 2, with _base_voice_length 2
     * and saying set to the returned file_path.
     */
    private fun _send_message(_param_msg_type: Int, _param_saying: String?) {
        // Missing org_id and un_id become "0" and a null saying becomes "". org_id comes from
        // _group_id, while the Hyphenate target below is _un_id.
        _presenter_chat_group_result(this)._insert_chat_group_info(
            JSONObject(
                mapOf(
                    "msg_type" to _param_msg_type,
                    "org_id" to (intent.getStringExtra("_group_id") ?: "0"),
                    "un_id" to (get_app_context()?.let { get_un_id(it) } ?: "0"),
                    "saying" to (_param_saying ?: ""),
                    "send_date" to DateFormatUtil()._get_time_4(Date())
                )
            ).toString()
        )
        val message = when (_param_msg_type) {
            1 -> {
                // false asks the client to send a compressed image rather than the original.
                EMMessage.createImageSendMessage(
                    _base_file_path,
                    false,
                    intent.getStringExtra("_un_id")
                )
            }
            2 -> {
                EMMessage.createVoiceSendMessage(
                    _base_file_path,
                    _base_voice_length.toInt(), intent.getStringExtra("_un_id")
                )
            }
            3 -> {
                EMMessage.createFileSendMessage(
                    _base_file_path,
                    intent.getStringExtra("_un_id")
                )
            }
            0 -> {
                EMMessage.createTxtSendMessage(_param_saying, intent.getStringExtra("_un_id"))
            }
            else -> {
                // Unknown type codes fall back to a text message, the same as 0.
                EMMessage.createTxtSendMessage(_param_saying, intent.getStringExtra("_un_id"))
            }
        }
        // Set before sending, so the _un_id target is treated as a group rather than a single
        // user.
        message.chatType = EMMessage.ChatType.GroupChat
        val j = JSONObject()
        try {
            j.put("em_push_name", "学前教育管理平台软件消息提示")
            j.put("em_push_content", "您有一条未读消息")
        } catch (e: Exception) {
        }

        // Push title and content are fixed strings, not the message text, and
        // em_force_notification is set on every message.
        message.setAttribute("em_apns_ext", j)
        message.setAttribute("em_force_notification", true)
        // Sender id, nickname, avatar and user id are read from the app context at send time and
        // travel as attributes.
        message.setAttribute("ChatUnId", get_app_context()?.let { get_un_id(it) })
        message.setAttribute("ChatUserNick", get_app_context()?.let { get_user_name(it) })
        message.setAttribute("ChatUserPic", get_app_context()?.let { get_user_head(it) })
        message.setAttribute("ChatUser_id", get_app_context()?.let { get_user_id(it) })
        message.setAttribute("webChatType", "2")
        message.setAttribute("ChatGroupNick", intent.getStringExtra("_user_name"))
        // ChatGroupId repeats the Hyphenate target _un_id; the server's _group_id is not attached.
        message.setAttribute("ChatGroupId", intent.getStringExtra("_un_id"))
        message.setMessageStatusCallback(object : EMCallBack {
            // On a send error the client logs in again once, and resends the message after the
            // login succeeds.
            private var _relogin_tried = false

            override fun onError(code: Int, error: String) {
                // The flag belongs to this one callback object, so each message gets at most one
                // login and resend; the resend reuses this callback, so a second failure stops
                // here.
                if (_relogin_tried) {
                    return
                }
                _relogin_tried = true
                try {
                    // Logs in again with the current user's un_id as the account.
                    EMClient.getInstance().login(get_app_context()?.let { get_un_id(it) }, "IM_LOGIN_PASSWORD", object : EMCallBack {
                        override fun onSuccess() {
                            // The same EMMessage is resent, with its type, attributes and this
                            // status callback.
                            EMClient.getInstance().chatManager().sendMessage(message)
                        }

                        override fun onError(code: Int, error: String) {
                        }

                        override fun onProgress(progress: Int, status: String) {
                        }
                    })
                } catch (e: Exception) {
                }
            }

            override fun onProgress(progress: Int, status: String) {
            }

            override fun onSuccess() {
            }
        })
        // Sent right after the server request without waiting for its answer.
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun _send_hy_cmd_message(_type: String) {
        // A group CMD message with an empty action, sent with type "1" from _init_hy_chat_listener
        // and "3" from finish.
        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
        message.chatType = EMMessage.ChatType.GroupChat

        message.setAttribute("type", _type)
        message.setAttribute("sender", get_app_context()?.let { get_un_id(it) })
        message.setAttribute("rooms", intent.getStringExtra("_un_id"))
        message.setAttribute("context_type", "groupChat")
        // createSendMessage takes no recipient, so the target is set here explicitly, unlike in
        // _send_message.
        message.to = intent.getStringExtra("_un_id")

        val cmdBody = EMCmdMessageBody("")
        message.addBody(cmdBody)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                Log.e("onSuccess", "onSuccess")
            }

            // A failure logs in again but does not resend this CMD message, and there is no limit
            // on attempts.
            override fun onError(code: Int, error: String) {
                try {
                    EMClient.getInstance().login(get_app_context()?.let { get_un_id(it) }, "IM_LOGIN_PASSWORD", object : EMCallBack {
                        override fun onSuccess() {}
                        override fun onError(code: Int, error: String) {}
                        override fun onProgress(progress: Int, status: String) {}
                    })
                } catch (e: Exception) {
                }
            }

            override fun onProgress(progress: Int, status: String) {
            }
        })
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun _get_image_load_msg(
        _pic_path: String
    ) {
        // Builds a ChatModel marked as the user's own and still loading, then adds it to the
        // fragment with no server round trip. Missing ids become "0", a missing head becomes "",
        // and a missing name gets a fixed default.
        val model = ChatModel()
        model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        // A picture placeholder has no text; the local image path goes into _msg_path.
        model._msg_content = ""
        model._msg_mine = true
        model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        model._msg_date = DateFormatUtil()._get_time_4(Date())
        model._msg_type = ChatMsgType._CHAT_PIC
        model._msg_path = _pic_path
        model._msg_load = true

        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(model))
    }

    private fun _get_file_load_msg(
        _pic_path: String
    ) {
        // Same fields as the picture placeholder, with a fixed status text as content and the
        // picked file's path in _msg_path.
        val model = ChatModel()
        model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._msg_content = "文件发送中..."
        model._msg_mine = true
        model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        model._msg_date = DateFormatUtil()._get_time_4(Date())
        model._msg_type = ChatMsgType._CHAT_FILE
        model._msg_path = _pic_path
        model._msg_load = true

        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(model))
    }

    private fun _get_voice_load_msg(
        _pic_path: String
    ) {
        // Here _pic_path holds the recorded audio file; the content is a fixed status text.
        val model = ChatModel()
        model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._msg_content = "发送中..."

        model._msg_mine = true
        model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        model._msg_date = DateFormatUtil()._get_time_4(Date())
        model._msg_type = ChatMsgType._CHAT_VOICE
        model._msg_path = _pic_path
        model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(model))

    }

    private fun _get_text_load_msg(
        _message: String
    ) {
        // The typed text is the content, and _msg_path stays empty.
        val model = ChatModel()
        model._app_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._send_user_id = get_app_context()?.let { get_un_id(it) } ?: "0"
        model._msg_content = _message
        model._msg_mine = true
        model._user_head = get_app_context()?.let { get_user_head(it) } ?: ""
        model._user_name = get_app_context()?.let { get_user_name(it) } ?: "暂无名称"
        model._msg_date = DateFormatUtil()._get_time_4(Date())
        model._msg_type = ChatMsgType._CHAT_TXT
        model._msg_path = ""
        model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(model))
    }

    /**
     * Called by the recorder when recording stops. A null path sends nothing and shows no toast.
     */
    override fun onStop(_file_path: String?) {
        Log.e("voice_path", _file_path ?: "")
        if (_file_path != null) {
            Log.e("voice_path", _file_path)
            // Recordings of 1000 ms or less get a toast and nothing is sent. The length is whole
            // seconds by integer division: 2500 ms gives 2, 1999 ms gives 1.
            if (_recoder_result_time > 1000) {
                Log.e("voice_path", _file_path)
                _base_msg_type = 2
                _base_file_path = _file_path
                _base_voice_length = _recoder_result_time / 1000
                // Raised before the upload starts, as in onActivityResult, to hold off polling.
                _send_cache_count++
                _file_upload_result = false
                _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(arrayListOf(_file_path))
                _get_voice_load_msg(_file_path)
            } else {
                _hzkj_toast_error(this, "说话时间太短")
            }
        }
    }

    override fun onUpdate(_double: Double, _time: Long) {
        // The level is truncated to an int for the dialog; the elapsed time is measured here from
        // _recoder_start_time instead of using _time.
        _recoder_dialog?.setLevel(_double.toInt())
        _recoder_result_time = System.currentTimeMillis() - _recoder_start_time
        _recoder_dialog?.setTime(_recoder_result_time)
    }

    /**
     * 方法处理
     */
    private fun _click_input() {
        // The _click_* methods switch the bottom bar between text, face panel, select panel and
        // hold-to-talk by setting visibilities; in the text modes the send button follows whether
        // the input holds text, as the watcher does.
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    /**
     * Toggles the face panel and hides the select panel, closing the keyboard but keeping the
     * input focused, so faces appended by the broadcast land there.
     */
    private fun _click_face() {
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_input.isCursorVisible = true
        _chat_bottom_input.isFocusable = true
        _chat_bottom_input.isFocusableInTouchMode = true
        _chat_bottom_input.requestFocus()
        if (_chat_bottom_face_layout.visibility == View.VISIBLE) {
            _chat_bottom_face_layout.visibility = View.GONE
        } else {
            _chat_bottom_face_layout.visibility = View.VISIBLE
        }
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    /**
     * Like _click_face, but toggles the picture, camera and file panel and hides the face panel.
     */
    private fun _click_select() {
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_input.isCursorVisible = true
        _chat_bottom_input.isFocusable = true
        _chat_bottom_input.isFocusableInTouchMode = true
        _chat_bottom_input.requestFocus()

        _chat_bottom_face_layout.visibility = View.GONE
        if (_chat_bottom_select_layout.visibility == View.VISIBLE) {
            _chat_bottom_select_layout.visibility = View.GONE
        } else {
            _chat_bottom_select_layout.visibility = View.VISIBLE
        }
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            _chat_bottom_send.visibility = View.VISIBLE
        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }


    /**
     * Hides the text input, both panels and the send button, and shows the hold-to-talk view that
     * the touch listener handles.
     */
    private fun _click_voice() {
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        _chat_bottom_input.visibility = View.GONE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.GONE
        _chat_bottom_keyboard_icon.visibility = View.VISIBLE
        _chat_bottom_send.visibility = View.GONE
        _chat_bottom_input_voice.visibility = View.VISIBLE
    }

    /**
     * Returns to text mode; the keyboard opens again only when the input already holds text, and
     * otherwise stays closed.
     */
    private fun _click_keyboard() {
        KeyBoardUtil._close_key_board(this, _chat_bottom_input)
        _chat_bottom_input.visibility = View.VISIBLE
        _chat_bottom_face_layout.visibility = View.GONE
        _chat_bottom_select_layout.visibility = View.GONE
        _chat_bottom_voice_icon.visibility = View.VISIBLE
        _chat_bottom_keyboard_icon.visibility = View.GONE
        if (_chat_bottom_input.text.isNotEmpty()) {
            KeyBoardUtil._open_key_board(this, _chat_bottom_input)
            _chat_bottom_input.isCursorVisible = true
            _chat_bottom_input.isFocusable = true
            _chat_bottom_input.isFocusableInTouchMode = true
            _chat_bottom_input.requestFocus()
            _chat_bottom_send.visibility = View.VISIBLE

        } else {
            _chat_bottom_send.visibility = View.GONE
        }
        _chat_bottom_input_voice.visibility = View.GONE
    }

    /**
     * 广播处理
     */
    private val _br_play_voice = object : BroadcastReceiver() {
        // A null intent or missing extra counts as not playing, which lets polling resume.
        override fun onReceive(context: Context?, _intent: Intent?) {
            _play_voice = _intent?.getBooleanExtra("_play", false) ?: false
        }
    }

    private val _br_face = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // Appends the face text to the input; setText fires the watcher, which moves the
            // cursor to the end and shows the send button.
            _chat_bottom_input.setText(
                _chat_bottom_input.text.toString() + (_intent?.getStringExtra(
                    "_chat_face_model"
                ) ?: "")
            )
        }
    }

    private val _br_close_bottom = object : BroadcastReceiver() {
        // Closes the keyboard and both panels; the input and hold-to-talk views keep their current
        // visibility.
        override fun onReceive(context: Context?, _intent: Intent?) {
            KeyBoardUtil._close_key_board(
                this@ChatGroupListActivity,
                _chat_bottom_input
            )
            _chat_bottom_face_layout.visibility = View.GONE
            _chat_bottom_select_layout.visibility = View.GONE
        }
    }

    /**
     * 环信消息
     */
    private fun _init_hy_chat() {
        // Marks every message in the _un_id conversation as read. It runs on create and again in
        // finish, so messages that arrived while the screen was open are marked too.
        if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() != null) {
            val conversation =
                EMClient.getInstance().chatManager().getConversation(
                    intent.getStringExtra("_un_id")
                )
            conversation?.markAllMessagesAsRead()
        }
    }

    /**
     * Kept so that onDestroy removes the same listener instance it registered.
     */
    private var _hy_listener: EMMessageListener? = null

    private fun _init_hy_chat_listener() {
        // Only onMessageReceived does anything; recall, change, CMD, read and delivery events are
        // ignored.
        _hy_listener = object : EMMessageListener {
            override fun onMessageRecalled(p0: MutableList<EMMessage>?) {
            }

            override fun onMessageChanged(p0: EMMessage?, p1: Any?) {
            }

            override fun onCmdMessageReceived(p0: MutableList<EMMessage>?) {
            }

            override fun onMessageRead(p0: MutableList<EMMessage>?) {
            }

            override fun onMessageDelivered(p0: MutableList<EMMessage>?) {
            }

            override fun onMessageReceived(msgs: MutableList<EMMessage>?) {
                // Refreshes only when no send is pending; unlike polling, it does not check
                // _play_voice.
                if (_send_cache_count <= 0) {
                    _chat_list_fragment_model?._activity_refresh_data()
                }
            }
        }
        // Registered on each create and removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(_hy_listener)
        _send_hy_cmd_message("1")
    }

    /**
     * All three must be non-empty: the logged-in un_id, the _un_id extra used as the Hyphenate
     * target, and the _group_id extra used for the server record.
     */
    private fun _check_user(): Boolean {
        return (get_app_context()?.let { get_un_id(it) }
                ?: "").isNotEmpty() && (intent.getStringExtra("_un_id") ?: "").isNotEmpty() && (intent.getStringExtra(
            "_group_id"
        ) ?: "").isNotEmpty()
    }

    /**
     * Marks messages read and sends the CMD type "3" before closing. finish can run before
     * onDestroy, so receivers are unregistered here, and the _br_tag guard makes onDestroy skip
     * them.
     */
    override fun finish() {
        _init_hy_chat()
        _send_hy_cmd_message("3")
        KeyBoardUtil._close_key_board(
            this,
            _chat_bottom_input
        )
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
        }
        super.finish()
    }

    /**
     * Covers destruction without finish(), such as a configuration change; the Hyphenate listener
     * is removed only here.
     */
    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
        }
        EMClient.getInstance().chatManager().removeMessageListener(_hy_listener)
        super.onDestroy()
    }
}
