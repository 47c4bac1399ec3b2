/*
 * Shows one discussion natively. onCreate sets up the layout and title, then asks the talk-info
 * presenter for the discussion named by the _discuss_id extra. _get_talk_info, the
 * ViewTalkInfoInterface method this activity implements, takes the outcome: it fills in the title
 * and remark, and wires the file and member rows to their list screens.
 */
package com.melsatia.kotlin.talk.info

import android.os.Bundle
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.talk.file.TalkFileListActivity
import com.melsatia.kotlin.talk.list.TalkPersonListActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_talk_info
import hzkj.hzkj_data_library.data.entity.ekinder.talk.TalkInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.talk.ViewTalkInfoInterface
import org.jetbrains.anko.startActivity

/**
 * 研讨详情: the discussion (_discuss_id) with links to its files and its members.
 */
class TalkInfoActivity : BaseActivity(), ViewTalkInfoInterface {
    private val _activity_title: String = "研讨详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_action(R.layout.activity_talk_info_layout_kt)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The presenter is handed this activity as its view.
        _presenter_talk_info(this)._get_talk_info(intent.getStringExtra("_discuss_id"))
    }

    override fun _set_user_permission(): Array<String>? = arrayOf()
    override fun _get_user_permission() {}

    override fun _get_talk_info(_result: Boolean, _interface_name: String, _model: TalkInfoModel?, _error: String?) {
        // A failed call or a null model only shows the error, so the texts stay as the layout has
        // them and the two rows get no click handlers.
        if (!_result || _model == null) {
            _hzkj_toast_error(_error)
            return
        }
        findViewById<TextView>(R.id._talk_info_title).text = _model.title ?: "暂无标题"
        findViewById<TextView>(R.id._talk_info_remark).text = _model.remark ?: "暂无内容..."
        findViewById<TextView>(R.id._talk_info_file).setOnClickListener {
            // A null list is sent as an empty list, so the file and member screens always receive
            // their extra.
            startActivity<TalkFileListActivity>("_talk_info_file_list" to (_model.contextAttachs ?: arrayListOf()))
        }
        findViewById<TextView>(R.id._talk_info_person).setOnClickListener {
            startActivity<TalkPersonListActivity>("_talk_person_list" to (_model.discMemList ?: arrayListOf()))
        }
    }
}
