/*
 * Shows and edits the attendance check-in rules: a list of Wi-Fi entries, a list of GPS site
 * entries and one shared meter range. onCreate builds the views, asks the settings presenter for
 * the saved list and registers two receivers. The presenter answers through
 * _get_attence_setting_list, which splits the entries by type into _list_wifi and _list_gps. After
 * that, the lists change through child screens returned in onActivityResult and through delete
 * broadcasts from the row adapter, and the range changes through a broadcast from the range
 * screen. The menu action turns both lists into one JSON array for the result presenter, whose
 * answer arrives in _get_base_result.
 */
package com.melsatia.kotlin.attence.list.setting.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melsatia.kotlin.attence.list.setting.gps.AttenceGpsListActivity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatia.kotlin.attence.list.setting.range.AttenceRangeListActivity
import com.melsatia.kotlin.attence.list.setting.wifi.AttenceWifiListActivity
import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_attence_result
import hzkj.hzkj_data_library.base.global._presenter_attence_setting_list
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.ViewAttenceSettingListInterface

import kotlinx.android.synthetic.main.activity_attence_setting_list_layout_kt.*

import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

import qqkj.qqkj_library.broadcast.BroadCastUtil

class AttenceSettingListActivity : BaseActivity(), View.OnClickListener, ViewAttenceSettingListInterface, ViewBaseResultInterface {

    private val _activity_title = "考勤设置"
    /**
     * Both lists are shared with the adapters, the child screens and the save step; every place
     * that changes or replaces them also sets a new adapter on the matching recycler.
     */
    private var _list_wifi: ArrayList<AttenceSettingListModel.MsgModel.ObjModel> = arrayListOf()
    private var _list_gps: ArrayList<AttenceSettingListModel.MsgModel.ObjModel> = arrayListOf()

    companion object {
        // The request codes let onActivityResult tell which child screen returned: 10001 is Wi-Fi
        // and 10002 is GPS.
        private var _request_wifi: Int = 10001
        fun get_request_wifi(): Int =
                _request_wifi
        private var _request_gps: Int = 10002
        fun get_request_gps(): Int = _request_gps
    }
    private var _br_tag = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _init_view()
        // The saved list is loaded once here, and the result arrives later in
        // _get_attence_setting_list.
        _presenter_attence_setting_list(this)._get_attence_setting_list()
        BroadCastUtil.getIns(this)._get_broadcast("_refresh_attence_setting_list", _br_delete)
        // _BR_METER_RANGE_NAME and _br_range are declared at the bottom of the class, but property
        // initializers run at construction, so they are set before onCreate uses them.
        BroadCastUtil.getIns(this)._get_broadcast(_BR_METER_RANGE_NAME, _br_range)
    }

    /**
     * Handles the delete broadcast sent by AttenceSettingListAdapter: _type 1 removes from the
     * Wi-Fi list, 2 removes from the GPS list, and any other value is ignored. The index is the
     * row position the adapter captured when it bound that row.
     */
    private val _br_delete = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            var _type: Int? = _intent?.getIntExtra("_type", 0)
            var _index: Int? = _intent?.getIntExtra("_index", 0)
            when (_type) {
                1 -> {
                    _list_wifi.removeAt(_index ?: 0)
                    // A fresh adapter makes every row rebind, so each delete button carries its
                    // shifted index; for example, after index 1 of three rows is removed, the old
                    // third row now sends index 1.
                    _attence_setting_wifi_recycler.adapter = AttenceSettingListAdapter(1, this@AttenceSettingListActivity, _list_wifi, R.layout.item_attence_setting_layout_kt)
                }
                2 -> {
                    _list_gps.removeAt(_index ?: 0)
                    _attence_setting_gps_recycler.adapter = AttenceSettingListAdapter(2, this@AttenceSettingListActivity, _list_gps, R.layout.item_attence_setting_layout_kt)
                }
            }
        }
    }

    override fun _get_user_permission() {
//        不验证权限
    }

    override fun _set_user_permission(): Array<String> = arrayOf()

    private fun _init_view() {
        _init_action(R.layout.activity_attence_setting_list_layout_kt)
        _action_title.text = _activity_title
        _attence_setting_gps_recycler.layoutManager = LinearLayoutManager(this)
        _attence_setting_wifi_recycler.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(_view: View?) {
        when (_view?.id) {
            R.id._attence_setting_wifi_add -> {
                // The current list goes out as a Serializable extra, and the edited list is read
                // back under the same key in onActivityResult.
                startActivityForResult(Intent(this, AttenceWifiListActivity::class.java).putExtra("_wifi_model", _list_wifi), get_request_wifi())
            }
            R.id._attence_setting_gps_add -> {
                startActivityForResult(Intent(this, AttenceGpsListActivity::class.java).putExtra("_gps_model", _list_gps), get_request_gps())
            }
            R.id._attence_setting_range -> {
                // The range travels in a department model, with id holding the meters and name the
                // label; for example, 300 becomes id 300 and name "300米". The action name tells
                // the range screen where to broadcast its pick, and _br_range reads it back the
                // same way.
                var model = DepartmentListModel.MsgModel.ObjModel()
                model.id = _range
                model.name = _range.toString() + "米"
                startActivity<AttenceRangeListActivity>(Pair("_GET_METER_RANGE", _BR_METER_RANGE_NAME)
                        , Pair("_meter_range_model", model))
            }
        }
    }

    override fun _get_attence_setting_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>
                                           , _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        if (_result) {
            // An empty result gives the range 0..-1, so the loop is skipped and the adapters show
            // the current lists unchanged.
            for (i in 0.._model.size - 1) {
                // Entries whose type is neither "wifi" nor "site" are dropped.
                when (_model[i].type) {
                    "wifi" -> {
                        _list_wifi.add(_model[i])
                    }
                    "site" -> {
                        // Each site entry overwrites the shared range, so the last one wins;
                        // entries with 200 and then 500 leave 500.
                        _range = _model[i].range
                        _attence_setting_range_txt.text = _model[i].range.toString() + "米"
                        _list_gps.add(_model[i])
                    }
                }
            }
            _attence_setting_wifi_recycler.adapter = AttenceSettingListAdapter(1, this@AttenceSettingListActivity, _list_wifi, R.layout.item_attence_setting_layout_kt)
            _attence_setting_gps_recycler.adapter = AttenceSettingListAdapter(2, this@AttenceSettingListActivity, _list_gps, R.layout.item_attence_setting_layout_kt)
        }
    }

    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        if (_result) {
            // A successful save sends the _finish_attence_list broadcast, shows a toast and then
            // closes this screen.
            sendBroadcast(Intent("_finish_attence_list"))
            _hzkj_toast(this, "保存设置成功，请重新打开考勤功能")
            finish()
        } else {
            _hzkj_toast_error(this, _message ?: "保存设置失败")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_add_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_select -> {
                // Saving needs at least one entry across the two lists.
                if (_list_wifi.size + _list_gps.size == 0) {
                    _hzkj_toast_error(this, "请至少选择一种考勤方式")
                } else {
//                    将修改的数据保存到后台
                    var _jsArray = JSONArray()
                    // GPS entries go first, each with the single shared _range as a string and
                    // type "site". Wi-Fi entries follow with only address, creator, type and name.
                    // With one site and one Wi-Fi entry, the array holds two objects in that
                    // order.
                    for (i in 0.._list_gps.size - 1) {
                        var _map = mapOf("address" to _list_gps[i].address
                                , "creator" to get_user_id().toString()
                                , "latitude" to _list_gps[i].latitude
                                , "longitude" to _list_gps[i].longitude
                                , "range" to _range.toString()
                                , "type" to "site"
                                , "name" to _list_gps[i].name
                        )
                        _jsArray.put(JSONObject(_map))
                    }
                    for (i in 0.._list_wifi.size - 1) {
                        var _map = mapOf("address" to _list_wifi[i].address
                                , "creator" to get_user_id().toString()
                                , "type" to "wifi"
                                , "name" to _list_wifi[i].name
                        )
                        _jsArray.put(JSONObject(_map))
                    }
                    // The outcome of this call comes back through _get_base_result.
                    _presenter_attence_result(this)._insert_attence_setting_info(_jsArray.toString())
                }
            }
        }
        // The superclass result is returned for every item, including the handled save action.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(_request_code: Int, _result_code: Int, _data: Intent?) {
        // The returned list replaces the current one; missing data, or a value that is not an
        // ArrayList, gives an empty list.
        if (_request_code == get_request_wifi()) {
            _list_wifi = _data?.getSerializableExtra("_wifi_model") as? ArrayList<AttenceSettingListModel.MsgModel.ObjModel>
                    ?: arrayListOf()
            _attence_setting_wifi_recycler.adapter = AttenceSettingListAdapter(1, this@AttenceSettingListActivity, _list_wifi, R.layout.item_attence_setting_layout_kt)
        } else if (_request_code == get_request_gps()) {
            _list_gps = _data?.getSerializableExtra("_gps_model") as? ArrayList<AttenceSettingListModel.MsgModel.ObjModel>
                    ?: arrayListOf()
            _attence_setting_gps_recycler.adapter = AttenceSettingListAdapter(2, this@AttenceSettingListActivity, _list_gps, R.layout.item_attence_setting_layout_kt)
        }
        super.onActivityResult(_request_code, _result_code, _data)
    }

    /**
     * Receivers are unregistered here and in onDestroy. The flag keeps a second finish() call from
     * unregistering them twice.
     */
    override fun finish() {
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_delete)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_range)
        }
        super.finish()
    }

    override fun onDestroy() {
        // This covers destruction without a call to finish(), such as by the system; the flag
        // skips it when finish has already unregistered the receivers.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_delete)
            BroadCastUtil.getIns(this)._get_un_broadcast(_br_range)
        }
        super.onDestroy()
    }

    /**
     * This is the action name for the range receiver, passed to the range screen so that it
     * broadcasts back here.
     */
    private var _BR_METER_RANGE_NAME = "_attence_setting_range"
    /**
     * The attendance range in meters is 300 until the loaded list or the range screen sets it, and
     * it is sent with every site entry on save.
     */
    private var _range = 300
    private val _br_range = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, _intent: Intent?) {
            // A missing or wrongly typed extra is ignored, which keeps the current range.
            var _model = _intent?.getSerializableExtra("_meter_range_model") as? DepartmentListModel.MsgModel.ObjModel
            if (_model != null) {
                _range = _model.id
                _attence_setting_range_txt.text = _model.name
            }
        }
    }
}
