/*
 * Shows the message history with one chat partner in a list that stacks from the bottom, loading
 * pages through the shared chat person-list presenter and receiving the results in
 * _get_chat_person_list. Each result is turned from server records into ChatModel rows by
 * _get_chat_model, which sets the row type, whether it is the user's own, the avatar URL and
 * whether to show a time stamp. The first non-empty result creates the ChatAdapter. Later results
 * either replace the list or put older messages in front of it. The hosting activity can force a
 * reload from page 0 with _activity_refresh_data and can append locally sent messages with
 * _activity_add_local_data.
 */
package com.melsatia.kotlin.chat.person

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._presenter_chat_person_list
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user.get_kinder_domain
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.base.user.get_user_head
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatPersonModel
import hzkj.hzkj_data_library.data.view.ekinder.chat.ViewChatPersonListInterface
import hzkj.hzkj_data_library.ui.chat.ChatAdapter
import hzkj.hzkj_data_library.ui.chat.ChatClickListener
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.RecyclerViewIsBottom
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import org.jetbrains.anko.startActivity

/**
 * 功能：联系人物消息
 */
class ChatPersonListFragment : RecyclerFragment(), ViewChatPersonListInterface {

    /**
     * Page index sent to the presenter. _activity_refresh_data resets it to 0, and each result
     * overwrites it with the page the callback reports, or 0 when that is null.
     */
    var _page = 0
    /**
     * Stays null until the first result that has at least one message, so refresh and add calls
     * made before then change nothing on screen.
     */
    private var _adapter: ChatAdapter? = null
    /**
     * Id of the other party, passed unchanged to every presenter request; the caller sets it
     * before the first load.
     */
    var _sendee: String? = null
    /**
     * Makes the layout setup in _get_data run only once per fragment instance.
     */
    private var _load_first = true

    /**
     * Rows from the latest conversion; each result replaces it, and local appends rebuild it from
     * the adapter's current list.
     */
    private var _data_list = ArrayList<ChatModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun _get_load() {

    }

    /**
     * Pull-to-refresh asks for the current _page with false as the last argument, unlike
     * _activity_refresh_data, which passes true.
     */
    override fun _get_refresh() {
        _presenter_chat_person_list(this, "_kinder")._get_chat_person_list_load(_sendee, _page, false)
    }

    /**
     * Full reload: starts again from page 0 and passes true as the last argument.
     */
    public fun _activity_refresh_data() {
        _page = 0
        _presenter_chat_person_list(this, "_kinder")._get_chat_person_list_load(_sendee, _page, true)
    }

    /**
     * A null list is ignored. The list is copied from the adapter's own rows when there is an
     * adapter, so the appended rows follow what is shown and not a stale _data_list; with no
     * adapter the appends are only kept in _data_list.
     */
    public fun _activity_add_local_data(_param_model: ArrayList<ChatModel>?) {
        if (_param_model != null) {
            _data_list = ArrayList(_adapter?.mList ?: _data_list)
            _data_list.addAll(_param_model)
            _adapter?.refresh(_data_list)
            _scroll_bottom()
            Log.e("_recycler_view", _data_list.size.toString())
        }
    }

    /**
     * Scrolls to the last index, for example 9 for ten rows. An empty or missing list is skipped,
     * because index -1 is not a valid target.
     */
    public fun _scroll_bottom() {
        if ((_adapter?.mList?.size ?: 0) > 0) {
            _recycler_view?.scrollToPosition((_adapter?.mList?.size ?: 0) - 1)
        }
    }

    /**
     * stackFromEnd keeps a short conversation against the bottom edge, as chat lists usually are.
     * Turning off change animations stops rows from flashing when refresh rebinds them; the cast
     * assumes the base layout keeps a DefaultItemAnimator.
     */
    override fun _get_data() {
        if (_load_first) {
            _load_first = false
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.stackFromEnd = true
            _recycler_view.layoutManager = linearLayoutManager
            _recycler_view?.isVerticalScrollBarEnabled = true
            (_recycler_view.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Timing values handed back to RecyclerFragment for its load and refresh actions.
     */
    override fun _get_load_time(): Int {
        return 0
    }

    override fun _get_refresh_time(): Int {
        return 1000
    }

    /**
     * Result callback for every page request; _model holds the server records for that page.
     */
    override fun _get_chat_person_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChatPersonModel.ChatModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        // With no map or no key the value becomes the text "null", which toBoolean turns into
        // false, so the history branch below is taken.
        val _load_or_refresh = _other?.get("_load_or_refresh").toString().toBoolean()
        this._page = _page ?: 0
        _data_list = ArrayList()
        // Converted rows are in display order, oldest first, because _get_chat_model reverses the
        // server order.
        _data_list = _get_chat_model(_model)
        if (_adapter == null) {
            // An empty first result only shows the error view and returns before the page-size
            // check, so the refresh setting stays as it was.
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE
                // Returning here leaves _adapter null, so the next non-empty result tries to build
                // it again.
                if (activity == null) {
                    return
                }
                // The adapter is built once, with the first page as its initial rows; its preview
                // callback picks a viewer from the file path.
                _adapter = ChatAdapter(object : ChatClickListener {
                    override fun _get_preview_click(_file_path: String?) {
                        if (_file_path != null) {
                            when {
                                // Matches on substrings of the lowercased path, and the first
                                // matching group wins, so "a.png.txt" opens as an image. The image
                                // viewer gets a one-element array starting at index 0.
                                _file_path.toLowerCase(Locale.getDefault()).contains(".jpg") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".png") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".gif") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".bmp") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".jpeg") ->
                                    activity?.startActivity<PreImageViewActivity>(PreImageViewActivity._POSITION_NAME to 0, PreImageViewActivity._ARRAY_NAME to arrayOf(_file_path))
                                // Audio in .wav form goes to the video player as well; any path
                                // that matches none of the extensions opens in the web file
                                // preview.
                                _file_path.toLowerCase(Locale.getDefault()).contains(".mp4") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".wav") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".avi") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".mpeg") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".mov") ||
                                        _file_path.toLowerCase(Locale.getDefault()).contains(".flv") -> activity?.startActivity<VideoPlayActivity>(VideoPlayActivity._VIDEO_PATH to _file_path)
                                else -> activity?.startActivity<PreviewFileWebActivity>(PreviewFileWebActivity._FILE_PATH to _file_path)
                            }
                        }
                    }

                    // Avatar clicks are accepted but do nothing.
                    override fun _get_user_head_click(_user_id: String?) {

                    }
                }, activity!!, _data_list, R.layout.activity_chat_layout)
                _recycler_view.adapter = _adapter
            }
        } else {

            // A null refresh flag drops the result, and a false one changes no rows; either way
            // the page-size check still runs.
            if (_refresh == null) {
                return
            } else {
                if (_refresh) {
                    // The true branch replaces every row. It checks the bottom position before
                    // refresh, so a user who has scrolled up is not moved, while one already at
                    // the bottom follows new messages.
                    if (_load_or_refresh) {
                        //当前列表的位置是否滑到了底部
                        val _visible = RecyclerViewIsBottom.isVisBottom(_recycler_view)
                        _adapter?.refresh(_data_list)
                        if (_visible) {
                            _scroll_bottom()
                        }
                    } else {
                        // The other branch puts the older page in front of the rows already shown.
                        _adapter?._add_history_message(_data_list)
                        if ((_adapter?.mList?.size ?: 0) > 0) {
                            // Follows the number of items just prepended, keeping the view near
                            // where the older page joins the existing messages.
                            _recycler_view?.scrollToPosition(_data_list.size + 2)
                        }
                        Log.e("itemcount", (_adapter?.itemCount ?: null).toString())
                    }
                }
            }
        }


        // A full page, exactly _HZ_PAGE_SIZE records, suggests that older messages remain, so
        // pull-to-refresh stays on; a shorter page turns it off.
        if (_model.size == HttpRequestInterface._HZ_PAGE_SIZE) {
            _smart_layout.setEnableRefresh(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableRefresh(false)
        }

    }

    /**
     * Maps server records to ChatModel rows. Types "0" text, "1" picture, "2" voice and "3" file
     * each fill their own fields; any other type skips the when and keeps ChatModel's defaults for
     * type and ownership. Every record still gets its avatar, name, date and time-stamp flag.
     */
    private fun _get_chat_model(_model: ArrayList<ChatPersonModel.ChatModel>): ArrayList<ChatModel> {
        val _chat_model_list: ArrayList<ChatModel> = ArrayList()
        // 上一条显示时间的消息的时间戳
        var _send_date: Long? = 0L
        for (index in 0 until _model.size) {
            val _item_model = _model[index]
            val _chat_model = ChatModel()
            when (_item_model.msg_type) {

                "0" -> {
                    //文字
                    _chat_model._app_user_id = get_app_context()?.let { get_un_id(it) }
                    // This id is used only for the log line below.
                    val _un_id = get_app_context()?.let { get_un_id(it) } ?: "0"
                    Log.e("_un_id", _un_id)
                    _chat_model._send_user_id = _item_model.un_id
                    Log.e("_un_id", _item_model.sendee ?: "0")
                    _chat_model._msg_content = _item_model.saying ?: ""
                    // A message is the user's own when the local id equals the record's un_id;
                    // when both are null they are also equal, so the row counts as the user's own.
                    if (_chat_model._app_user_id == _chat_model._send_user_id) {
                        _chat_model._msg_mine = true
                        _hzkj_log(_chat_model._msg_mine.toString())
                    } else {
                        _chat_model._msg_mine = false
                    }
                    _chat_model._msg_type = ChatMsgType._CHAT_TXT
                }
                "1" -> {
                    //图片
                    _chat_model._app_user_id = get_app_context()?.let { get_un_id(it) }
                    _chat_model._send_user_id = _item_model.un_id
                    // Pictures carry their path in saying; a null saying becomes an empty path.
                    _chat_model._msg_path = _item_model.saying ?: ""
                    if (_chat_model._app_user_id == _chat_model._send_user_id) {
                        _chat_model._msg_mine = true
                        _hzkj_log("")
                    } else {
                        _chat_model._msg_mine = false
                    }
                    _chat_model._msg_type = ChatMsgType._CHAT_PIC
                }
                "2" -> {
                    //语音
                    _chat_model._app_user_id = get_app_context()?.let { get_un_id(it) }
                    _chat_model._send_user_id = _item_model.un_id
                    _chat_model?._msg_path = _item_model.saying ?: ""
                    try {
                        // The voice length is always set to 0 here.
                        _chat_model._msg_length = 0
                    } catch (e: Exception) {
                        _chat_model._msg_length = 0
                    }
                    if (_chat_model._app_user_id == _chat_model._send_user_id) {
                        _chat_model._msg_mine = true
                        _hzkj_log(_chat_model._msg_mine.toString())
                    } else {
                        _chat_model._msg_mine = false
                    }
                    _chat_model._msg_type = ChatMsgType._CHAT_VOICE
                }
                "3" -> {
                    //文件
                    _chat_model._app_user_id = get_app_context()?.let { get_un_id(it) }
                    _chat_model._send_user_id = _item_model.un_id
                    _chat_model?._msg_path = _item_model.saying ?: ""
                    try {
                        // The file name is the text after the last '/', for example
                        // "x/y/report.doc" gives "report.doc". A path with no '/' gives
                        // lastIndexOf -1 and so the whole string. A null saying throws inside the
                        // try, and the fallback text is used.
                        val _index = _item_model.saying!!.lastIndexOf('/')
                        _chat_model?._msg_content = _item_model.saying!!.substring(_index + 1)
                    } catch (e: Exception) {
                        _chat_model?._msg_content = "暂无文件名称"
                    }

                    if (_chat_model._app_user_id == _chat_model._send_user_id) {
                        _chat_model._msg_mine = true
                        _hzkj_log(_chat_model._msg_mine.toString())
                    } else {
                        _chat_model._msg_mine = false
                    }
                    _chat_model._msg_type = ChatMsgType._CHAT_FILE
                }

            }

            // The user's own rows use the stored avatar. Other rows use pic_url as is when it
            // contains http: or https:, and otherwise put the domain from get_kinder_domain in
            // front of it.
            if (_chat_model._msg_mine) {
                _chat_model._user_head = get_app_context()?.let { get_user_head(it) }
            } else {
                _chat_model._user_head = _item_model.pic_url
                if (_item_model.pic_url != null) {
                    if (_item_model.pic_url.contains("http:") || _item_model.pic_url.contains("https:")) {
                        _chat_model._user_head = _item_model.pic_url
                    } else {
                        _chat_model._user_head = get_app_context()?.let { get_kinder_domain(it) } + _item_model.pic_url
                    }
                }
            }
            Log.e("_user_head", _chat_model._user_head.toString())
            _chat_model._user_name = _item_model.user_name
            _chat_model._msg_date = _item_model.send_date
            // The date text is parsed so the gap can be measured in milliseconds.
            val _date = DateFormatUtil()._get_date_3(_chat_model._msg_date)
            // 与上一条显示时间的消息相隔超过三分钟才显示时间
            if (abs(_date.time - (_send_date ?: 0L)) > 180000) {
                // The baseline starts at 0, so the first record always shows its time. Records at
                // 10:00, 10:02 and 10:04 show, hide and show: the gaps are measured from 10:00
                // each time, 2 and then 4 minutes.
                _chat_model._msg_show_date = true
                // The baseline moves only when a time is shown, so a run of messages sent a minute
                // apart shows a stamp about every three minutes and not just once.
                _send_date = DateFormatUtil()._get_date_3(_chat_model._msg_date).time
            } else {
                _chat_model._msg_show_date = false
            }
            // Putting each row at index 0 reverses the server order. The time gaps above are still
            // measured in server order.
            _chat_model_list.add(0, _chat_model)
        }
        return _chat_model_list
    }

    /**
     * Builds eight fixed sample rows covering every message type, mine and not mine. The first
     * row's text is the current _page, and each call advances _page by one.
     */
    @Suppress("NAME_SHADOWING")
    private fun _test(): ArrayList<ChatModel> {
        //测试一下
        val _chat_model0 = ChatModel()
        val _chat_model1 = ChatModel()
        val _chat_model2 = ChatModel()
        val _chat_model3 = ChatModel()
        val _chat_model4 = ChatModel()
        val _chat_model5 = ChatModel()
        val _chat_model6 = ChatModel()
        val _chat_model7 = ChatModel()

        _chat_model0._app_user_id = "12"
        _chat_model0._send_user_id = "11"
        _chat_model0._msg_content = _page.toString()
        _chat_model0._msg_mine = false
        _chat_model0._user_head = ""
        _chat_model0._user_name = "张三"
        _chat_model0._msg_date = "2012-10-12 12:12"
        _chat_model0._msg_type = ChatMsgType._CHAT_TXT

        _chat_model1._app_user_id = "12"
        _chat_model1._send_user_id = "12"
        _chat_model1._msg_content = "你好"
        _chat_model1._msg_mine = true
        _chat_model1._user_head = ""
        _chat_model1._user_name = "李四"
        _chat_model1._msg_date = "2012-10-12 12:12"
        _chat_model1._msg_type = ChatMsgType._CHAT_TXT

        _chat_model2._app_user_id = "12"
        _chat_model2._send_user_id = "13"
        _chat_model2._msg_content = ""
        _chat_model2._msg_mine = false
        _chat_model2._user_head = ""
        _chat_model2._user_name = "张三"
        _chat_model2._msg_date = "2012-10-12 12:12"
        _chat_model2._msg_type = ChatMsgType._CHAT_PIC
        _chat_model2._msg_path = "https://res.example/demo/image/deBiHeIcon.png"

        _chat_model3._app_user_id = "12"
        _chat_model3._send_user_id = "14"
        _chat_model3._msg_content = "你好"
        _chat_model3._msg_mine = true
        _chat_model3._user_head = ""
        _chat_model3._user_name = "李四"
        _chat_model3._msg_date = "2012-10-12 12:12"
        _chat_model3._msg_type = ChatMsgType._CHAT_PIC
        _chat_model3._msg_path = "https://res.example/demo/image/deBiHeIcon.png"


        _chat_model4._app_user_id = "12"
        _chat_model4._send_user_id = "14"
        _chat_model4._msg_content = "你好"
        _chat_model4._msg_mine = true
        _chat_model4._user_head = ""
        _chat_model4._user_name = "李四"
        _chat_model4._msg_date = "2012-10-12 12:12"
        _chat_model4._msg_type = ChatMsgType._CHAT_VOICE
        _chat_model4._msg_path = "https://res.example/192/upload/2018/12/20/10952.wav"
        _chat_model4._msg_length = 20

        _chat_model5._app_user_id = "12"
        _chat_model5._send_user_id = "14"
        _chat_model5._msg_content = "你好"
        _chat_model5._msg_mine = false
        _chat_model5._user_head = ""
        _chat_model5._user_name = "李四"
        _chat_model5._msg_date = "2012-10-12 12:12"
        _chat_model5._msg_type = ChatMsgType._CHAT_VOICE
        _chat_model5._msg_path = "https://res.example/192/upload/2018/12/20/10952.wav"
        _chat_model5?._msg_length = 120


        _chat_model6._app_user_id = "12"
        _chat_model6._send_user_id = "14"
        _chat_model6._msg_content = "测试 x/dsadsa.doc"
        _chat_model6._msg_mine = true
        _chat_model6._user_head = ""
        _chat_model6._user_name = "李四"
        _chat_model6._msg_date = "2012-10-12 12:12"
        _chat_model6._msg_type = ChatMsgType._CHAT_FILE
        _chat_model6._msg_path = "https://res.example//data/upload_file/1/document/2018/2/1519635784306.doc"

        _chat_model7._app_user_id = "12"
        _chat_model7._send_user_id = "14"
        _chat_model7._msg_content = "测试 x/dsadsa11.doc"
        _chat_model7._msg_mine = false
        _chat_model7._user_head = ""
        _chat_model7._user_name = "李四"
        _chat_model7._msg_date = "2012-10-12 12:12"
        _chat_model7._msg_type = ChatMsgType._CHAT_FILE
        _chat_model7._msg_path = "https://res.example//data/upload_file/file_1/znyp/document/2018/3/1520082346985_236384.docx"


        val _list = arrayListOf(_chat_model0, _chat_model1, _chat_model2,
                _chat_model3, _chat_model4, _chat_model5, _chat_model6, _chat_model7)
        _page+=1
        return _list

    }
}
