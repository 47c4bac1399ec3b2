/*
 * Lets the user write and publish an announcement. onCreate registers a receiver for the chosen
 * type, builds the form and asks the presenter for the type list; when that list holds exactly one
 * type, it is chosen automatically. Tapping the type row opens AnnouncementTypeListActivity with
 * the receiver's name, and a broadcast carrying a type model fills in the selection. The menu
 * action validates the form and sends it as JSON through the result presenter, whose success reply
 * triggers a list-refresh broadcast and closes the screen. The receiver is unregistered once, by
 * whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.announcement.add

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.melsatia.kotlin.announcement.type.AnnouncementTypeListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_announcement_result
import hzkj.hzkj_data_library.base.global._presenter_announcement_type_list
import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_user_name
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil
import hzkj.hzkj_data_library.ui.switchview.SwitchView

import java.io.Serializable

import org.jetbrains.anko.startActivity
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

/**
 * 功能：新增公告活动
 */
class AnnouncementAddActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface, ViewAnnouncementTypeListInterface {

    private val _activity_title = "发布公告"
    /**
     * The chosen type. It is required before publishing, and its id is sent both as the first
     * insert argument and as sector_id.
     */
    private var _announcement_type_model: AnnouncementTypeListModel.MsgModel.ObjModel ?= null
    /**
     * Mirrors the top switch; when true, a positive whole number of top days is required before
     * sending.
     */
    private var _select_top = false

    /**
     * True while the receiver is still registered. It is cleared on the first unregister, so
     * finish followed by onDestroy does not unregister twice.
     */
    private var _br_tag = true

    /**
     * The name under which the receiver is registered, also handed to the type list screen as
     * _GET_ANNOUNCEMENT_TYPE.
     */
    private val _BR_TYPE_NAME = "_announcement_add_br_type"
    private val _announcement_type_br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The as? cast yields null when the extra is missing or is not this model type; the
            // label is only rewritten when a real model arrives.
            _announcement_type_model = intent?.getSerializableExtra("_announcement_type_model") as? AnnouncementTypeListModel.MsgModel.ObjModel

            if (_announcement_type_model != null) {
                findViewById<TextView>(R.id._announcement_add_type_name).text = _announcement_type_model?.name.toString()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(this)._get_broadcast(_BR_TYPE_NAME, _announcement_type_br)
        _init_view()
        _presenter_announcement_type_list(this@AnnouncementAddActivity)._get_announcement_type_list()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_announcement_add_layout_kt)

        findViewById<TextView>(R.id._action_title).text = _activity_title

        findViewById<RelativeLayout>(R.id._announcement_add_type_rel).setOnClickListener(this@AnnouncementAddActivity)

        // Turning top on shows the top-day line and row; turning it off hides them but keeps any
        // text already typed there.
        findViewById<SwitchView>(R.id._announcement_add_top).setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOn() {
                _select_top = true
                findViewById<SwitchView>(R.id._announcement_add_top).toggleSwitch(4)
                findViewById<View>(R.id._announcement_add_top_day_line).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id._announcement_add_top_day_rel).visibility = View.VISIBLE
            }

            override fun toggleToOff() {
                _select_top = false
                findViewById<SwitchView>(R.id._announcement_add_top).toggleSwitch(1)
                findViewById<View>(R.id._announcement_add_top_day_line).visibility = View.GONE
                findViewById<RelativeLayout>(R.id._announcement_add_top_day_rel).visibility = View.GONE
            }

        })

    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._announcement_add_type_rel -> {
                if (_announcement_type_model != null) {
                    // Passes the current selection along when one exists; otherwise only the
                    // broadcast name is sent.
                    startActivity<AnnouncementTypeListActivity>("_GET_ANNOUNCEMENT_TYPE" to _BR_TYPE_NAME, "_announcement_type_model" to _announcement_type_model as Serializable)
                } else {
                    startActivity<AnnouncementTypeListActivity>("_GET_ANNOUNCEMENT_TYPE" to _BR_TYPE_NAME)
                }
            }
        }
    }

    private fun _commit_announcement() {
        // Checks run in the order title, content, type, then top days. The first failure shows its
        // toast and returns without sending anything.
        if (findViewById<EditText>(R.id._announcement_add_title).text.isNullOrEmpty()) {
            _hzkj_toast_error(this@AnnouncementAddActivity, "请输入公告标题")
            return
        } else if (findViewById<EditText>(R.id._announcement_add_content).text.isNullOrEmpty()) {
            _hzkj_toast_error(this@AnnouncementAddActivity, "请输入公告内容")
            return
        } else if (_announcement_type_model == null) {
            _hzkj_toast_error(this@AnnouncementAddActivity, "请选择公告栏目")
            return
        } else {
            if (_select_top) {
                if (findViewById<EditText>(R.id._announcement_add_top_day).text.isNullOrEmpty()) {
                    _hzkj_toast_error(this@AnnouncementAddActivity, "请输入置顶时间")
                    return
                }

                try {
                    // Worked cases: "5" passes, "0" or "-3" fail this check, and "abc" or a number
                    // beyond Int range throws and is reported by the catch below.
                    if (findViewById<EditText>(R.id._announcement_add_top_day).text.toString().toInt() <= 0) {
                        _hzkj_toast_error(this@AnnouncementAddActivity, "置顶时间不能小于0")
                        return
                    }
                } catch (_e: Exception) {
                    _hzkj_toast_error(this@AnnouncementAddActivity, "请输入正确的置顶时间")
                    return
                }
            }
        }

        // The author defaults to the stored user name, or null when there is no app context, and
        // is replaced by the author field whenever that field is not empty.
        var _user_name = get_app_context()?.let { get_user_name(it) }
        if (!findViewById<EditText>(R.id._announcement_add_author).text.isNullOrEmpty()) {
            _user_name = findViewById<EditText>(R.id._announcement_add_author).text.toString()
        }

        // The JSON body combines the form fields with fixed values for content_type, status and
        // result. top_days falls back to "0" only when its field is empty, whatever the switch
        // state, so text left in the hidden field is still sent.
        _presenter_announcement_result(this@AnnouncementAddActivity)._insert_announcement_info(
                _announcement_type_model?.id,
                JSONObject(mapOf(
                        "title"         to findViewById<EditText>(R.id._announcement_add_title).text.toString(),
                        "sub_title"     to findViewById<EditText>(R.id._announcement_add_second_title).text.toString(),
                        "creator_name"  to _user_name,
                        "content_type"  to "Ar",
                        "content"       to findViewById<EditText>(R.id._announcement_add_content).text.toString(),
                        "sector_id"     to _announcement_type_model?.id,
                        "status"        to "Pu",
                        "is_top"        to if (_select_top) "Y" else "N",
                        "top_days"      to if (findViewById<EditText>(R.id._announcement_add_top_day).text.isNullOrEmpty()) "0" else findViewById<EditText>(R.id._announcement_add_top_day).text.toString(),
                        "result"        to "a"
                )).toString()
        )
    }

    /**
     * Any successful result broadcasts _refresh_announcement_list, shows a toast and closes.
     * _interface_name is not checked, so every result reaching this method is handled as the
     * insert reply.
     */
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any?>?) {
        if (_result) {
            sendBroadcast(Intent("_refresh_announcement_list"))
            _hzkj_toast(this@AnnouncementAddActivity, "发布成功")
            finish()
        } else {
            _hzkj_toast_error(this@AnnouncementAddActivity, "发布失败")
        }
    }

    override fun _get_announcement_type_list(_result: Boolean, _interface_name: String, _model: java.util.ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any?>?) {
        if (_result) {
            // Only a single-type list is auto-selected. With zero or several types the user must
            // pick one, and a failed request changes nothing.
            if (_model.size == 1) {
                _announcement_type_model = _model[0]

                if (_announcement_type_model != null) {
                    findViewById<TextView>(R.id._announcement_add_type_name).text = _announcement_type_model?.name.toString()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.announcement_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                _commit_announcement()
            }
        }
        // Falls through to the default handling after committing, so the returned value comes from
        // the base class.
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Hides the keyboard for the author field before closing.
        KeyBoardUtil._close_key_board(this@AnnouncementAddActivity, findViewById(R.id._announcement_add_author))

        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_announcement_type_br)
        }

        super.finish()
    }

    override fun onDestroy() {
        // Covers the case where the activity is destroyed without finish having been called.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_announcement_type_br)
        }
        super.onDestroy()
    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
