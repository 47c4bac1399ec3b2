/*
 * Shows a chat group's details screen through a chain of calls. The intent extras give the org and
 * group ids, and an HTTP request loads the organization. Its callback fills the header and then
 * requests the member list, whose callback fills the avatar grid and then asks the chat SDK for
 * the group on a background thread. That result sets the message-block switch, whose listener
 * blocks or unblocks group messages off the main thread before moving the switch. Each step starts
 * only from the previous step's success callback, and the hasError handlers are empty, so this
 * code starts nothing after a failed request.
 */
package com.melsatia.org.main.fragment.person

import android.os.Bundle
import android.os.Message

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.base.hzkj_url
import com.melsatia.org.board.BoardListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.main.fragment.org.OrgInfo
import com.melsatia.org.main.fragment.person.board.GroupBoardListActivity
import com.melsatia.org.talk.TalkHeadAdapter
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.model.TalkInfo
import com.melsatia.org.util.model.UserInfo
import com.melsatia.org.util.widget.SwitchView

import com.hyphenate.chat.EMClient

import kotlinx.android.synthetic.main.activity_group_info.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

// 群组聊天详细
class GroupTalkInfoActivity : BaseActivity() {
    private var _org_id: String? = null //组织id
    var _group_id: String? = null //群id

    /**
     * Starts as an empty OrgInfo rather than null, then is replaced by whatever the organization
     * response parses to.
     */
    private var _org_info: OrgInfo? = OrgInfo() //当前组织信息
    /**
     * Replaced whole by the member request, and its size becomes the member count label.
     */
    private var _user_list = ArrayList<UserInfo>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hzkj_status_bar.set_status_bar_translucent()
        setContentView(R.layout.activity_group_info)
        _init_bundle()
    }

    //初始化传过来的数据
    private fun _init_bundle() {
        // A missing extra leaves null, which the string templates below insert into the URLs as
        // the text "null".
        _org_id = intent.getStringExtra("_org_id")
        _group_id = intent.getStringExtra("_group_id")
        _get_org_info()
    }

    /**
     * 获取当前组织信息
     */
    private fun _get_org_info() {
        HttpUtils().setUrl("${hzkj_url}/api/personnelInformation/selectOrganizationInfoAjax?org_id=$_org_id")
            .get(object : HttpHandler() {
                override fun dealMessage(msg: Message) {
                    // The !! throws if the handler holds no result when this callback runs.
                    _org_info = getObject(getResult()!!.obj.toString(), OrgInfo::class.java)
                    _init_view()
                }

                override fun hasError() {}
            }.setIsShowError(false))
    }

    private fun _init_view() {
        _group_info_back.setOnClickListener { finish() }

        _group_info_name.text = _org_info?.name

        _group_info_notice_txt.setOnClickListener { _get_board() }
        _group_info_notice_icon.setOnClickListener { _get_board() }

        _group_info_clear.setOnClickListener { }

        _get_org_person_info()
    }

    /**
     * 加载组织人员
     */
    private fun _get_org_person_info() {
        HttpUtils().setUrl("${hzkj_url}/api/personnelInformation/selectOrganizationPersonnelListAjax?org_id=${_org_id}")
            .get(object : HttpHandler() {
                override fun dealMessage(msg: Message) {
                    _user_list = getObjectList(getResult()!!.obj.toString(), UserInfo::class.java)
                    _init_person_view()
                }

                override fun hasError() {}
            }.setIsShowError(false))
    }

    private fun _init_person_view() {
        // Lays out five avatars per row, scrolling vertically.
        _group_info_recycler.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        // For example, 12 members gives the label "12人".
        _group_info_person_number.text = "${_user_list.size}人"
        val talkInfo = TalkInfo()
        // The adapter reads the members from a TalkInfo, so the list is wrapped in one here.
        talkInfo.user_list = _user_list
        _group_info_recycler.adapter = TalkHeadAdapter(this, talkInfo)

        _get_group_info()
    }

    /**
     * 获取群组信息
     */
    private fun _get_group_info() {
        doAsync {
            // Fetching the group from the server is a blocking network call, hence the doAsync,
            // with the result handed back through uiThread.
            val group = EMClient.getInstance().groupManager().getGroupFromServer(_group_id)
            uiThread {
                _show_msg_block(group.isMsgBlocked)
            }
        }
    }

    //是否屏蔽群消息（开关状态：4 为开，1 为关）
    internal fun _show_msg_block(msgBlocked: Boolean) {
        if (msgBlocked) {
            _group_info_msg_block.toggleSwitch(4)
        } else {
            _group_info_msg_block.toggleSwitch(1)
        }
        // The listener is attached after the initial state is set. Each callback changes the block
        // state in the background and moves the switch only after that call returns.
        _group_info_msg_block.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOff() {
                doAsync {
                    // If this call throws, the uiThread block is never reached and the switch is
                    // not moved.
                    EMClient.getInstance().groupManager().unblockGroupMessage(_group_id)
                    uiThread {
                        _group_info_msg_block.toggleSwitch(1)
                    }
                }
            }

            override fun toggleToOn() {
                doAsync {
                    EMClient.getInstance().groupManager().blockGroupMessage(_group_id)
                    uiThread {
                        _group_info_msg_block.toggleSwitch(4)
                    }
                }
            }
        })
    }

    /**
     * 查看群公告
     */
    private fun _get_board() {
        // Opens the sector's board list when the organization has a sector with an id, and
        // otherwise falls back to the generic board list titled for group notices.
        if (_org_info != null && _org_info?.sectorDef != null && _org_info?.sectorDef?.id != null) {
            startActivity<GroupBoardListActivity>("_sector_id" to _org_info?.sectorDef?.id.toString())
        } else {
            startActivity<BoardListActivity>("_title" to "群公告")
        }
    }

    /**
     * This screen declares no permissions, so it returns an empty array and the permission
     * callback below does nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {}
}
