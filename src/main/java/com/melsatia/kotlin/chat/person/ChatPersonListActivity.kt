/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "_un_id" extra. Each text,
 * emoji, picture, file or voice message is added at once as a local loading row in the embedded
 * ChatPersonListFragment, stored through the chat presenter and sent through the EMClient chat
 * manager. Text goes out directly. Media is uploaded first, then registered with _insert_file, and
 * only that insert callback calls _send_messsage, which reads the type and path that
 * onActivityResult or onStop left in the shared _base_* fields. _send_cache_count and _play_voice
 * pause a background loop that otherwise refreshes the fragment every 5 seconds.
 */
package com.melsatia.kotlin.chat.person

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.config.PictureConfig
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.luck.picture.lib.entity.LocalMedia

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_chat_face_list
import hzkj.hzkj_data_library.base.global._presenter_chat_person_result
import hzkj.hzkj_data_library.base.global._presenter_upload
import hzkj.hzkj_data_library.base.global.get_app_context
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

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * Every presenter, upload and recorder callback it implements runs on this activity, so they all
 * read and write the same fields declared below rather than passing state between one another.
 */
class ChatPersonListActivity : BaseActivity(),
    ViewBaseResultInterface,
    ViewChatFaceListInterface,
    View.OnClickListener,
    AudioRecoderUtils.OnAudioStatusUpdateListener,
    ViewBaseUploadInterface{

    /**
     * Counts sends in flight. The send button, a picked picture or file and an accepted voice
     * recording each add one. _get_base_result or a failed upload step removes it. It is read on
     * the doAsync background thread and written on the main thread.
     */
    @Volatile
    var _send_cache_count = 0

    /**
     * Mirrors the "_play" extra of the latest "_play_voice" broadcast, which defaults to false.
     * While it is true the polling loop skips its refresh.
     */
    @Volatile
    var _play_voice = false

    /**
     * Selects the EMMessage factory in _send_messsage. It is also handed by property reference to
     * the upload presenter together with _base_file_path and _base_voice_length.
     */
    private var _base_msg_type: Int = 0//0为文字 1为图片 2为语音 3为文件

    /**
     * Created only after a successful face-list result, so it stays null while the face panel has
     * no data.
     */
    private var _adapter_face: ChatFaceAdpater? = null

    /**
     * Found in _init_view. All refreshes and local preview rows go through it with ?., so those
     * calls do nothing while it is null.
     */
    private var _chat_list_fragment_model: ChatPersonListFragment? = null

    private var _recoder_dialog: AudioRecoderDialog? = null

    private var _recoder_util: AudioRecoderUtils? = null

    /**
     * Wall-clock time of the ACTION_DOWN that started recording. onUpdate subtracts it from the
     * current time to get the elapsed milliseconds.
     */
    private var _recoder_start_time: Long = 0

    /**
     * Elapsed recording time in ms as of the latest onUpdate. onStop sends only when it is above
     * 1000.
     */
    private var _recoder_result_time: Long = 0

    /**
     * True while the three broadcast receivers are registered. Whichever of finish or onDestroy
     * runs first clears it.
     */
    private var _br_tag = true

    /**
     * Request code for the system file chooser, matched in onActivityResult.
     */
    private val _reqest_file_result_code = 1234

    /**
     * Kept so that onDestroy removes the same listener instance that was added.
     */
    private var _hy_msg_listener: EMMessageListener? = null

    /**
     * The conversation is marked read before the views exist. Receivers are registered last and
     * unregistered once, in finish or in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // _init_view hands the layout to _init_action before any findViewById call. The bottom-bar
        // and recorder setup that follow look up views from that layout, so they must come after
        // it.
        super.onCreate(savedInstanceState)
        _init_hy_chat()
        _init_hy_chat_listener()
        _init_view()
        _init_chat_bottom_view()
        _init_recoder()
        // Each receiver is registered by action name through BroadCastUtil and unregistered
        // through the same helper, guarded by _br_tag.
        BroadCastUtil.getIns(this)._get_broadcast("_close_bottom", _br_close_bottom)
        BroadCastUtil.getIns(this)._get_broadcast("_GET_CHAT_FACE_NAME", _br_face)
        BroadCastUtil.getIns(this)._get_broadcast("_play_voice", _br_play_voice)
    }

    private val _br_play_voice : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            _play_voice = _intent?.getBooleanExtra("_play", false) ?: false
        }

    }

    /**
     * Appends the emoji text from the "_chat_face_model" extra to the end of the input, or nothing
     * when the extra is missing. The setText fires onTextChanged, which moves the cursor to the
     * end and shows the send button.
     */
    private val _br_face: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            findViewById<EditText>(R.id._chat_bottom_input).setText(
                findViewById<EditText>(
                    R.id._chat_bottom_input
                ).text.toString() + (intent?.getStringExtra("_chat_face_model") ?: "")
            )
        }
    }

    /**
     * Hides the keyboard and both bottom panels. It leaves the voice/keyboard mode icons as they
     * were.
     */
    private val _br_close_bottom: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            KeyBoardUtil._close_key_board(
                this@ChatPersonListActivity,
                findViewById<EditText>(R.id._chat_bottom_input)
            )
            findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
                View.GONE
            findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
                View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.base_report_menu, menu)
        return true
    }

    /**
     * The report item only shows a confirmation toast. The call still falls through to the
     * superclass, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_report -> {
                _hzkj_toast(this, "举报成功")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The title comes from "_user_name". The fragment's _sendee gets the same "_un_id" that
     * messages are addressed to. The as cast throws if the fragment is not in the layout.
     */
    private fun _init_view() {
        _init_action(R.layout.activity_chat_person_list_layout_kt)
        findViewById<TextView>(R.id._action_title).text = this.intent.getStringExtra("_user_name")
        _chat_list_fragment_model = supportFragmentManager.findFragmentById(R.id._chat_list_fragment) as ChatPersonListFragment
        _chat_list_fragment_model?._sendee = this.intent.getStringExtra("_un_id")
        _presenter_chat_face_list(this, "_kinder")._get_chat_face_list()
        _get_person_chat_data()
    }

    /**
     * The finishing and destroyed checks run once per cycle, so the background loop can sleep up
     * to 5 s after the activity has ended before it exits.
     */
    private fun _get_person_chat_data() {
        //无待发送消息且未播放语音时，每5秒刷新一次列表
        doAsync {
            while (!this@ChatPersonListActivity.isFinishing && !this@ChatPersonListActivity.isDestroyed) {
                // The list is refreshed only when nothing is waiting to be sent and no voice is
                // playing. The loop itself keeps running, checking again every 5000 ms until the
                // activity is finishing or destroyed.
                if (_send_cache_count <= 0 && _play_voice == false) {
                    // The refresh is posted to the main thread because the fragment updates its
                    // views.
                    uiThread{
                        _get_data()
                    }
                }
                Thread.sleep(5000)
            }
        }
    }

    /**
     * Also called right after a successful send result, without waiting for the next poll.
     */
    fun _get_data(){
        _chat_list_fragment_model?._activity_refresh_data()
    }

    /**
     * The recorder utility reports to this activity, through onUpdate while recording and through
     * onStop with the resulting file.
     */
    private fun _init_recoder() {
        _recoder_dialog = AudioRecoderDialog(this)
        _recoder_dialog?.setShowAlpha(0.98f)

        _recoder_util = AudioRecoderUtils()
        _recoder_util?.setOnAudioStatusUpdateListener(this)
    }

    /**
     * All tap listeners route to onClick. The hold-to-talk button uses a touch listener instead.
     */
    private fun _init_chat_bottom_view() {
        findViewById<EditText>(R.id._chat_bottom_input).setOnClickListener(this)
        findViewById<ImageView>(R.id._chat_bottom_face_icon).setOnClickListener(this)
        findViewById<ImageView>(R.id._chat_bottom_add_icon).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._chat_bottom_picture_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._chat_bottom_camera_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id._chat_bottom_file_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id._chat_bottom_voice_icon).setOnClickListener(this)
        findViewById<ImageView>(R.id._chat_bottom_keyboard_icon).setOnClickListener(this)
        findViewById<TextView>(R.id._chat_bottom_send).setOnClickListener(this)
        // Press and hold records audio. ACTION_DOWN first asks for audio permission, and asks for
        // storage only if audio returned true. Recording starts only when both return true.
        // ACTION_UP stops the recorder and dismisses the dialog in every case.
        findViewById<TextView>(R.id._chat_bottom_input_voice).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(_view: View?, _event: MotionEvent?): Boolean {
                if (_event?.action == MotionEvent.ACTION_UP) {
                    _recoder_util?.stopRecord()
                    _recoder_dialog?.dismiss()
                }
                if (_event?.action == MotionEvent.ACTION_DOWN) {
                    var _request_list = ArrayList<String>()
                    _request_list.add(Manifest.permission.RECORD_AUDIO)
                    if (PermissionUtil._request(
                            this@ChatPersonListActivity,
                            _request_list,
                            "聊天",
                            "语音"
                        ) && PermissionUtil._request_file(
                            this@ChatPersonListActivity,
                            "聊天", "存储"
                        )
                    ) {
                        _recoder_start_time = System.currentTimeMillis()
                        // The difference is about zero here, so the dialog's timer starts from
                        // zero for each new recording.
                        _recoder_dialog?.setTime(System.currentTimeMillis() - _recoder_start_time)
                        _recoder_util?.startRecord()
                        _recoder_dialog?.showAtLocation(_view, Gravity.CENTER, 0, 0)
                    }
                }
                // Consuming every event is what keeps ACTION_UP coming to this listener after
                // ACTION_DOWN.
                return true
            }
        })
        findViewById<EditText>(R.id._chat_bottom_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(
                _param_text: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Keeps the cursor at the end after every change, including emoji appends. After
                // the input is cleared the length is 0.
                findViewById<EditText>(R.id._chat_bottom_input).setSelection(_param_text?.length ?: 0)
                // The send button is shown only while there is text. Clearing the input after a
                // send therefore hides it again.
                if (_param_text == null || _param_text.length == 0) {
                    findViewById<TextView>(R.id._chat_bottom_send).visibility =
                        View.GONE
                } else {
                    findViewById<TextView>(R.id._chat_bottom_send).visibility =
                        View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
    }

    /**
     * Receives the result of _insert_chat_person_info for every message type, since _send_messsage
     * creates that presenter with this activity as its view.
     */
    override fun _get_base_result(
        _result: Boolean,
        _interface_name: String,
        _message: String?,
        _other: HashMap<String, Any>?
    ) {
        if (_result){
            Log.e("_send_cache_count",_send_cache_count.toString())
            // On success the pending count is not lowered at once but 3000 ms later, so the
            // 5-second poll stays paused a little longer after a send. On failure it is lowered
            // immediately. Either way every increment made when a send starts is matched by one
            // decrement, here or where an upload step fails.
            Handler().postDelayed(object : Runnable{
                override fun run() {
                    _send_cache_count--
                }

            },3000)
            Log.e("_send_cache_count",_send_cache_count.toString())
            // Refreshes at once even though the pending count, and with it the poll pause, drops
            // only 3000 ms later.
            _get_data()
        }else{
            // A failed store shows an error toast. The EMMessage has already been handed to
            // EMClient by then.
            _send_cache_count--
            _hzkj_toast_error(this, "发送失败")
        }

    }

    /**
     * Sets up a 7-column face grid with spacing 15 including edges. A failed result leaves the
     * panel without an adapter.
     */
    override fun _get_chat_face_list(_result: Boolean, _interface_name: String, _model: java.util.ArrayList<FaceModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            findViewById<RecyclerView>(R.id._chat_bottom_face_recycle).layoutManager = GridLayoutManager(this, 7)
            findViewById<RecyclerView>(R.id._chat_bottom_face_recycle).addItemDecoration(GridSpacingItemDecoration(7, 15, true))
            _adapter_face = ChatFaceAdpater(this, _model, R.layout.activity_chat_face_item_layout)
            findViewById<RecyclerView>(R.id._chat_bottom_face_recycle).adapter = _adapter_face
        }
    }

    /**
     * Set to false when an upload starts and back to true when the insert step returns a model.
     */
    private var _file_upload_result = true

    /**
     * Local path of the media being sent. _send_messsage builds the EMMessage from it, while the
     * uploaded path becomes the stored record's saying.
     */
    private var _base_file_path = ""

    /**
     * Voice length in whole seconds, with 1 as the starting value. It is narrowed to Int for
     * createVoiceSendMessage.
     */
    private var _base_voice_length = 1L

    /**
     * Second upload step. The decision rests only on the returned model: when msg and obj are
     * present, the file_path of the first entry is sent as the saying, or "" if that entry is
     * null. A missing model, msg or obj only lowers the pending count, with no toast.
     */
    override fun _get_base_insert_upload_result(
        _result: Boolean,
        _file_model: InsertFileModel?,
        _error: String
    ) {
        if (_file_model != null && _file_model.msg != null && _file_model.msg.obj != null) {
            _file_upload_result = true
            // _base_msg_type is read at this point, after the upload presenter has had the chance
            // to set it through its property reference.
            _send_messsage(_base_msg_type, _file_model.msg.obj.get(0)?.file_path ?: "")
        } else {
            _send_cache_count--
        }
    }

    /**
     * First upload step. On success the uploaded FileModels are registered through a new presenter
     * built without the property references. On failure the pending count is lowered silently.
     */
    override fun _get_base_upload_result(
        _result: Boolean,
        _success_file_path: ArrayList<FileModel>,
        _error: String
    ) {
        if (_result) {
            _presenter_upload(this)._insert_file(_success_file_path)
        } else {
            _send_cache_count--
        }
    }

    /**
     * Upload progress is ignored, and the preview row keeps its loading state until the list is
     * refreshed.
     */
    override fun _get_base_upload_param(_index: Int, _progress: Int) {

    }

    /**
     * resultCode is not checked. An empty pick list or an unresolved file path returns early,
     * which also skips super.onActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //图片选择结果返回
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            var _result_list = CameraUtil()._get_result(data)
            if (_result_list == null || _result_list.isEmpty()) {
                return
            }
            _file_upload_result = false
            var _modelview = ArrayList<LocalMedia>()
            _modelview.addAll(_result_list)
            _base_msg_type = 1//图片
            // The message type and path are kept in shared fields, which the upload sets back to
            // its own values when its files are registered. Only the first picked item feeds the
            // path and the local preview.
            _base_file_path = _modelview[0].path
            // Counted before the upload starts, so the poll stays paused across both upload steps.
            _send_cache_count++
            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(
                PickResConvertUtil._get_local_media_to_path(
                    _modelview
                )
            )
            // The local preview uses the device path, so it appears before any upload finishes.
            _get_image_load_msg(_modelview[0].path)
        }
        //文件上传返回
        else if (requestCode == _reqest_file_result_code) {
            // data or its uri may be null. A path that FileUriUtil cannot resolve to something
            // non-empty ends the method early.
            var uri = data?.data
            var file_path : String? = FileUriUtil.getFileAbsolutePath(this,uri)
            if (file_path == null || file_path.isEmpty()){
                return
            }
            _base_file_path = file_path
            _send_cache_count++
            _file_upload_result = false
            Log.e("file_path",file_path)
            _base_msg_type = 3//文件
            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(arrayListOf(file_path))
            _get_file_load_msg(file_path)

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Every tap, including plain panel toggles, first needs both the user's own un_id and the
     * peer's "_un_id" to be non-empty. Otherwise only an error toast is shown.
     */
    override fun onClick(v: View?) {
        if (!_check_user()) {
            _hzkj_toast_error(this, "缺少聊天配置，请联系管理人员")
            return
        }
        when (v?.id) {
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_input -> {
                _click_input()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_face_icon -> {
                _click_face()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_add_icon -> {
                _click_select()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_picture_layout -> {
                // The picker and camera results come back through onActivityResult, which handles
                // only PictureConfig.CHOOSE_REQUEST and _reqest_file_result_code.
                CameraUtil()._get_image_picker(this, 1, 1)
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_camera_layout -> {
                CameraUtil()._get_image_camera(this, 1, 1)
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_file_layout -> {
                // Uses _reqest_file_result_code so that onActivityResult can tell the chosen file
                // apart from picture results.
                FileSystemOpenUtil()._open_system_file(this, _reqest_file_result_code)
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_voice_icon -> {
                _click_voice()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_keyboard_icon -> {
                _click_keyboard()
            }
            com.hzkj.pro.hzkj_android_data.R.id._chat_bottom_send -> {
                // The count is raised before sending, and _get_base_result lowers it. The input is
                // read twice before it is cleared, and clearing it hides the send button through
                // the TextWatcher.
                _send_cache_count++
                _send_messsage(0, findViewById<EditText>(R.id._chat_bottom_input).text.toString())
                _get_text_load_msg(findViewById<EditText>(R.id._chat_bottom_input).text.toString())
                findViewById<EditText>(R.id._chat_bottom_input).setText("")
            }
        }
    }

    /**
     * Follows two separate paths: a JSON record stored through the chat presenter, whose outcome
     * arrives in _get_base_result, and an EMMessage sent through EMClient, whose outcome stays in
     * the status callback and never touches _send_cache_count. A missing "_un_id" or own un_id is
     * stored as "0".
     */
    private fun _send_messsage(_param_msg_type: Int, _param_saying: String) {
        Log.e("_presenter_insert","_presenter_insert")
        _presenter_chat_person_result(this,"_kinder")._insert_chat_person_info(JSONObject(mapOf<String,Any>(
                "msg_type" to _param_msg_type,
                "sendee" to (this.intent.getStringExtra("_un_id") ?: "0"),
                "un_id" to (get_app_context()?.get_un_id() ?: "0"),
                "saying" to (_param_saying ?: ""),
                "send_date" to DateFormatUtil()._get_time_4(Date())
        )).toString())
        // Type 0 and any unknown type build a text message from the saying. Type 1 builds an image
        // from _base_file_path without the original image. Type 2 builds voice with
        // _base_voice_length seconds. Type 3 builds a file from _base_file_path.
        val message: EMMessage?
        when(_param_msg_type){
            0->
                //创建发送消息
                message = EMMessage.createTxtSendMessage(_param_saying, this.intent.getStringExtra("_un_id"))
            1->
                //创建发送消息
                message = EMMessage.createImageSendMessage(_base_file_path, false,this.intent.getStringExtra("_un_id"))
            2->{
                //创建发送消息
                message = EMMessage.createVoiceSendMessage(_base_file_path,_base_voice_length.toInt(),this.intent.getStringExtra("_un_id"))
            }
            3->{
                //创建发送消息
                message = EMMessage.createFileSendMessage(_base_file_path,this.intent.getStringExtra("_un_id"))
            }
            else ->
                //创建发送消息
                message = EMMessage.createTxtSendMessage(_param_saying, this.intent.getStringExtra("_un_id"))
        }
        // Push title and content for offline delivery, attached below as em_apns_ext. Failures
        // from put are ignored and leave the object partly filled.
        var apnsExt = JSONObject()
        try {
            apnsExt.put("em_push_name", "学前教育管理平台软件消息提示")
            apnsExt.put("em_push_content", "您有一条未读消息")
        } catch (ig: Exception) {
        }

        if (message != null) {
            message.setAttribute("em_apns_ext",apnsExt)

            // em_force_notification asks the push service to notify even when the receiver would
            // otherwise suppress it.
            message.setAttribute("em_force_notification",true)

            // Sender identity attributes taken from the app context, which the receiving side can
            // show without a profile lookup.
            message.setAttribute("ChatUnId",get_app_context()?.get_un_id())

            message.setAttribute("ChatUserNick",get_app_context()?.get_user_name())

            message.setAttribute("ChatUserPic",get_app_context()?.get_user_head())

            message.setAttribute("ChatUser_id",get_app_context()?.get_user_id())

            message.setAttribute(
                "webChatType",
                "12"
            )

            //发送消息
            message.setMessageStatusCallback(object : EMCallBack {
                override fun onSuccess() {

                }

                override fun onError(i: Int, s: String) {
                    try {
                        EMClient.getInstance().login(get_app_context()?.get_un_id(),"YOUR_EM_PASSWORD",object : EMCallBack {
                            override fun onSuccess() {}
                            override fun onError(i: Int, s: String) {}
                            override fun onProgress(i: Int, s: String) {}
                        })
                    }catch (e : Exception){}
                }

                override fun onProgress(i: Int, s: String) {

                }
            })
            // Returns at once. The outcome is reported only through the status callback set above.
            EMClient.getInstance().chatManager().sendMessage(message)
        }
    }

    /**
     * Builds the local pending row shown while an image is sent. The four _get_*_load_msg builders
     * differ only in content text, message type and path. Each marks the row as mine and loading,
     * fills the sender from the app context with "0" and "" fallbacks, and stamps it with the
     * current time.
     */
    private fun _get_image_load_msg(_pic_path: String) {
        val _model = ChatModel()
        _model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._msg_content = ""
        _model._msg_mine = true
        _model._user_head = get_app_context()?.get_user_head() ?: ""
        _model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_PIC
        _model._msg_path = _pic_path//存放位置
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * File row variant. It keeps the local path so the row can point at the file being uploaded.
     */
    private fun _get_file_load_msg(_pic_path: String) {
        val _model = ChatModel()
        _model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._msg_content = "文件发送中..."
        _model._msg_mine = true
        _model._user_head = get_app_context()?.get_user_head() ?:""
        _model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_FILE
        _model._msg_path = _pic_path//存放位置
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * Voice row variant, with the recorded file path as its path.
     */
    private fun _get_voice_load_msg(_pic_path: String) {
        val _model = ChatModel()
        _model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._msg_content = "发送中..."
        _model._msg_mine = true
        _model._user_head = get_app_context()?.get_user_head() ?: ""
        _model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_VOICE
        _model._msg_path = _pic_path//存放位置
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * Text row variant, with the typed text as content and an empty path.
     */
    private fun _get_text_load_msg(_message: String) {
        val _model = ChatModel()
        _model._app_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._send_user_id = get_app_context()?.get_un_id() ?: "0"
        _model._msg_content = _message
        _model._msg_mine = true
        _model._user_head = get_app_context()?.get_user_head() ?: ""
        _model._user_name = get_app_context()?.get_user_name() ?: "暂无名称"
        _model._msg_date = DateFormatUtil()._get_time_4(Date())
        _model._msg_type = ChatMsgType._CHAT_TXT
        _model._msg_path = ""//存放位置
        _model._msg_load = true
        _chat_list_fragment_model?._activity_add_local_data(arrayListOf(_model))
    }

    /**
     * Called by the recorder with the finished file. A null path ends here without a toast.
     */
    override fun onStop(_file_path: String?) {
        Log.e("voice_path",_file_path ?: "")
        if (_file_path == null){
            return
        }
        Log.e("voice_path",_file_path)

        //录音时间判断 大于一秒发送 小于一秒提示
        if (_recoder_result_time > 1000) {
            Log.e("voice_path",_file_path)
            _base_msg_type = 2//语音
            _base_file_path = _file_path
            // Integer division truncates, so 2700 ms becomes 2 seconds and 1999 ms becomes 1.
            _base_voice_length = _recoder_result_time / 1000
            _send_cache_count++
            _file_upload_result = false
            _presenter_upload(this, ::_base_msg_type, ::_base_file_path, ::_base_voice_length)._upload_file(arrayListOf(_file_path))
            _get_voice_load_msg(_file_path)
        } else {
            _hzkj_toast_error(this, "说话时间太短")
        }

    }

    /**
     * The level is truncated to Int for the dialog. The _time argument is not used, and elapsed
     * time comes from the wall clock against _recoder_start_time.
     */
    override fun onUpdate(_double: Double, _time: Long) {
        _recoder_dialog?.setLevel(_double.toInt())
        _recoder_result_time = System.currentTimeMillis() - _recoder_start_time
        _recoder_dialog?.setTime(_recoder_result_time)
    }

    /**
     * Switches to text mode without opening the keyboard. Both panels and the hold-to-talk button
     * are hidden, and the send button follows whether the input has text.
     */
    private fun _click_input() {
        findViewById<EditText>(R.id._chat_bottom_input).visibility =
            View.VISIBLE
        findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
            View.GONE
        findViewById<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (findViewById<EditText>(R.id._chat_bottom_input).text.length > 0) {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.GONE
        }
        findViewById<TextView>(R.id._chat_bottom_input_voice).visibility =
            View.GONE
    }

    /**
     * Toggles the emoji panel and closes the select panel. The keyboard is closed, but the input
     * keeps focus so that appended emoji show at its cursor.
     */
    private fun _click_face() {
        KeyBoardUtil._close_key_board(
            this,
            findViewById<EditText>(R.id._chat_bottom_input)
        )
        findViewById<EditText>(R.id._chat_bottom_input).visibility =
            View.VISIBLE
        findViewById<EditText>(R.id._chat_bottom_input).setCursorVisible(true)// 再次点击后获得焦点
        findViewById<EditText>(R.id._chat_bottom_input).setFocusable(true)
        findViewById<EditText>(R.id._chat_bottom_input).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id._chat_bottom_input).requestFocus()
        if (findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
                View.GONE
        } else {
            findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
                View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
            View.GONE
        findViewById<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (findViewById<EditText>(R.id._chat_bottom_input).text.length > 0) {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.GONE
        }
        findViewById<TextView>(R.id._chat_bottom_input_voice).visibility =
            View.GONE
    }

    /**
     * The same steps as _click_face, except that it toggles the select panel (picture, camera,
     * file) and always closes the emoji panel.
     */
    private fun _click_select() {
        KeyBoardUtil._close_key_board(
            this,
            findViewById<EditText>(R.id._chat_bottom_input)
        )
        findViewById<EditText>(R.id._chat_bottom_input).visibility =
            View.VISIBLE
        findViewById<EditText>(R.id._chat_bottom_input).setCursorVisible(true)// 再次点击后获得焦点
        findViewById<EditText>(R.id._chat_bottom_input).setFocusable(true)
        findViewById<EditText>(R.id._chat_bottom_input).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id._chat_bottom_input).requestFocus()
        findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
            View.GONE
        if (findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
                View.GONE
        } else {
            findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
                View.VISIBLE
        }
        findViewById<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (findViewById<EditText>(R.id._chat_bottom_input).text.length > 0) {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.GONE
        }
        findViewById<TextView>(R.id._chat_bottom_input_voice).visibility =
            View.GONE
    }

    /**
     * Switches to voice mode: the input, both panels and the send button are hidden, and the
     * hold-to-talk button and keyboard icon are shown.
     */
    private fun _click_voice() {
        KeyBoardUtil._close_key_board(
            this,
            findViewById<EditText>(R.id._chat_bottom_input)
        )
        findViewById<EditText>(R.id._chat_bottom_input).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
            View.GONE
        findViewById<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.GONE
        findViewById<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.VISIBLE
        findViewById<TextView>(R.id._chat_bottom_send).visibility =
            View.GONE
        findViewById<TextView>(R.id._chat_bottom_input_voice).visibility =
            View.VISIBLE
    }

    /**
     * Returns to text mode. The keyboard is closed first and reopened with focus only if the input
     * already has text. Otherwise the send button stays hidden.
     */
    private fun _click_keyboard() {
        KeyBoardUtil._close_key_board(
            this,
            findViewById<EditText>(R.id._chat_bottom_input)
        )
        findViewById<EditText>(R.id._chat_bottom_input).visibility =
            View.VISIBLE
        findViewById<RelativeLayout>(R.id._chat_bottom_face_layout).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id._chat_bottom_select_layout).visibility =
            View.GONE
        findViewById<ImageView>(R.id._chat_bottom_voice_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id._chat_bottom_keyboard_icon).visibility = View.GONE
        if (findViewById<EditText>(R.id._chat_bottom_input).text.length > 0) {
            KeyBoardUtil._open_key_board(
                this,
                findViewById<EditText>(R.id._chat_bottom_input)
            )
            findViewById<EditText>(R.id._chat_bottom_input).setCursorVisible(true)// 再次点击后获得焦点
            findViewById<EditText>(R.id._chat_bottom_input).setFocusable(true)
            findViewById<EditText>(R.id._chat_bottom_input).setFocusableInTouchMode(true)
            findViewById<EditText>(R.id._chat_bottom_input).requestFocus()
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.VISIBLE
        } else {
            findViewById<TextView>(R.id._chat_bottom_send).visibility =
                View.GONE
        }
        findViewById<TextView>(R.id._chat_bottom_input_voice).visibility =
            View.GONE
    }

    /**
     * Marks every message in the peer's conversation as read. It is called from onCreate and again
     * from finish, so messages that arrive during the visit are also marked on leaving. A missing
     * conversation returns without doing anything.
     */
    private fun _init_hy_chat(){
        //获取当前会话并全部标记为已读
        if (EMClient.getInstance() != null && EMClient.getInstance().chatManager() != null) {
            val conversation: EMConversation? =
                EMClient.getInstance().chatManager().getConversation(this.intent.getStringExtra("_un_id"))
            if (conversation == null) {
                return
            }
            conversation.markAllMessagesAsRead()
        }
    }

    /**
     * Every callback is empty, so in this class received messages trigger nothing. The fragment is
     * refreshed only by the poll and by send results.
     */
    private fun _init_hy_chat_listener(){
        _hy_msg_listener = object : EMMessageListener {
            override fun onMessageReceived(messages: MutableList<EMMessage>?) {
                //收到消息
            }
            override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
                //收到透传消息
            }
            override fun onMessageRead(messages: MutableList<EMMessage>?) {
                //收到已读回执
            }
            override fun onMessageDelivered(message: MutableList<EMMessage>?) {
                //收到已送达回执
            }
            override fun onMessageChanged(message: EMMessage?, change: Any?) {
                //消息状态变动
            }
            override fun onMessageRecalled(messages: MutableList<EMMessage>?) {

            }
        }
        EMClient.getInstance().chatManager().addMessageListener(_hy_msg_listener)
    }

    /**
     * Nothing is requested up front. Audio and storage permissions are asked for at the moment
     * recording starts.
     */
    override fun _get_user_permission() {

    }

    /**
     * An empty array, so the base class has no permissions to request for this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /**
     * True only when both the user's own un_id and the peer's "_un_id" extra are non-empty, with
     * missing values treated as empty.
     */
    private fun _check_user() : Boolean{
        var un_id_self = get_app_context()?.get_un_id() ?: ""
        var un_id_user = this.intent.getStringExtra("_un_id") ?: ""
        if (un_id_self.length > 0 && un_id_user.length > 0){
            return true
        }
        return false
    }

    /**
     * Marks the conversation read and closes the keyboard before the activity finishes.
     */
    override fun finish() {
        _init_hy_chat()
        KeyBoardUtil._close_key_board(
            this,
            findViewById<EditText>(R.id._chat_bottom_input)
        )
        // finish can run more than once, and the flag makes sure the three receivers are
        // unregistered only once, here or in onDestroy.
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
        }
        super.finish()
    }

    /**
     * Unregisters the receivers when finish did not already do it, and removes the message
     * listener that _init_hy_chat_listener added.
     */
    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_close_bottom)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_face)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_play_voice)
        }
        _hy_msg_listener?.let { EMClient.getInstance().chatManager().removeMessageListener(it) }
        super.onDestroy()
    }
}
