/*
 * Shows one contact's profile, read from a PersonInfo passed in the launching Intent, and lets the
 * user dial the contact or open a chat with them. onCreate sets the layout and a translucent
 * status bar, then runs init_bundle before init_view, because init_view reads person_info on every
 * line. init_view wires the back, call and send buttons, loads the avatar with Glide and fills the
 * text fields, writing a placeholder into blank ones.
 */
package com.melsatia.org.main.fragment.person

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.bumptech.glide.Glide
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.base.hzkj_status_bar
import com.melsatia.kotlin.chat.person.ChatPersonListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.GlideOptions

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_un_id
import com.melsatia.org.main.model.PersonInfo

import kotlinx.android.synthetic.main.activity_person_info.*

import org.jetbrains.anko.startActivity

class PersonInfoActivity : BaseActivity() {

    private var person_info = PersonInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        hzkj_status_bar.set_status_bar_translucent()
        init_bundle()
        init_view()
    }

    private fun init_bundle() {
        // Callers must put a PersonInfo under "person_info". If the extra is missing or of another
        // type, this cast throws.
        person_info = intent.getSerializableExtra("person_info") as PersonInfo
    }

    private fun init_view() {
        person_info_back.setOnClickListener {
            finish()
        }
        // If cell_phone is null, an error toast is shown and nothing is dialed. An empty string
        // still opens the dialer. ACTION_DIAL only fills in the number, so no call permission is
        // needed.
        person_info_call.setOnClickListener {
            if (person_info.cell_phone == null) {
                _hzkj_toast_error(this, "联系人暂无手机号")
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_DIAL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("tel:" + person_info.cell_phone)
            baseContext.startActivity(intent)
        }
        // The contact's own picture loads only when pic_url contains "http". A value such as
        // "/img/a.png", or a null, falls back to the fixed default image, and the same
        // GlideOptions apply in all three cases.
        if (person_info.pic_url != null) {
            if (person_info.pic_url.contains("http")) {
                Glide.with(this).load(person_info.pic_url).apply(GlideOptions._options).into(person_info_head)
            } else {
                Glide.with(this).load("http://res.app-assets.example/image/default.jpg").apply(GlideOptions._options).into(person_info_head)
            }
        } else {
            Glide.with(this).load("http://res.app-assets.example/image/default.jpg").apply(GlideOptions._options).into(person_info_head)
        }
        person_info_name.text = person_info.personName
        person_info_phone.text = person_info.cell_phone
        // Job names are joined with commas in orgMembers order, and a null job_name adds empty
        // text, so [A, null, B] gives "A,,B". A null or empty list leaves the string empty, which
        // triggers the placeholder below.
        var job_list = ""
        for (i in 0 until (person_info.orgMembers?.size ?: 0)) {
            if (i == 0) {
                job_list += person_info.orgMembers[i]?.job_name ?: ""
            } else {
                job_list += "," + (person_info.orgMembers[i].job_name
                        ?: "")
            }
        }
        if (job_list.isEmpty()) job_list = "无"
        person_info_post.text = job_list
        person_info_qq.text = person_info.qq
        person_info_address.text = person_info.home_addr
        person_info_email.text = person_info.email
        person_info_birth.text = person_info.birth_date

        // These lines run after the assignments above and replace a null or empty value with the
        // placeholder.
        if (person_info.qq.isNullOrEmpty()) person_info_qq.text = "无"
        if (person_info.home_addr.isNullOrEmpty()) person_info_address.text = "无"
        if (person_info.email.isNullOrEmpty()) person_info_email.text = "无"
        if (person_info.birth_date.isNullOrEmpty()) person_info_birth.text = "无"

        person_info_send.setOnClickListener {
            // A null un_id on the contact is compared as "0". When it equals the logged-in user's
            // un_id, an error toast is shown instead of a chat. Otherwise the name, un_id,
            // personId and pic_url go to ChatPersonListActivity as extras.
            if (get_app_context()?.get_un_id() == (person_info.un_id ?: "0")) {
                _hzkj_toast_error(this, "不能与自己聊天")
            } else {
                startActivity<ChatPersonListActivity>("_user_name" to person_info.personName,
                        "_un_id" to person_info.un_id,
                        "_user_id" to person_info.personId,
                        "_user_head" to person_info.pic_url)
            }
        }
    }

    /**
     * No runtime permissions are declared, and the matching request hook is empty.
     */
    override fun _set_user_permission(): Array<String> = arrayOf()
    override fun _get_user_permission() {

    }
}
