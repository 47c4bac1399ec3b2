/*
 * RecyclerView adapter for a mixed contact list of organisation rows, person rows and placeholder
 * rows, with the layout chosen from each item's item_type string. Organisation rows take their
 * icon, tap target and group label from org_type, and tapping the label opens that group's chat
 * list. Person rows show a name and avatar, offer dialling and open the contact detail screen.
 * Both person actions compare the item with the signed-in user id and show a toast instead when
 * they match. The constructor's list is held directly, not copied, and every action checks the
 * nullable context before using it.
 */
package com.melsatia.kotlin.main.message

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.chat.group.ChatGroupListActivity
import com.melsatia.kotlin.contact.info.ContactInfoActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel

import java.io.Serializable

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.imageload.ImageUtil

class ChatInPersonAdapter(_param_context: Context?, _param_list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 类型
    private val _org_view = 1 // 机构
    private val _temp_view = 2 // 群聊
    private val _person_view = 3 // 用户

    /**
     * The empty list set here is replaced in init, so the adapter works on the caller's own list
     * object.
     */
    private var _list: ArrayList<MainChatOrgListModel.MsgModel.ObjModel> = ArrayList()
    private var _context: Context?
    init {
        _list = _param_list
        _context = _param_context
    }

    override fun getItemCount(): Int {
        return _list.size
    }

    override fun getItemViewType(position: Int): Int {
        // item_type is compared as text: "1" is an organisation, "2" a placeholder and "3" a
        // person.
        return if(_list[position].item_type == "1") {
            _org_view
        } else if(_list[position].item_type == "2") {
            _temp_view
        } else if(_list[position].item_type == "3") {
            _person_view
        } else {
            // Any other value, or null, falls back to the base adapter's default type 0. That type
            // matches none of the three constants and gets the placeholder layout.
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(_parent: ViewGroup, _view_type: Int): RecyclerView.ViewHolder {
        return when {
            _view_type == _org_view -> {
                val _view = LayoutInflater.from(_context).inflate(R.layout.fragment_chat_org_item_layout_kt, _parent, false)
                OrgViewHolder(_view)
            }
            _view_type == _temp_view -> {
                val _view = LayoutInflater.from(_context).inflate(R.layout.fragment_chat_temp_item_layout_kt, _parent, false)
                TempViewHolder(_view)
            }
            _view_type == _person_view -> {
                val _view = LayoutInflater.from(_context).inflate(R.layout.fragment_chat_person_item_layout_kt, _parent, false)
                PersonViewHolder(_view)
            }
            else -> {
                val _view = LayoutInflater.from(_context).inflate(R.layout.fragment_chat_temp_item_layout_kt, _parent, false)
                TempViewHolder(_view)
            }
        }
    }

    override fun onBindViewHolder(_holder: RecyclerView.ViewHolder, _position: Int) {
        val info = _list[_position]
        if(_holder is OrgViewHolder) {
            val _view = _holder

            // Reset before the position check because holders are recycled: a holder first bound
            // at position 0 would otherwise keep its top view when reused lower down.
            _view.person_item_top.visibility = View.GONE
            if(_position == 0) {
                _view.person_item_top.visibility = View.VISIBLE
            }

            _view.person_item_name.text = info.name

            // 类型显示
            _view.person_item_type.visibility = View.VISIBLE

            // 图标显示
            val _tag = if("zzjg" == info.org_type) {
                // Each org_type branch sets the icon and the row tap, and its final string becomes
                // _tag, the label text. For example, "D" gives " 部门群" and opens
                // OrgContactListActivity with the item's name and getPersonId.
                _view.person_item_head.setImageResource(R.mipmap.person_item_org_1_icon)
                _holder.itemView.setOnClickListener {
                    if(_context != null) {
                        _context!!.startActivity<OrgListActivity>()
                    }
                }
                " 全员群"
            } else if("D" == info.org_type) {
                _view.person_item_head.setImageResource(R.mipmap.person_item_org_3_icon)
                _holder.itemView.setOnClickListener {
                    if(_context != null) {
                        _context!!.startActivity<OrgContactListActivity>("_org_name" to info.name,"_org_id" to info.getPersonId())
                    }
                }
                " 部门群"
            } else if("bjtxl" == info.org_type) {
                // Class address book rows hide the label and only show a toast when tapped; their
                // empty _tag is never seen.
                _view.person_item_type.visibility = View.GONE
                _view.person_item_head.setImageResource(R.mipmap.person_item_org_4_icon)
                _holder.itemView.setOnClickListener {
                    if(_context != null) {
                        _hzkj_toast(_context!!,"班级通讯录暂未开放，敬请期待")
                    }
                }
                ""
            } else {
                // Every other org_type, including null, is handled as a team group.
                _view.person_item_head.setImageResource(R.mipmap.person_item_org_2_icon)
                _holder.itemView.setOnClickListener {
                    if(_context != null) {
                        _context!!.startActivity<OrgContactListActivity>("_org_name" to info.name,"_org_id" to info.getPersonId())
                    }
                }
                " 小组群"
            }

            // 加入监听事件
            _view.person_item_type.setOnClickListener {
                if(_context != null) {
                    // Set on every organisation row, but a label left GONE by the bjtxl branch
                    // receives no touches.
                    _context!!.startActivity<ChatGroupListActivity>("_un_id" to info.easemob_group_id,"_group_id" to info.id,"_user_name" to info.name,"pic" to info.pic_url)
                }
            }

            // Assigned after the branch because _tag only exists once the if expression has been
            // evaluated.
            _view.person_item_type.text = _tag
        } else if(_holder is PersonViewHolder) {
            val _view = _holder
            _view.person_item_name.text = info.getPersonName()
            val _pic_url = info.pic_url
            ImageUtil.getIns()._load_http_image_circle(_pic_url, _view.person_item_head, R.drawable.default_head)

            // 拨打电话监听
            _view.person_item_call.setOnClickListener {
                // Dialling is refused when the item's id equals the signed-in user's id; a toast
                // is shown instead.
                if (get_user_id() != info.getPersonId()) {
                    val phone_intent = Intent(Intent.ACTION_DIAL)
                    // Needed because _context may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
                    phone_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    phone_intent.data = Uri.parse("tel:" + info.cell_phone)
                    if(_context != null)
                        _context!!.startActivity(phone_intent)
                } else {
                    if(_context != null)
                        _hzkj_toast(_context!!,"抱歉,您不能与自己进行通话")
                }
            }

            _holder.itemView.setOnClickListener {
                if (get_user_id() != info.getPersonId()) {
                    if(_context != null) {
                        val intent = Intent(_context, ContactInfoActivity::class.java)
                        // The whole item model is passed as an extra; the cast throws
                        // ClassCastException at runtime if the model does not implement
                        // Serializable.
                        intent.putExtra("_contact_info", info as Serializable)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if(_context != null)
                            _context!!.startActivity(intent)
                    }
                } else {
                    if(_context != null)
                        _hzkj_toast(_context!!,"抱歉,您不能与自己进行聊天")
                }
            }
        }
    }

    // 机构
    inner class OrgViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Typed as a plain View because only its visibility is changed.
         */
        val person_item_top = itemView.findViewById<View>(R.id.person_item_top)

        val person_item_head: ImageView = itemView.findViewById(R.id.person_item_head) // 头像
        val person_item_name: TextView = itemView.findViewById(R.id.person_item_name) // 名称
        val person_item_type: TextView = itemView.findViewById(R.id.person_item_type) // 类型
    }

    /**
     * Holds no views, so onBindViewHolder leaves placeholder rows exactly as they were inflated.
     */
    inner class TempViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    }

    // 用户
    inner class PersonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val person_item_head: ImageView = itemView.findViewById(R.id.person_item_head) // 头像
        val person_item_name: TextView = itemView.findViewById(R.id.person_item_name) // 名称
        val person_item_call: ImageView = itemView.findViewById(R.id.person_item_call) // 拨打电话
    }
}
