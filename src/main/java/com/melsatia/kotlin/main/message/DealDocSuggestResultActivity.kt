/*
 * Shows a fixed result screen after a document has been forwarded, filling the title, message and
 * two button labels in code, and routes each button click to another screen. Any path that calls
 * finish() on this screen first sends two broadcasts so listeners for those actions can react.
 */
package com.melsatia.kotlin.main.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.readtape.list.ReadtapeListActivity
import com.melsatia.org.dh.R
import org.jetbrains.anko.startActivity

class DealDocSuggestResultActivity : BaseActivity(),View.OnClickListener {

    private val _activity_title = "转发来文"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_bundle()
        _init_view()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_store_loan_add_result)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        findViewById<TextView>(R.id._add_result_title).text = "来文已转发成功"
        findViewById<TextView>(R.id._add_result_content).text = "可前往我的来文中查看处理进度"
        findViewById<TextView>(R.id._add_result_two).text = "我的来文"
        findViewById<TextView>(R.id._add_result_three).text = "上级通知"
    }

    /**
     * The first button clears back to an existing MainActivity without finishing this screen
     * itself. The second opens ReadtapeListActivity and then finishes. The third only finishes.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id._add_result_one -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            R.id._add_result_two -> {
                startActivity<ReadtapeListActivity>()
                finish()
            }
            R.id._add_result_three -> {
                finish()
            }
        }
    }

    override fun finish() {
        // Both broadcasts go out before super.finish(), so they fire on every path that calls
        // finish(), including the second and third buttons.
        sendBroadcast(Intent("_finish_higher_message_detail_web"))
        sendBroadcast(Intent("_finish_transmit_doc_web"))
        super.finish()
    }

    private fun _init_bundle() {

    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {

    }
}
