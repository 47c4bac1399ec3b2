/*
 * Hosts the superior-notice list fragment and adds a menu action that confirms receipt of all
 * notices at once. The menu choice opens a confirm dialog whose positive button calls the receive
 * presenter. Its result returns through _get_base_result, which shows a toast and, on success,
 * asks the fragment to refresh. A broadcast receiver for the refresh action is registered in
 * onCreate and released once, whichever of finish() or onDestroy() runs first.
 */
package com.melsatia.kotlin.main.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_higher_message_receive_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import qqkj.qqkj_library.broadcast.BroadCastUtil
import qqkj.qqkj_library.view.dialog.DialogUtil
import java.util.HashMap

class HigherMessageListActivity : BaseActivity(),ViewBaseResultInterface{

    private val _activity_title = "上级通知"

    private var _highermessage_list_fragment : HigherMessageListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The receiver is unregistered in finish() or onDestroy(), guarded by _br_tag.
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_highermessage_list",_br)
    }

    private fun _init_view() {
        _init_action(R.layout.activity_higher_message_list)
        findViewById<TextView>(R.id._action_title).text = _activity_title
        // The non-null cast throws if the layout has no fragment of this type under this id, so
        // the layout must declare HigherMessageListFragment there.
        _highermessage_list_fragment = supportFragmentManager.findFragmentById(R.id._higher_message_list_fragment) as HigherMessageListFragment
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.announcement_add_menu,menu)
        return true
    }

    /**
     * On failure only the message is shown; a null _message is rendered as the text "null" by the
     * string template.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result){
            _hzkj_toast(this,"操作成功")
            _highermessage_list_fragment?._get_refresh_data()
        }else{
            _hzkj_toast_error(this,"$_message")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item falls straight through to the superclass; this item also returns the
        // superclass result after showing the dialog.
        if (item.itemId == R.id.action_select){
            val alert = DialogUtil.getIns(this)._get_dialog_two_btn("提示","全部确认收到吗？","确定","取消", DialogInterface.OnClickListener { di, i ->
                _presenter_higher_message_receive_result(this@HigherMessageListActivity)._higher_message_receive_info()
            },null)
            DialogUtil.getIns(this)._get_dialog_button_positive(alert).setTextColor(Color.parseColor("#148f70"))
            DialogUtil.getIns(this)._get_dialog_button_negative(alert).setTextColor(Color.parseColor("#148f70"))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stays true until the receiver is unregistered; finish() is normally followed by onDestroy(),
     * and the flag stops the second call from unregistering again.
     */
    private var _br_tag = true
    private val _br = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    override fun finish() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag){
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    override fun _get_user_permission() {

    }
}
