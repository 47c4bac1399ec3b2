/*
 * Loads the sickness types from the presenter and puts an "add custom disease" row with id 999999
 * at the top. It shows them through SicknessTypeListAdapter, together with three sub-menu entries
 * chosen by the "_type" extra. It listens for "_finish_sickness_type_list", which
 * SicknessTypeChildListAdapter sends after a choice, so this screen closes along with the child
 * screen. _br_tag makes sure the receiver is released only once, from whichever of finish() or
 * onDestroy() runs first.
 */
package com.melsatia.kotlin.sickness.list.type

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.BroadCastUtil
import hzkj.hzkj_data_library.base.global._presenter_sickness_type_list
import hzkj.hzkj_data_library.data.entity.ekinder.sickness.SicknessTypeListModel
import hzkj.hzkj_data_library.data.entity.menu.MenuListModel
import hzkj.hzkj_data_library.data.view.ekinder.sickness.ViewSicknessTypeListInterface
import kotlinx.android.synthetic.main.activity_department_list_layout_kt.*
import java.util.ArrayList
import java.util.HashMap

class SicknessTypeListActivity :BaseActivity() , ViewSicknessTypeListInterface {
    private val _activity_title: String = "请选择"

    override fun _get_user_permission() {

    }

    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadCastUtil.getIns(this)._get_broadcast("_finish_sickness_type_list", _br)
        _init_view()
        // The result comes back through _get_sickness_type_list, because this activity is passed
        // in as the view interface.
        _presenter_sickness_type_list(this)._get_sickness_type_list()
    }

    private fun _init_view() {
        this._init_action(R.layout.activity_department_list_layout_kt)
        _action_title.text = _activity_title
        _department_list_recycle.layoutManager = LinearLayoutManager(this)
    }

    override fun _get_sickness_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<SicknessTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            val _ziding_model = SicknessTypeListModel.MsgModel.ObjModel()
            // These values mark the sentinel row. The child adapter tests the id 999999 to open
            // the add dialog instead of saving a choice.
            _ziding_model.id = 999999
            _ziding_model.name = "添加自定义疾病"
            _ziding_model.type = 3

            // Inserting at index 0 changes the presenter's list in place and shifts every real
            // type down by one.
            _model.add(0, _ziding_model)

            _department_list_recycle.visibility = View.VISIBLE
            _department_list_error.visibility = View.GONE

            val _sub_model: ArrayList<MenuListModel> = arrayListOf()

            // Only "1" selects entries 1–3. Any other value, including a missing extra, selects
            // entries 4–6.
            if (intent.getStringExtra("_type") == "1") {
                _sub_model.clear()
                _sub_model.addAll(arrayListOf(MenuListModel("1", "传染病"), MenuListModel("2", "其他病"), MenuListModel("3", "自定义疾病")))
            } else {
                _sub_model.addAll(arrayListOf(MenuListModel("4", "发热"), MenuListModel("5", "皮肤"), MenuListModel("6", "五官")))
            }

            _department_list_recycle.adapter = SicknessTypeListAdapter(this, intent.getStringExtra("_id") ?: "",
                    _model, _sub_model, R.layout.item_department_list_kt)
        } else {
            // On failure nothing is added and no adapter is set. Only the error view is shown.
            _department_list_recycle.visibility = View.GONE
            _department_list_error.visibility = View.VISIBLE
        }
    }

    private val _br = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Closing through finish() also releases this receiver there.
            this@SicknessTypeListActivity.finish()
        }
    }
    /**
     * True while the receiver is still held.
     */
    private var _br_tag: Boolean = true

    override fun finish() {
        // finish() is normally followed by onDestroy(), so the flag stops the second unregister
        // call.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // This covers teardown that does not go through finish(), such as the system destroying
        // the activity.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
