/*
 * Shows a group chat's messages in a list that fills from the bottom, and turns each server record
 * into a ChatModel for ChatAdapter. A refresh calls the group-list presenter with the group id and
 * _page. The presenter replies through _get_chat_group_list, which converts the records and builds
 * the adapter on the first non-empty reply. On later replies it either replaces the list or passes
 * the page to the adapter as history. _activity_add_local_data appends messages supplied by the
 * host and scrolls to the last one, and pull-to-refresh stays enabled only while replies fill a
 * whole page.
 */
package com.melsatia.kotlin.chat.group

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_chat_group_list
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_kinder_domain
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatGroupListInterface
import hzkj.hzkj_data_library.ui.chat.ChatAdapter
import hzkj.hzkj_data_library.ui.chat.ChatClickListener
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.RecyclerViewIsBottom
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import java.util.Locale
import org.jetbrains.anko.startActivity

/**
 * Implements ViewChatGroupListInterface so the presenter obtained through
 * _presenter_chat_group_list(this) can report its results back into _get_chat_group_list.
 */
class ChatGroupListFragment : RecyclerFragment(), ViewChatGroupListInterface {

    /***********************************************************************************************
     * 属性参数
     ***********************************************************************************************/
    /**
     * 群组ID
     * */
    var _group_id: String? = null

    /**
     * 页码与数据列表
     * */
    var _page: Int = 0
    /**
     * Holds the converted messages of the latest reply. Each reply replaces it rather than
     * appending to it, while _activity_add_local_data rebuilds it from the adapter's current items
     * plus the new ones.
     */
    private var _data_list = arrayListOf<ChatModel>()

    /**
     * adapter
     * */
    private var _adapter: ChatAdapter? = null
    /**
     * Stays true until the first _get_data call, so the list setup there runs once for each
     * fragment instance.
     */
    private var _load_first = true

    /***********************************************************************************************
     * 生命周期
     ***********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /***********************************************************************************************
     * 刷新数据
     ***********************************************************************************************/
    override fun _get_data() {
        // With stackFromEnd, a list shorter than the screen is laid out against the bottom edge,
        // so the last item, where _scroll_bottom also points, starts out in view.
        if ( _load_first ){
            _load_first = false
            val _manager = LinearLayoutManager(activity)
            _manager.stackFromEnd = true
            _recycler_view.layoutManager = _manager
            _recycler_view?.isVerticalScrollBarEnabled = true
            (_recycler_view.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun _get_refresh() {
        // Pull-to-refresh does not advance _page here; the page number carried in the reply is
        // what _get_chat_group_list stores, and false is passed as the third argument.
        _presenter_chat_group_list(this)._get_chat_group_list_load(_group_id,_page,false)
    }

    /**
     * Left empty, so only the refresh path and _activity_refresh_data request data.
     */
    override fun _get_load() {
    }

    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * 刷新数据
     * */
    fun _activity_refresh_data(){
        // Restarts from page 0 and passes true as the third argument, unlike the pull-to-refresh
        // request in _get_refresh.
        _page = 0
        _presenter_chat_group_list(this)._get_chat_group_list_load(_group_id,_page,true)
    }

    /**
     * 接收本地数据
     * */
    fun _activity_add_local_data(_param_model : ArrayList<ChatModel>?){
        // A null list is ignored. For example, with 20 items shown and 1 new message, the merged
        // list holds 21 items, the adapter is refreshed with it and the view scrolls to index 20.
        // If no adapter exists yet, only _data_list grows, and the next reply replaces it.
        _param_model?.let {
            val _all = arrayListOf<ChatModel>()
            _all.addAll(_adapter?.mList ?: _data_list)
            _all.addAll(it)
            _data_list = _all
            _adapter?.refresh(_data_list)
            _scroll_bottom()
            Log.e("_recycler_view",_data_list.size.toString())
        }
    }



    /**
     * 滚动到底部
     *
     * */
    fun _scroll_bottom(){
        // With no adapter or an empty list this does nothing, which avoids calling
        // scrollToPosition(-1); otherwise it jumps to the last index.
        _adapter?.let {
            val _size = it.mList?.size?:0
            if ( _size > 0 ){
                _recycler_view?.scrollToPosition((_adapter?.mList?.size?:0)-1)
            }
        }
    }

    /***********************************************************************************************
     * 接口处理
     ***********************************************************************************************/
    override fun _get_chat_group_list(_result: Boolean,
                                      _interface_name: String,
                                      _model: ArrayList<ChatPersonModel.ChatModel>,
                                      _error: String?,
                                      _page: Int?,
                                      _refresh: Boolean?,
                                      _other: HashMap<String, Any?>?) {
        // A missing map or key yields the text "null", which parseBoolean reads as false, so that
        // case takes the history branch below.
        val _other_load = java.lang.Boolean.parseBoolean(_other?.get("_load_or_refresh").toString())
        // A null page number from the reply is stored as 0.
        this._page = _page?:0
        _data_list = arrayListOf<ChatModel>()
        _data_list = _get_chat_model(_model)
        // On the first reply, an empty result shows the error view and returns without building an
        // adapter, so the next reply enters this branch again. The adapter is also not built while
        // the fragment has no activity.
        if ( _adapter == null ){
            if ( _model.size == 0 ){
                _data_error.visibility = View.VISIBLE
                return
            }else {
                _data_error.visibility = View.GONE
            }
            if ( activity == null ) return
            _adapter = ChatAdapter(object : ChatClickListener {
                override fun _get_preview_click(_file_path: String?) {
                    // Matching uses contains on the lower-cased path, not the ending, so "a.PNG"
                    // and even "a.png.doc" open as images. Images open the single-item viewer at
                    // position 0. Paths with video names, or .wav, go to the video player, and any
                    // other path goes to the web file preview.
                    val _path = _file_path?:return
                    if (_path.toLowerCase(Locale.getDefault()).contains(".jpg") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".png") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".gif") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".bmp") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".jpeg")){
                        activity?.startActivity<PreImageViewActivity>(
                                PreImageViewActivity._POSITION_NAME to 0,
                                PreImageViewActivity._ARRAY_NAME to arrayOf(_path))
                        return
                    }
                    if (_path.toLowerCase(Locale.getDefault()).contains(".mp4") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".wav") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".avi") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".mpeg") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".mov") ||
                            _path.toLowerCase(Locale.getDefault()).contains(".flv") ){
                        activity?.startActivity<VideoPlayActivity>(
                                VideoPlayActivity._VIDEO_PATH to _path)
                        return
                    }
                    activity?.startActivity<PreviewFileWebActivity>(
                            PreviewFileWebActivity._FILE_PATH to _path)
                }

                // Avatar taps are ignored.
                override fun _get_user_head_click(_user_id: String?) {

                }

            },activity,_data_list,R.layout.activity_chat_layout)
            _recycler_view.adapter = _adapter
        }else {
            // After the adapter exists, a null _refresh returns before the page-size check. A
            // false one skips both list branches and only updates pull-to-refresh below.
            if ( _refresh == null ) return
            if ( _refresh ){
                // The bottom position is read before refresh, because refresh changes the layout.
                // The list is then pulled down to the newest item only if the user was already
                // there, so someone reading older messages keeps their place.
                if ( _other_load ){
                    Log.e("scrollToPosition",_data_list.size.toString())
                    val _is_bottom = RecyclerViewIsBottom.isVisBottom(_recycler_view)
                    _adapter?.refresh(_data_list)
                    if ( _is_bottom ){
                        _scroll_bottom()
                    }
                }else {
                    // The converted page goes to the adapter as history. If the adapter then has
                    // items, the view scrolls to the received count plus two: for example, 20
                    // received records give position 22.
                    _adapter?._add_history_message(_data_list)
                    val _size = _adapter?.mList?.size?:0
                    if ( _size > 0 ){
                        _recycler_view?.scrollToPosition(_data_list.size+2)
                    }
                    Log.e("itemcount",_adapter?.itemCount.toString())
                }
            }
        }
        // A reply that fills a page keeps pull-to-refresh on for another request. A shorter one,
        // including an empty reply once the adapter exists, turns it off.
        if ( _model.size == HttpRequestInterface._HZ_PAGE_SIZE ){
            _smart_layout.setEnableRefresh(true)
            _hzkj_log("")
        }else _smart_layout.setEnableRefresh(false)
    }

    /**
     * 创建对象
     *
     * */
    private fun _get_chat_model(_model: ArrayList<ChatPersonModel.ChatModel>) : ArrayList<ChatModel> {
        // Holds the time of the last message whose date was shown. Starting at 0 makes the
        // difference for the first message far above 180000 ms, so the first converted message
        // always shows its date.
        var _send_date_tmp : Long? = 0
        val _list = arrayListOf<ChatModel>()
        // msg_type "0" to "3" map to text, picture, voice and file. Any other value sets none of
        // the per-type fields, including _msg_mine, so those keep ChatModel's defaults.
        for ( i in 0 until _model.size ){
            val _item = _model[i]
            val _tmp_model = ChatModel()
            when(_item.msg_type){
                "0" -> {//文字类型
                    _tmp_model._app_user_id = get_app_context()?.get_un_id()
                    val _un_id = get_app_context()?.get_un_id()?:"0"
                    Log.e("_un_id",_un_id)
                    _tmp_model._send_user_id = _item.un_id
                    val _rec_id = _item.sendee?:"0"
                    Log.e("_un_id",_rec_id)
                    _tmp_model._msg_content = _item.saying?:""
                    // A message counts as the user's own when its un_id equals the app user's
                    // un_id. In Kotlin two nulls compare equal, so a record without un_id also
                    // counts as own when no user id is available.
                    if ( _tmp_model._app_user_id == _tmp_model._send_user_id ){
                        _tmp_model._msg_mine = true
                        _hzkj_log(_tmp_model._msg_mine.toString())
                    }else {
                        _tmp_model._msg_mine = false
                    }
                    _tmp_model._msg_type = ChatMsgType._CHAT_TXT
                }
                "1" -> {//图片类型
                    _tmp_model._app_user_id = get_app_context()?.get_un_id()
                    _tmp_model._send_user_id = _item.un_id
                    _tmp_model._msg_path = _item.saying?:""
                    if ( _tmp_model._app_user_id == _tmp_model._send_user_id ){
                        _tmp_model._msg_mine = true
                        _hzkj_log("")
                    }else {
                        _tmp_model._msg_mine = false
                    }
                    _tmp_model._msg_type = ChatMsgType._CHAT_PIC
                }
                "2" -> {//语音类型
                    _tmp_model._app_user_id = get_app_context()?.get_un_id()
                    _tmp_model._send_user_id = _item.un_id
                    _tmp_model._msg_path = _item.saying?:""
                    _tmp_model._msg_length = try {
                        0
                    }catch (e: Exception){
                        0
                    }
                    if ( _tmp_model._app_user_id == _tmp_model._send_user_id ){
                        _tmp_model._msg_mine = true
                        _hzkj_log(_tmp_model._msg_mine.toString())
                    }else {
                        _tmp_model._msg_mine = false
                    }
                    _tmp_model._msg_type = ChatMsgType._CHAT_VOICE
                }
                "3" -> {//文件类型
                    _tmp_model._app_user_id = get_app_context()?.get_un_id()
                    _tmp_model._send_user_id = _item.un_id
                    _tmp_model._msg_path = _item.saying?:""
                    // Takes the text after the last '/', for example
                    // ".../2018/2/1519635784306.doc" gives "1519635784306.doc". A path with no '/'
                    // has lastIndexOf -1, so the whole string is kept. A null saying throws, and
                    // the fallback label is used instead.
                    _tmp_model._msg_content = try {
                        _item.saying.substring(_item.saying.lastIndexOf('/') + 1)
                    }catch (e: Exception){
                        "暂无文件名称"
                    }
                    if ( _tmp_model._app_user_id == _tmp_model._send_user_id ){
                        _tmp_model._msg_mine = true
                        _hzkj_log(_tmp_model._msg_mine.toString())
                    }else {
                        _tmp_model._msg_mine = false
                    }
                    _tmp_model._msg_type = ChatMsgType._CHAT_FILE
                }
            }
            // Own messages take the stored user avatar. Others take pic_url, and a value without
            // "http:" or "https:", such as "/upload/a.png", is prefixed with the kindergarten
            // domain.
            if ( _tmp_model._msg_mine ){
                _tmp_model._user_head = get_app_context()?.get_user_head()
            }else {
                _tmp_model._user_head = _item.pic_url
                if ( _item.pic_url != null ){
                    if ( !(_item.pic_url.contains("http:")
                            || _item.pic_url.contains("https:")) ){
                        // relative avatar path: prefix the kindergarten domain
                        _tmp_model._user_head = get_app_context()?.get_kinder_domain() + _item.pic_url
                    }else _tmp_model._user_head = _item.pic_url
                }
            }
            Log.e("_user_head",_tmp_model._user_head.toString())
            _tmp_model._user_name = _item.user_name
            _tmp_model._msg_date = _item.send_date
            // Dates are compared in reply order, and abs allows either direction. For example,
            // with a date shown at 12:00:00, a message at 12:02 hides its date, while one at
            // 12:03:30 shows it and becomes the new reference point.
            val _send_date = DateFormatUtil()._get_date_3(_tmp_model._msg_date)
            // show the date when more than three minutes passed since the last shown one
            if ( Math.abs(_send_date.time - (_send_date_tmp?:0)) > 180000 ){
                _tmp_model._msg_show_date = true
                _send_date_tmp = DateFormatUtil()._get_date_3(_tmp_model._msg_date).time
            }else _tmp_model._msg_show_date = false
            // Inserting at index 0 reverses the reply's order: records A, B, C become C, B, A. The
            // date flags above were still decided in the original A, B, C order.
            _list.add(0,_tmp_model)
        }
        return _list
    }

    private fun _test(): ArrayList<ChatModel> {
        val _none_you = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "11"
            _msg_content = _page.toString()
            _msg_mine = false
            _user_head = ""
            _user_name = "张三"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_TXT
        }
        val _mine = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "12"
            _msg_content = "你好"
            _msg_mine = true
            _user_head = ""
            _user_name = "李四"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_TXT
        }
        val _none_you_img = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "13"
            _msg_content = ""
            _msg_mine = false
            _user_head = ""
            _user_name = "张三"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_PIC
            _msg_path = "https://files.example/app/image/deBiHeIcon.png"
        }
        val _mine_img = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "14"
            _msg_content = "你好"
            _msg_mine = true
            _user_head = ""
            _user_name = "李四"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_PIC
            _msg_path = "https://files.example/app/image/deBiHeIcon.png"
        }
        val _mine_audio_length = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "14"
            _msg_content = "你好"
            _msg_mine = true
            _user_head = ""
            _user_name = "李四"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_VOICE
            _msg_path = "https://files.example/192/upload/2018/12/20/10952.wav"
            _msg_length = 20
        }
        val _none_you_audio_length = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "14"
            _msg_content = "你好"
            _msg_mine = false
            _user_head = ""
            _user_name = "李四"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_VOICE
            _msg_path = "https://files.example/192/upload/2018/12/20/10952.wav"
            _msg_length = 120
        }
        val _mine_audio_file = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "14"
            _msg_content = "测试 x/dsadsa.doc"
            _msg_mine = true
            _user_head = ""
            _user_name = "李四"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_FILE
            _msg_path = "https://files.example//data/upload_file/1/document/2018/2/1519635784306.doc"
        }
        val _none_you_audio_file = ChatModel().apply {
            _app_user_id = "12"
            _send_user_id = "14"
            _msg_content = "测试 x/dsadsa11.doc"
            _msg_mine = false
            _user_head = ""
            _user_name = "李四"
            _msg_date = "2012-10-12 12:12"
            _msg_type = ChatMsgType._CHAT_FILE
            _msg_path = "https://files.example//data/upload_file/file_1/znyp/document/2018/3/1520082346985_236384.docx"
        }
        _page++
        return arrayListOf(_none_you,_mine,
                _none_you_img,_mine_img,
                _mine_audio_length,_none_you_audio_length,
                _mine_audio_file,_none_you_audio_file)
    }
}
