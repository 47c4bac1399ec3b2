/*
 * Shows one contact's profile from a serialized model passed in the launching intent, and offers
 * two actions: open the dialer with the contact's phone number, or open a one-to-one chat.
 * onCreate reads the extra first and then fills the layout, so every field read in the view setup
 * goes through _info with a fallback text. The click handler checks the ids before it passes name,
 * ids and avatar on to ChatPersonListActivity as intent extras.
 */
package com.melsatia.kotlin.contact.info

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id
import hzkj.hzkj_data_library.data.entity.ekinder.mainmenu.MainChatOrgListModel
import org.jetbrains.anko.startActivity
import qqkj.qqkj_library.imageload.ImageUtil

class ContactInfoActivity : BaseActivity(), View.OnClickListener {

    private val _activity_title : String = "个人资料"
    /**
     * Null until _init_bundle runs, and it can stay null, so every read in this class uses ?. with
     * a fallback.
     */
    private var _info                   : MainChatOrgListModel.MsgModel.ObjModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
    }

    /** 初始化传递过来的参数*/
    private fun _init_bundle(){
        // The safe cast turns a missing extra, or an extra of another type, into null instead of
        // throwing.
        _info = intent.getSerializableExtra("_contact_info") as? MainChatOrgListModel.MsgModel.ObjModel
        // finish() does not stop onCreate, so _init_view still runs with a null model; the
        // fallback texts there cover that case.
        if(_info == null || _info?.user_id == null){
            _hzkj_toast_error(this, "用户信息错误，请联系管理员")
            this.finish()
        }
    }

    /** 初始化头部以及相关信息*/
    private fun _init_view(){
        _init_action(R.layout.activity_contact_info_layout_kt)                                          // 设置内容界面和表头
        (findViewById(R.id._action_title) as TextView).text = _activity_title
        (findViewById(R.id.person_info_call) as ImageView).setOnClickListener(this)                     // 设置打电话点击监听
        (findViewById(R.id.person_info_send) as Button).setOnClickListener(this)                        // 设置发消息点击监听

        // Loads the avatar as a circle from pic_url, with default_head as the placeholder image.
        ImageUtil.getIns()._load_http_image_circle(_info?.pic_url, findViewById(R.id.person_info_head) as ImageView, R.drawable.default_head)

        (findViewById(R.id.person_info_name) as TextView).text = _info?.getPersonName() ?: "暂无名称"   // 设置联系人姓名
        (findViewById(R.id.person_info_phone) as TextView).text = _info?.cell_phone ?: "无"             // 设置联系人手机

        // Joins the job names of all org memberships with commas; a null job name adds an empty
        // entry, so members "A", null, "B" give "A,,B", and only a fully empty result shows the
        // fallback text.
        var post_text = ""
        val count = _info?.orgMembers?.size ?: 0
        (0 until count).forEach {
            val job_name = _info?.orgMembers?.get(it)?.job_name ?: ""
            post_text = if(it == 0) "$post_text$job_name" else "$post_text,$job_name"
        }

        (findViewById(R.id.person_info_post) as TextView).text = if(post_text.isEmpty()) "无" else post_text  // 设置联系人职务
        (findViewById(R.id.person_info_qq) as TextView).text = _info?.qq ?: "无"                        // 设置联系人QQ
        (findViewById(R.id.person_info_address) as TextView).text = _info?.home_addr ?: "无"            // 设置联系人地址
        (findViewById(R.id.person_info_email) as TextView).text = _info?.email ?: "无"                  // 设置联系人邮箱
        (findViewById(R.id.person_info_birth) as TextView).text = _info?.birth_date ?: "无"             // 设置联系人出生日期
    }

    override fun onClick(_view: View?) {
        // Only the call icon and the send button register this listener in _init_view.
        when(_view?.id){
            R.id.person_info_call ->{                                                                   // 点击拨打电话处理
                if(_info?.cell_phone == null){                                                              // 手机号为空
                    _hzkj_toast_error(this, "联系人暂无手机号")                                          // 提示信息
                    return
                }
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val call_intent = Intent( Intent.ACTION_DIAL)
                val data = Uri.parse("tel:" + _info?.cell_phone)
                call_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                call_intent.data = data
                startActivity( call_intent )
            }
            R.id.person_info_send ->{
                // Null when the app context is unavailable; null never equals other_id, so the
                // self check is then skipped.
                val self_id = get_app_context()?.let { get_un_id(it) }                      // 获得自己的id
                // A missing un_id becomes "0" only for this comparison; the null check below still
                // rejects it.
                val other_id = _info?.un_id ?: "0"                                                          // 获得另一个人的id
                if(self_id == other_id){                                                                    // 如果是自己
                    _hzkj_toast_error(this, "不能与自己聊天")                                            // 提示信息
                    return
                }
                // Both ids must be present; after this check the "0" fallback for _un_id in the
                // extras below is never used.
                if(_info?.un_id == null || _info?.user_id == null) {                                        // 如果聊天用户id为空
                    _hzkj_toast_error(this, "对方聊天信息异常，请联系管理员")                            // 提示信息
                    return
                }
                // Anko's startActivity builds the intent from these key-value pairs and starts
                // ChatPersonListActivity.
                startActivity<ChatPersonListActivity>(
                    "_user_name" to _info?.getPersonName().orEmpty(),                          // 对方姓名
                    "_un_id" to (_info?.un_id ?: "0"),                                    // 对方userunid
                    "_user_id" to (_info?.getPersonId() ?: "0"),                               // 对方user_id
                    "_user_head" to (_info?.pic_url ?: "")                                     // 对方聊天头像
                )
            }
        }
    }

    /**
     * Both permission hooks are BaseActivity overrides that do nothing here; _set_user_permission
     * returns an empty array.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission() : Array<String>{
         return arrayOf()
    }
}
