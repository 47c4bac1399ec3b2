/*
 * Shows a chat room's messages in a RecyclerView, paging through a complete message list that is
 * already held in `_http_data_list`. `_get_page_data` slices one page at a time and advances
 * `_page`. `_get_chat_room_list` converts the slice to `ChatModel` rows through `_get_chat_model`,
 * reorders near-simultaneous messages, and then either builds the `ChatAdapter`, replaces its rows
 * or prepends them as history. Pull-to-refresh takes the history path, `_activity_refresh_data`
 * reloads page one, and `_activity_add_local_data` appends sent messages; all of them share
 * `_page`, `_data_list` and `_adapter`. `_get_data` must run first so the list stacks from the
 * bottom before any adapter is attached.
 */
package com.melsatia.kotlin.chat.room

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.util.fragment.RecyclerFragment
import com.melsatia.kotlin.util.preview.PreviewFileWebActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._app_context
import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.network.http.HttpRequestInterface
import hzkj.hzkj_data_library.base.user._kinder_domain
import hzkj.hzkj_data_library.base.user._un_id
import hzkj.hzkj_data_library.base.user._user_head
import hzkj.hzkj_data_library.data.entity.ekinder.chat.ChatRoomModel
import hzkj.hzkj_data_library.ui.chat.ChatAdapter
import hzkj.hzkj_data_library.ui.chat.ChatClickListener
import hzkj.hzkj_data_library.ui.chat.ChatModel
import hzkj.hzkj_data_library.ui.chat.ChatMsgType
import hzkj.hzkj_data_library.ui.date.DateFormatUtil
import hzkj.hzkj_data_library.ui.preview.PreImageViewActivity
import hzkj.hzkj_data_library.ui.recyclerview.RecyclerViewIsBottom
import hzkj.hzkj_data_library.ui.video.VideoPlayActivity
import org.jetbrains.anko.startActivity

/**
 * 聊天室
 */
class ChatRoomListFragment : RecyclerFragment() {
    /**
     * A load time of 0 and an empty `_get_load` leave only the refresh gesture for fetching more
     * rows.
     */
    override fun _get_load_time(): Int = 0
    override fun _get_load() {}

    /**
     * Runs the view setup once, guarded by `_load_first`, so later calls do not replace the layout
     * manager and lose the scroll position.
     */
    override fun _get_data() {
        if (_load_first) {
            _load_first = false
            val manager = LinearLayoutManager(activity)
            // Stacking from the end anchors a short conversation to the bottom of the screen,
            // where the newest messages sit.
            manager.stackFromEnd = true
            _recycler_view.layoutManager = manager
            _recycler_view?.isVerticalScrollBarEnabled = true
            // Publishes the configured list through `_temp_recycler_view` for code outside this
            // fragment.
            _temp_recycler_view = _recycler_view
            (_recycler_view.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Pull-to-refresh takes the next page and hands it on with `_load_or_refresh = false`, so the
     * adapter prepends it as history instead of replacing its rows.
     */
    override fun _get_refresh() {
        val mutableList = arrayListOf<ChatRoomModel.MsgModel.ObjModel.ListModel>()
        mutableList.clear()
        mutableList.addAll(_get_page_data())
        _get_chat_room_list(mutableList, _page, true, false)
    }

    /**
     * Refresh timing returned to `RecyclerFragment`; the value is in the same unit as
     * `_get_load_time`.
     */
    override fun _get_refresh_time(): Int {
        return 1000
    }

    /** 当前页 */
    var _page: Int = 0
    /** 数据 */
    var _http_data_list: ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel> = ArrayList()

    /**
     * 分页功能 获取全部数据后 按页返回数据
     */
    fun _get_page_data(): ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel> {
        // Advances the page before slicing; an empty source returns an empty list with `_page`
        // still advanced.
        _page++
        val data: ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel> = arrayListOf()
        if (_http_data_list.isEmpty()) return data
        var start: Int // 开始的位置
        var end: Int // 结束的位置
        //得到总页数
        var vCount = _http_data_list.size
        // Page count is the ceiling of size over page size: for 45 messages and a page size of 20,
        // this gives 3.
        val zpage =
            if (vCount % HttpRequestInterface.get_HZ_PAGE_SIZE() == 0)
                vCount / HttpRequestInterface.get_HZ_PAGE_SIZE()
            else
                vCount / HttpRequestInterface.get_HZ_PAGE_SIZE() + 1
        //判断当前是不是最后一页
        if (_page != zpage) {
            // For a page before the last one, the slice is one full page, clamped to the list end.
            // With 45 messages and a size of 20, page 2 gives indexes 20 to 40.
            start = (_page - 1) * HttpRequestInterface.get_HZ_PAGE_SIZE()
            end = start + HttpRequestInterface.get_HZ_PAGE_SIZE()
            //超过最后一页时不越界
            if (end > vCount) {
                end = vCount
            }
        } else {
            // The last page runs to the end of the list. In the 45-message example, page 3 is
            // indexes 40 to 45, which is 5 rows.
            start = (_page - 1) * HttpRequestInterface.get_HZ_PAGE_SIZE()
            end = vCount
        }
        data.clear()
        // `subList` is a view, so `addAll` copies its rows into `data`; the result no longer
        // tracks `_http_data_list`.
        data.addAll(_http_data_list.subList(start, end))
        // A short page steps `_page` back by one. After the 5-row page 3, `_page` returns to 2, so
        // the counter only stays advanced for full pages.
        if (data.size < HttpRequestInterface.get_HZ_PAGE_SIZE()) {
            _page--
        }
        return data
    }

    /*列表的更新数据*/
    @Synchronized
    fun _activity_refresh_data() {
        // Only reloads when the list is already at the bottom, or before the adapter exists, so a
        // user reading older messages is not jumped away.
        if (RecyclerViewIsBottom.isVisBottom(_recycler_view) || _adapter == null) {
            // Resetting to 0 makes the following `_get_page_data` call return page 1 again.
            _page = 0
            _temp_list.clear()
            _temp_list.addAll(_get_page_data())
            _get_chat_room_list(_temp_list, _page, true, true)
        }
    }

    /*发送消息的更新数据*/
    fun _activity_add_local_data(_param_model: ArrayList<ChatModel>?) {
        // Appends sent messages to the adapter-backed list and always scrolls down to show them,
        // whatever the current scroll position.
        if (_param_model != null) {
            _data_list.addAll(_param_model)
            _adapter?.refresh(_data_list)
            _scroll_bottom()
            Log.e("_recycler_view", _data_list.size.toString())
        }
    }

    /**
     * Scrolls to the adapter's last row, using `mList` rather than `_data_list` because after a
     * history load the adapter may hold more rows.
     */
    fun _scroll_bottom() {
        if (_adapter == null) {
            return
        }
        val size = _adapter?.mList?.size ?: 0
        if (size > 0) {
            _recycler_view?.scrollToPosition((_adapter?.mList?.size ?: 0) - 1)
        }
    }


    /**
     * Room identifier stored here; the code shown in this fragment never reads it.
     */
    var _room_id: String? = null
    /**
     * 显示聊天列表数据
     */
    fun _get_chat_room_list(
        _model: ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel>,
        _page: Int?,
        _refresh: Boolean?,
        _load_or_refresh: Boolean
    ) {
        // Keeps `_page` in step with the caller's value, falling back to 0 when null.
        this._page = if (_page == null) 0 else _page
        this._data_list = ArrayList()
        // Rows come back reversed relative to `_model`, because `_get_chat_model` inserts each one
        // at the head.
        this._data_list = _get_chat_model(_model)
        /** 这里需要decice 如果开始是对方  然后是自己  则需要转换位置 */
        try {
            // Walks from the end toward the start and compares each row with the one below it.
            // Because a swapped "mine" row is compared again at the next lower index, it can move
            // up past several other-user rows dated within one second.
            for (index in this._data_list.size-1 downTo 0 step 1){
                //将本地消息和下面消息进行对比 时间相同且时间相差 如果是自己的消息应该是在前面进行显示
                if(index!=this._data_list.size-1){
                    // The date difference in milliseconds goes through a string and back to
                    // `Long`, which yields the same number. A parse failure ends the loop in the
                    // empty catch, and any swaps made so far are kept.
                    val time ="${DateFormatUtil()._get_date_3(this._data_list[index + 1]._msg_date).time-DateFormatUtil()._get_date_3(this._data_list[index]._msg_date).time}"
                    // Swap condition: dates no more than 1000 ms apart, counting negative
                    // differences, with another user's message above one of mine. For example, the
                    // other user's message at 10:00:00.5 and mine at 10:00:01 swap, so mine is
                    // shown first.
                    if(time.toLong() <=1000 && (!this._data_list[index]._msg_mine && this._data_list[index+1]._msg_mine)){
                        val model = this._data_list[index]
                        val modelNext = this._data_list[index + 1]
                        this._data_list[index] = modelNext
                        this._data_list[index + 1] = model
                    }
                }
            }
        }catch (e:Exception){
        }
        // A null `_adapter` means no non-empty page has been shown yet, so this branch builds the
        // adapter; every later call updates it instead.
        if (_adapter == null) {
            // An empty first page shows the error view and returns before the refresh toggle at
            // the end of the method is reached.
            if (_model.size == 0) {
                _data_error.visibility = View.VISIBLE
                return
            } else {
                _data_error.visibility = View.GONE
            }
            // A detached fragment has no activity to inflate the adapter with, so nothing is built
            // and the next call retries.
            if (activity == null) return
            // The click listener routes a file preview by substring tests on the lower-cased path,
            // with images checked first. A path such as `a/b.PNG` opens the image viewer at
            // position 0 with a one-element array.
            _adapter = ChatAdapter(
                object : ChatClickListener {
                    override fun _get_preview_click(_file_path: String?) {
                        _file_path?.apply {
                            _hzkj_log("_chat_path:${_file_path}")
                            //判断文件是图片类型
                            if (
								_file_path.toLowerCase().contains(".jpg")
                                ||
								_file_path.toLowerCase().contains(".png")
                                ||
                                _file_path.toLowerCase().contains(".gif")
                                ||
								_file_path.toLowerCase().contains(".bmp")
								||
								_file_path.toLowerCase().contains(".jpeg")
								) {
								//文件预览 大图预览
                                activity?.apply {
                                    // Image preview: the path is passed as a single-element array,
                                    // and the start index is 0.
                                    activity?.startActivity<PreImageViewActivity>(
                                        PreImageViewActivity.get_POSITION_NAME() to 0,
                                        PreImageViewActivity.get_ARRAY_NAME() to arrayOf(_file_path))
                                }
							} else if (
								_file_path.toLowerCase().contains(".mp4")
								||
                                _file_path.toLowerCase().contains(".wav")
                                ||
								_file_path.toLowerCase().contains(".avi")
								||
								_file_path.toLowerCase().contains(".mpeg")
								||
								_file_path.toLowerCase().contains(".mov")
								||
								_file_path.toLowerCase().contains(".flv")
								) {
								//视频解码 进行播放
                                activity?.apply {
                                    // Extensions in this group, which include `.wav` audio, all
                                    // open in the video player with the raw path.
                                    activity?.startActivity<VideoPlayActivity>(
                                        VideoPlayActivity.get_VIDEO_PATH() to _file_path)
                                }
							} else {
								//文件浏览 进行其他类型解码
                                activity?.apply {
                                    // Any path that matches neither list, such as `.doc`, goes to
                                    // the web-based file preview.
                                    activity?.startActivity<PreviewFileWebActivity>(
                                        PreviewFileWebActivity.get_FILE_PATH() to _file_path)
                                }
                            }
                        }
                    }

                    // Avatar clicks are accepted and ignored.
                    override fun _get_user_head_click(_user_id: String?) {

                    }

                },
                activity,
                this._data_list,
                R.layout.activity_chat_layout
            )

            // The adapter is attached only once, here; later updates go through `refresh` or
            // `_add_history_message`.
            _recycler_view.adapter = _adapter
        } else {
            // A null `_refresh` returns early and skips the refresh-enable check below. When
            // `_refresh` is false, the adapter is not updated at all.
            if (_refresh == null) return
            if (_refresh) {
                if (_load_or_refresh) {
                    Log.e("scrollToPosition", this._data_list.size.toString())
                    // The bottom check happens before `refresh`, because the new rows would change
                    // whether the list counts as at the bottom.
                    val _visBottom = RecyclerViewIsBottom.isVisBottom(_recycler_view)
                    _adapter?.refresh(this._data_list)
                    if (_visBottom)
                        _scroll_bottom()
                } else {
                    // History path: prepends the converted page, then scrolls to
                    // `this._data_list.size + 2` to keep the view near where the old rows now
                    // begin.
                    _adapter?._add_history_message(this._data_list)
                    if ((_adapter?.mList?.size
                            ?: 0) > 0
                    ) {
                        //加载历史消息后 滚动到固定位置
                        _recycler_view?.scrollToPosition(this._data_list.size + 2)
                    }
                    // Afterwards `_data_list` mirrors the adapter's full list, so a later
                    // `_activity_add_local_data` appends to all rows rather than only the history
                    // page.
                    this._data_list = ArrayList(_adapter?.mList ?: this._data_list)
                    Log.e("itemcount", _adapter?.itemCount.toString())
                }
            }
        }

        // A page exactly as long as the page size may have more behind it, so pull-to-refresh
        // stays enabled. A shorter page turns it off.
        if (_model.size == HttpRequestInterface.get_HZ_PAGE_SIZE()) {
            _smart_layout.setEnableRefresh(true)
            _hzkj_log("")
        } else {
            _smart_layout.setEnableRefresh(false)
        }
    }

    /**
     * Reusable buffer for the page that `_activity_refresh_data` loads.
     */
    val _temp_list = arrayListOf<ChatRoomModel.MsgModel.ObjModel.ListModel>()
    /**
     * Rows most recently handed to or taken from the adapter. It is replaced by every
     * `_get_chat_room_list` call and appended to by local sends.
     */
    var _data_list: ArrayList<ChatModel> =
        ArrayList()

    /**
     * 转换成自用数据模型
     */
    fun _get_chat_model(_model: ArrayList<ChatRoomModel.MsgModel.ObjModel.ListModel>): ArrayList<ChatModel> {
        // Result list; every row is inserted at index 0, so the output order is the reverse of the
        // input.
        val _local_data = arrayListOf<ChatModel>()
        // Starting at 0 compares the first message against the epoch, so it gets a date label for
        // any date more than three minutes after it.
        var _pre_date = 0L
        for (i in 0 until _model.size) {
            val model = _model[i]
            val model_local = ChatModel()
            // Message types are the strings "0" (text), "1" and "4" (picture), "2" (voice) and "3"
            // (file). Any other value leaves `model_local` with only the avatar, name and date
            // fields set below.
            when (model.msgType) {
                "0" -> {
                    model_local._app_user_id = _app_context?._un_id
                    model_local._send_user_id = model.un_id
                    model_local._msg_content = model.saying ?: ""
                    // A message is "mine" when its sender id equals the app user's id, including
                    // when both are null.
                    if (model_local._app_user_id == model_local._send_user_id) {
                        model_local._msg_mine = true
                        _hzkj_log("${model_local._msg_mine}")
                    } else {
                        model_local._msg_mine = false
                    }
                    model_local._msg_type = ChatMsgType._CHAT_TXT
                }

                "1",
                "4" -> {
                    model_local._app_user_id = _app_context?._un_id
                    model_local._send_user_id = model.un_id
                    model_local._msg_path = model.saying ?: ""
                    if (model_local._app_user_id == model_local._send_user_id) {
                        model_local._msg_mine = true
                        _hzkj_log("")
                    } else {
                        model_local._msg_mine = false
                    }
                    model_local._msg_type = ChatMsgType._CHAT_PIC
                }

                "2" -> {
                    model_local._app_user_id = _app_context?._un_id
                    model_local._send_user_id = model.un_id
                    model_local._msg_path = model.saying ?: ""
                    // The voice length falls back to `0L` if reading `voice_length` throws.
                    model_local._msg_length = try {
                        model.voice_length
                    } catch (e: Exception) {
                        0L
                    }
                    if (model_local._app_user_id == model_local._send_user_id) {
                        model_local._msg_mine = true
                        _hzkj_log("${model_local._msg_mine}")
                    } else {
                        model_local._msg_mine = false
                    }
                    model_local._msg_type = ChatMsgType._CHAT_VOICE
                }

                "3" -> {
                    model_local._app_user_id = _app_context?._un_id
                    model_local._send_user_id = model.un_id
                    model_local._msg_path = model.saying ?: ""
                    // The file name is the text after the last `/`, so `x/a.doc` gives `a.doc`. A
                    // null `saying` throws on `!!` and falls back to the placeholder name.
                    model_local._msg_content = try {
                        model.saying!!.substring(model.saying!!.lastIndexOf('/') + 1)
                    } catch (e: Exception) {
                        "暂无文件名称"
                    }
                    if (model_local._app_user_id == model_local._send_user_id) {
                        model_local._msg_mine = true
                        _hzkj_log("${model_local._msg_mine}")
                    } else {
                        model_local._msg_mine = false
                    }
                    model_local._msg_type = ChatMsgType._CHAT_FILE
                }
            }

            //自己人
            if (model_local._msg_mine) {
                // Own messages use the app user's avatar; everyone else's comes from `pic_url`.
                model_local._user_head = _app_context?._user_head
            } else {
                model_local._user_head = model.pic_url
                // A `pic_url` with neither `http:` nor `https:` is treated as relative and
                // prefixed with `_kinder_domain`. Absolute URLs and null are used as they are.
                if (model.pic_url != null&&!model.pic_url!!.contains("http:")&&!model.pic_url!!.contains("https:")) {
                    model_local._user_head = _app_context?._kinder_domain + model.pic_url
                }else{
                    model_local._user_head = model.pic_url
                }
            }
            Log.e("_user_head",""+model_local._user_head)
            model_local._user_name = model.user_name
            model_local._msg_date = model.create_date

            val currentTime = DateFormatUtil()._get_date_3(model_local._msg_date).time
            //超过3分钟显示一次
            if (Math.abs(currentTime - _pre_date) > 3 * 60 * 1000) {
                // A date label appears when this message is more than 180000 ms from the last
                // labelled one. `_pre_date` only moves when a label is shown, so a steady stream
                // of messages one minute apart gets a label every fourth message.
                model_local._msg_show_date = true
                _pre_date =
                    DateFormatUtil()._get_date_3(model_local._msg_date).time
            } else
                model_local._msg_show_date = false
            //插入到头部 翻转列表
            _local_data.add(0, model_local)
        }
        // The date flags were computed in input order, before the reversal took effect.
        return _local_data
    }

    /**
     * 模拟数据
     */
    private fun _test(): ArrayList<ChatModel> {

        // Builds eight fixed rows covering text, picture, voice and file messages, both mine and
        // others'. The first row's content is the current `_page` value.
        val _temp_model1 = ChatModel()
        val _temp_model2 = ChatModel()
        val _temp_model3 = ChatModel()
        val _temp_model4 = ChatModel()
        val _temp_model5 = ChatModel()
        val _temp_model6 = ChatModel()
        val _temp_model7 = ChatModel()
        val _temp_model8 = ChatModel()

        _temp_model1._app_user_id = "12"
        _temp_model1._send_user_id = "11"
        _temp_model1._msg_content = _page.toString()
        _temp_model1._msg_mine = false
        _temp_model1._user_head = ""
        _temp_model1._user_name = "张三"
        _temp_model1._msg_date = "2012-10-12 12:12"
        _temp_model1._msg_type = ChatMsgType._CHAT_TXT
        _temp_model2._app_user_id = "12"
        _temp_model2._send_user_id = "12"
        _temp_model2._msg_content = "你好"
        _temp_model2._msg_mine = true
        _temp_model2._user_head = ""
        _temp_model2._user_name = "李四"
        _temp_model2._msg_date = "2012-10-12 12:12"
        _temp_model2._msg_type = ChatMsgType._CHAT_TXT
        _temp_model3._app_user_id = "12"
        _temp_model3._send_user_id = "13"
        _temp_model3._msg_content = ""
        _temp_model3._msg_mine = false
        _temp_model3._user_head = ""
        _temp_model3._user_name = "张三"
        _temp_model3._msg_date = "2012-10-12 12:12"
        _temp_model3._msg_type = ChatMsgType._CHAT_PIC
        _temp_model3._msg_path = "https://files.example/image/icon.png"
        _temp_model4._app_user_id = "12"
        _temp_model4._send_user_id = "14"
        _temp_model4._msg_content = "你好"
        _temp_model4._msg_mine = true
        _temp_model4._user_head = ""
        _temp_model4._user_name = "李四"
        _temp_model4._msg_date = "2012-10-12 12:12"
        _temp_model4._msg_type = ChatMsgType._CHAT_PIC
        _temp_model4._msg_path = "https://files.example/image/icon.png"
        _temp_model5._app_user_id = "12"
        _temp_model5._send_user_id = "14"
        _temp_model5._msg_content = "你好"
        _temp_model5._msg_mine = true
        _temp_model5._user_head = ""
        _temp_model5._user_name = "李四"
        _temp_model5._msg_date = "2012-10-12 12:12"
        _temp_model5._msg_type = ChatMsgType._CHAT_VOICE
        _temp_model5._msg_path = "https://files.example/192/upload/2018/12/20/10952.wav"
        _temp_model5._msg_length = 20L
        _temp_model6._app_user_id = "12"
        _temp_model6._send_user_id = "14"
        _temp_model6._msg_content = "你好"
        _temp_model6._msg_mine = false
        _temp_model6._user_head = ""
        _temp_model6._user_name = "李四"
        _temp_model6._msg_date = "2012-10-12 12:12"
        _temp_model6._msg_type = ChatMsgType._CHAT_VOICE
        _temp_model6._msg_path = "https://files.example/192/upload/2018/12/20/10952.wav"
        _temp_model6._msg_length = 120L
        _temp_model7._app_user_id = "12"
        _temp_model7._send_user_id = "14"
        _temp_model7._msg_content = "测试 x/dsadsa.doc"
        _temp_model7._msg_mine = true
        _temp_model7._user_head = ""
        _temp_model7._user_name = "李四"
        _temp_model7._msg_date = "2012-10-12 12:12"
        _temp_model7._msg_type = ChatMsgType._CHAT_FILE
        _temp_model7._msg_path = "https://files.example//data/upload_file/1/document/2018/2/1519635784306.doc"
        _temp_model8._app_user_id = "12"
        _temp_model8._send_user_id = "14"
        _temp_model8._msg_content = "测试 x/dsadsa11.doc"
        _temp_model8._msg_mine = false
        _temp_model8._user_head = ""
        _temp_model8._user_name = "李四"
        _temp_model8._msg_date = "2012-10-12 12:12"
        _temp_model8._msg_type = ChatMsgType._CHAT_FILE
        _temp_model8._msg_path =
                "https://files.example//data/upload_file/file_1/document/2018/3/1520082346985_236384.docx"
        // Each call advances `_page`, so the first row's text reflects how many pages have been
        // taken.
        _page++
        return arrayListOf(
            _temp_model1, _temp_model2,
            _temp_model3, _temp_model4,
            _temp_model5, _temp_model6,
            _temp_model7,_temp_model8
        )

    }

    /**
     * Stays null until the first non-empty page is shown; several methods use this as their "not
     * yet loaded" test.
     */
    private var _adapter: ChatAdapter? = null
    /**
     * True until `_get_data` has configured the list once.
     */
    private var _load_first = true
    /**
     * 列表控件的引用
     */
    var _temp_recycler_view: RecyclerView? = null
}
