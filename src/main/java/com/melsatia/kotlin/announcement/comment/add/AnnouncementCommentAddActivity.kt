/*
 * Lets the user write a comment on an announcement and submits it through the announcement comment
 * presenter. The announcement id, type and title arrive as intent extras. Choosing the menu's
 * action_select item checks the text field and sends the insert request. The presenter reports
 * back through _get_base_result, which shows a toast and closes the screen on success. finish is
 * overridden so the soft keyboard is dismissed before the activity closes.
 */
package com.melsatia.kotlin.announcement.comment.add

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_announcement_comment_result
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result.PresenterAnnouncementCommentResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

class AnnouncementCommentAddActivity : BaseActivity(), ViewBaseResultInterface {

    private val _activity_title: String = "写评论"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_announcement_comment_add_layout_kt)
        val mActionText = findViewById<TextView>(com.melsatia.org.dh.R.id._action_title)
        mActionText.text = _activity_title

        // A missing title extra falls back to placeholder text, so the header is never left empty.
        findViewById<TextView>(R.id._announcement_comment_add_title).text = intent.getStringExtra("_announcement_title") ?: "暂无标题"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.comment_menu, menu)   //菜单
        return true
    }

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    //菜单
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_select) {
            this._commit_comment()  //提交
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun _commit_comment() {
        val mComment = findViewById<EditText>(R.id._announcement_comment_add_comment).text?.toString()
        // Both null and empty input stop here with an error toast, so the presenter is never
        // called without text. Whitespace-only text still passes this check.
        if(mComment.isNullOrEmpty()){
            _hzkj_toast_error(this,"请输入评论内容")
            return
        }

        var presenter: PresenterAnnouncementCommentResultInterface = _presenter_announcement_comment_result(this)
        // The id extra is read as a String and parsed to Int, and a missing extra is sent as 0.
        // The type extra is passed on even when it is null. The comment text is read from the
        // field a second time here.
        presenter._insert_announcement_comment_info(
                intent.getStringExtra("_announcement_id")?.toInt() ?: 0,
                intent.getStringExtra("_announcement_type"),
                findViewById<EditText>(R.id._announcement_comment_add_comment).text.toString()
        )
    }

    /**
     * Only _result decides the outcome of the request started in _commit_comment. _interface_name,
     * _message and _other are ignored.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            _hzkj_toast(this, "评论成功")
            finish();
        } else {
            _hzkj_toast_error(this, "评论失败")
        }
    }

    override fun finish() {
        // The comment field is handed to KeyBoardUtil before super.finish, so the keyboard is
        // closed on every path that finishes this screen.
        KeyBoardUtil._close_key_board(this,findViewById<EditText>(R.id._announcement_comment_add_comment))
        super.finish()
    }
}
