/*
 * Lets the user choose a class: on create it registers a receiver for "_finish_sickness_class" so
 * another screen can close it, sets up the title and a vertical list, then asks a presenter for
 * the classes. The presenter's answer comes back through _get_sickness_class_list, which swaps the
 * kinder header for a spacer and fills the list with SicknessClassChildListAdpater. The _br_tag
 * flag is shared by finish and onDestroy so the receiver is unregistered once.
 */
package com.melsatia.kotlin.sickness.list.classs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil
import hzkj.hzkj_data_library.base.global._presenter_sickness_class_list
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessClassListModel
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessClassListInterface

/**
 * 选择班级。
 */
class SicknessClassListActivity : BaseNotAutoActivity(), ViewSicknessClassListInterface {

    /**
     * 广播，当页面结束时广播取消注册
     */
    private var _br_tag = true
    /**
     * Any intent delivered to this receiver closes the screen; its contents are not read.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@SicknessClassListActivity.finish()
        }
    }

    /**
     * 标题
     */
    private val _activity_title = "选择班级"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is registered before the list is requested, so a finish broadcast already
        // closes the screen while the list is still loading.
        BroadCastUtil.getIns(this)._get_broadcast("_finish_sickness_class", _br)
        _init_view()
        _get_class_all_list()
    }

    private fun _init_view() {
        _init_action(R.layout.activity_sickness_all_list_layout_kt)
        val _title = findViewById<TextView>(R.id._action_title)
        _title.text = _activity_title
        val _recycler = findViewById<RecyclerView>(R.id._sickness_all_recycler)
        _recycler.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 获取班级列表
     */
    private fun _get_class_all_list() {
        // The activity passes itself as the view interface it implements, and the result arrives
        // in _get_sickness_class_list below.
        val _presenter = _presenter_sickness_class_list(this)
        _presenter._get_sickness_class_list()
    }

    override fun _get_sickness_class_list(_result: Boolean, _interface_name: String, _model: ArrayList<SicknessClassListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // When loading fails, the header and spacer keep their layout visibility and the list
        // stays without an adapter.
        if (!_result)
            return
        val _kinder = findViewById<RelativeLayout>(R.id._sickness_all_kinder_layout)
        _kinder.visibility = View.GONE
        val _space = findViewById<View>(R.id._sickness_all_kinder_space)
        _space.visibility = View.VISIBLE
        val _recycler = findViewById<RecyclerView>(R.id._sickness_all_recycler)
        // A missing "_date" extra becomes an empty string, which every row then passes on when
        // tapped.
        val _adapter = SicknessClassChildListAdpater(
                _date = intent.getStringExtra("_date") ?: "",
                _context = this,
                _list = _model,
                _layout = R.layout.item_sickness_all_class_layout_kt)
        _recycler.adapter = _adapter
    }

    /**
     * The first of finish or onDestroy clears _br_tag and unregisters the receiver, and the later
     * call skips this step.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }

    /**
     * This screen needs no runtime permissions, so there is nothing to handle here and the list
     * below is empty.
     */
    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }
}
