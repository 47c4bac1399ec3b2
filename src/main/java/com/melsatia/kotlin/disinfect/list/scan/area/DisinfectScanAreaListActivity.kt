/*
 * Shows the disinfection scan items for one scanned area, loaded by a presenter using the area id
 * from the ScanInfoModel passed in the launching intent. The list is requested on every onResume
 * and again whenever the "_get_br_disinfect_scan_area_list" broadcast arrives. The presenter
 * answers through _get_disinfect_scan_area_list, which keeps only shown items and switches between
 * the RecyclerView and the empty-state layout. The receiver is registered in onCreate and
 * unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.kotlin.disinfect.list.scan.area

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.kotlin.base.BaseNotAutoActivity
import com.melsatia.kotlin.disinfect.list.scan.record.list.DisinfectScanRecordListActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._presenter_disinfect_scan_area_new_list
import hzkj.hzkj_data_library.data.entity.ekinder.disinfect.DisinfectScanAreaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.scan.ScanInfoModel
import hzkj.hzkj_data_library.data.view.ekinder.disinfect.ViewDisinfectScanAreaNewListInterface

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.broadcast.BroadCastUtil

class DisinfectScanAreaListActivity : BaseNotAutoActivity(), ViewDisinfectScanAreaNewListInterface {

    /*基本参数*/
    private val _activity_title = "查看消杀活动"
    private var _adapter: DisinfectScanAreaListAdapter? = null
    /**
     * True while the receiver is registered; the first of finish or onDestroy clears it, so the
     * unregister call runs only once.
     */
    private var _br_tag = true
    /**
     * Set in onCreate from the intent and read by the receiver, onResume, the title and the menu;
     * a missing area id becomes "" for list requests.
     */
    private var _model: ScanInfoModel? = null
    /**
     * Reloads the same list as onResume; the adapter sends this action after a manual add
     * succeeds, so the new state shows without leaving the screen.
     */
    private val _br = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context?, arg1: Intent?) {
            _presenter_disinfect_scan_area_new_list(this@DisinfectScanAreaListActivity)
                ._get_disinfect_scan_area_list(_model?.params?.disi_area_id ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is non-null, so an intent without a "_scan_model" extra throws here; it must
        // run before _init_view, which reads the area name for the title.
        _model = intent.getSerializableExtra("_scan_model") as ScanInfoModel
        //注册列表刷新广播
        BroadCastUtil.getIns(this@DisinfectScanAreaListActivity)
            ._get_broadcast("_get_br_disinfect_scan_area_list", _br)
        _init_view()
    }

    /*用户权限*/
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    /*用户权限回调*/
    override fun _get_user_permission() {
    }

    override fun onResume() {
        //获取列表
        _presenter_disinfect_scan_area_new_list(this@DisinfectScanAreaListActivity)
            ._get_disinfect_scan_area_list(_model?.params?.disi_area_id ?: "")
        // onCreate does not request the list, so the first load on opening comes from here, and
        // returning from another screen reloads it too.
        super.onResume()
    }

    /*
    * 描述：初始化View
    * */
    private fun _init_view() {
        _init_action(R.layout.activity_disinfect_scan_area_list_layout_kt)
        /*添加标题头*/
        findViewById<TextView>(R.id._action_title).text = _model?.params?.area_name ?: _activity_title
        /*初始化列表*/
        findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle).visibility = View.GONE
        /*初始化暂无数据*/
        findViewById<RelativeLayout>(R.id._disinfect_scan_area_list_error).visibility = View.GONE
        //设置RecycleView样式
        findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle).layoutManager =
            LinearLayoutManager(this@DisinfectScanAreaListActivity)
    }

    /*获取消杀活动扫码列表 ViewDisinfectScanAreaNewListInterface**/
    override fun _get_disinfect_scan_area_list(
        _result: Boolean,
        _interface_name: String,
        _model: ArrayList<DisinfectScanAreaListModel.ObjModel>,
        _error: String?,
        _page: Int?,
        _refresh: Boolean?,
        _other: HashMap<String, Any>?
    ) {
        // A failed call and an empty successful result both end in the empty state; the _error
        // text is not shown.
        if (_result && _model.size > 0) {
            //再筛选一次
            val temp = ArrayList<DisinfectScanAreaListModel.ObjModel>()
            // Drops items whose is_show is false; for example, three returned items with one shown
            // give an adapter with one row.
            for (i in 0 until _model.size) {
                if (_model[i].is_show) {
                    temp.add(_model[i])
                }
            }

            // If every item was filtered out, the screen shows the same empty state as a failure.
            if (temp.size > 0) {
                findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id._disinfect_scan_area_list_error).visibility = View.GONE
                // A new adapter is built for each response, so a broadcast refresh rebuilds the
                // whole list and does not update the old adapter.
                _adapter = DisinfectScanAreaListAdapter(
                    this@DisinfectScanAreaListActivity, temp, R.layout.item_disinfect_scan_area_list_layout_kt
                )
                findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle).adapter = _adapter
            } else {
                findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle).visibility = View.GONE
                findViewById<RelativeLayout>(R.id._disinfect_scan_area_list_error).visibility = View.VISIBLE
            }
        } else {
            findViewById<RecyclerView>(R.id._disinfect_scan_area_list_recycle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id._disinfect_scan_area_list_error).visibility = View.VISIBLE
        }
    }

    /*菜单*/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.base_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            //打开消杀记录列表
            R.id.action_list -> {
                // Falls back to "0" for a missing area id, while list requests use "".
                startActivity<DisinfectScanRecordListActivity>(
                    "_area_id" to (_model?.params?.disi_area_id ?: "0"),
                    "_area_name" to (_model?.params?.area_name ?: "消杀记录")
                )
            }
        }
        // Returns the superclass result even when action_list was handled here.
        return super.onOptionsItemSelected(item)
    }

    /*关闭Activity*/
    override fun finish() {
        // The receiver is removed as soon as the screen starts finishing, so a broadcast arriving
        // before onDestroy does not start another load.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@DisinfectScanAreaListActivity)._get_un_broadcast(_br)
        }
        super.finish()
    }

    override fun onDestroy() {
        // Covers destruction that does not go through finish; the flag stops a second unregister
        // when finish already ran.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this@DisinfectScanAreaListActivity)._get_un_broadcast(_br)
        }
        super.onDestroy()
    }
}
