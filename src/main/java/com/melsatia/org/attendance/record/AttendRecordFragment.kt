/*
 * Shows one page of attendance entries for one type code and one shift date, fetched through the
 * BaseListFragment machinery from the URL that getUrl builds. The type code is also stored in the
 * arguments bundle, so a re-created instance keeps it. The date starts as today and can be
 * replaced through setDate. A broadcast named after the type triggers getThreadType(1), and
 * pull-to-refresh is turned off on both layouts.
 */
package com.melsatia.org.attendance.record

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.attendance.model.AttendRecordModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter

import java.text.SimpleDateFormat
import java.util.Date

class AttendRecordFragment(code:String) : BaseListFragment<AttendRecordModel>() {
    // The system re-creates the fragment through this constructor; onCreate takes the code back
    // from the arguments.
    constructor() : this("have")

    /**
     * The code passed to the constructor overwrites this default in init, and onCreate sets it
     * again from the arguments.
     */
    var attendTypes:String="have"
    var sdf = SimpleDateFormat("yyyy-MM-dd")
    var shift_date = ""
    init {
        attendTypes=code
        arguments = Bundle().apply { putString("code", code) }
        // Uses the yyyy-MM-dd pattern with the device's default time zone.
        shift_date=sdf.format(Date())
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        attendTypes = arguments?.getString("code") ?: attendTypes
        super.onCreate(savedInstanceState)
    }

    override fun getUrl(): String {
        return CommonUtil.getUrl() + "/api/attendance/selectTodayShiftAttendStatisticsListAjax" + "?type=" + attendTypes + "&shift_date=" + shift_date +
                "&user_id=" + CommonUtil.userInfo.user_id + "&branch_id=" + CommonUtil.branchId
    }

    fun setDate(shift_date:String) {
        // Only stores the date; getUrl reads it the next time the list is requested, such as after
        // the page's broadcast arrives.
        this.shift_date=shift_date
    }

    override fun getObjClz(): Class<*> {
        return AttendRecordModel::class.java
    }

    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("attendRecord" + attendTypes, object : BroadcastReceiver() {
            // The action is attendRecord plus the type, e.g. attendRecordhave, which is the name
            // the main fragment broadcasts.
            override fun onReceive(context: Context?, intent: Intent?) {
                getThreadType(1)
            }
        })
        refreshLayout.setEnableRefresh(false)
        refreshLayoutEmpty.setEnableRefresh(false)
    }

    override fun getListAdapter(): SuperAdapter<*> {
        adapter = AttendRecordAdapter(baseContext, mData)
        return adapter
    }

    override fun getListParams(): Array<String> {
        return arrayOf()
    }

    override fun getShowTitle(): Boolean {
        return false
    }
}
