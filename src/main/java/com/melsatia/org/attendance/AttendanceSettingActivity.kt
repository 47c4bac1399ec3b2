/*
 * Edits how staff clock in for attendance, using chosen Wi-Fi networks and chosen sites. onCreate
 * splits the incoming StaffIoModel list into Wi-Fi and site entries, shows each kind in its own
 * grid and sets up the distance picker. The picker and the other screens report changes through
 * broadcasts, and every such change ends in a "checkData" broadcast that turns the save button on
 * or off. save turns both lists and the distance into a JSON array and sends it in a GET request.
 */
package com.melsatia.org.attendance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.melsatia.kotlin.util.map.LocationBean
import com.melsatia.org.R
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.attendance.map.PositionListShowAdpter
import com.melsatia.org.attendance.map.SearchLocationActivity
import com.melsatia.org.attendance.model.StaffIoModel
import com.melsatia.org.attendance.model.WifiBean
import com.melsatia.org.attendance.wifi.WifiChooseActivity
import com.melsatia.org.attendance.wifi.WifiListShowAdpter
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.widget.BaseGridView

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONArray
import java.net.URLEncoder
import org.json.JSONException

/**
 * 考勤设置页面
 */
class AttendanceSettingActivity : BaseActivity() {

    var chooseAdapter: WifiListShowAdpter? = null
    var chooseLocAdapter: PositionListShowAdpter? = null

    var pvOptions: OptionsPickerView<Int>? = null
    /**
     * Distance in metres, 300 by default, sent with each site entry. Picker values come from
     * locList: indexes 0 to 8 give 100 to 900 in steps of 100, and indexes 9, 10 and 11 give 1000,
     * 2000 and 3000.
     */
    var loc = 300
    //初始化位置选择列表
    var locList: List<Int> = List(12) { i -> if (i > 8) (i - 8) * 1000 else (i + 1) * 100 }

    /**
     * Current selections. checkData and objJosn read them, so they must be filled before either
     * runs.
     */
    protected var chooseWifiList = ArrayList<WifiBean>()
    protected var chooseLocList = ArrayList<LocationBean>()
    var staffIoModelList = ArrayList<StaffIoModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_setting)
        initTitle()
        title_text.setText("考勤设置")


        // A missing extra throws here, because the cast is to a non-null list.
        staffIoModelList = intent.getSerializableExtra("staffIoModelList") as ArrayList<StaffIoModel>

        // Entries whose type is neither "wifi" nor "site" are dropped. Wi-Fi entries keep their
        // address as the BSSID and start out checked.
        for (staffIoModel in staffIoModelList) {
            if (staffIoModel.type.equals("wifi")) {
                val wb = WifiBean()
                wb.setBssid(staffIoModel.address)
                wb.setWifiName(staffIoModel.name)
                wb.checked = true
                chooseWifiList.add(wb)
            } else if (staffIoModel.type.equals("site")) {
                val lb = LocationBean(staffIoModel.longitude,
                        staffIoModel.latitude,
                        staffIoModel.name,
                        staffIoModel.address)
                chooseLocList.add(lb)
            }
        }



        // Runs after the lists are filled, so the save button starts disabled only when nothing
        // was passed in.
        checkData()
        chooseAdapter = WifiListShowAdpter(baseContext, chooseWifiList)
        (findViewById(R.id.gridViewWifi) as BaseGridView).setAdapter(chooseAdapter)

        chooseLocAdapter = PositionListShowAdpter(baseContext, chooseLocList)
        (findViewById(R.id.gridViewBuild) as BaseGridView).setAdapter(chooseLocAdapter)

        (findViewById(R.id.setting_loc_text) as TextView).setText(loc.toString() + "米")

        //初始化
        pvOptions = OptionsPickerView.Builder(this@AttendanceSettingActivity,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    loc = locList[options1]
                    (findViewById(R.id.setting_loc_text) as TextView).setText(loc.toString() + "米")
                    // Sent as a broadcast rather than a direct call, so that every change goes
                    // through the same "checkData" receiver.
                    sendBroadcast(Intent("checkData"))
                }).setLabels("米", "", "").build<Int>()
        pvOptions!!.setPicker(locList)

        addReceivers("chooseWifi", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Replaces what the Wi-Fi grid shows with the list in the broadcast. A missing
                // extra throws because of the `!!`.
                chooseAdapter!!.replaceAll(intent!!.getParcelableArrayListExtra<WifiBean>("chooseWifiList")!!)
                sendBroadcast(Intent("checkData"))
            }
        })

        addReceivers("chooseLocation", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val top = intent!!.getParcelableExtra<LocationBean>("chooseLocation")
                if (top != null) {
                    // contains relies on LocationBean equality, so a site that is already listed
                    // is not added twice. A null extra adds nothing but still triggers a check.
                    if (!chooseLocList.contains(top)) {
                        chooseLocList.add(top)
                        chooseLocAdapter!!.notifyDataSetChanged()
                        chooseLocAdapter!!.notifyDataSetHasChanged()
                    }
                }
                sendBroadcast(Intent("checkData"))
            }
        })

        addReceivers("checkData", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                checkData()
            }
        })

        (findViewById(R.id.save) as Button).setOnClickListener { save() }
    }

    /**
     * Chooses an action by comparing the clicked view with three layout views. Any other view does
     * nothing. The Wi-Fi screen receives the current selection so it can show it.
     */
    fun onLayoutClick(view: View) {
        if (view == findViewById(R.id.setting_wifi) as RelativeLayout?) {
            AnkoInternals.internalStartActivity(this, WifiChooseActivity::class.java, arrayOf("chooseWifiList" to chooseWifiList))
        } else if (view == findViewById(R.id.setting_loc) as LinearLayout?) {
            pvOptions!!.show()
        } else if (view == findViewById(R.id.setting_position) as RelativeLayout?) {
            AnkoInternals.internalStartActivity(this, SearchLocationActivity::class.java, emptyArray())
        }
    }

    /**
     * Save is enabled only if at least one site or Wi-Fi entry is chosen.
     */
    fun checkData() {
        if (chooseLocList.size <= 0 && chooseWifiList.size <= 0) {
            (findViewById(R.id.save) as Button).setEnabled(false)
        } else {
            (findViewById(R.id.save) as Button).setEnabled(true)
        }
    }

    /**
     * The button is disabled while the request runs. finalMessage restores its label and calls
     * checkData again.
     */
    fun save() {
        (findViewById(R.id.save) as Button).setText("正在保存设置...")
        (findViewById(R.id.save) as Button).setEnabled(false)
        val objJosn = this.objJosn
        // The JSON is URL-encoded into the query string together with the user and branch ids.
        val url = CommonUtil.getUrl() + "/api/attendance/addAttendWayAjax?user_id=" + CommonUtil.userInfo.user_id + "&attendWayObj=" + URLEncoder.encode(objJosn, "UTF-8") + "&branch_id=" + CommonUtil.branchId
        HttpUtils().setUrl(url).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // On success, listeners are told through "updateSetting" before the screen closes.
                sendBroadcast(Intent("updateSetting"))
                showToast("保存设置成功")
                finish()
            }

            override fun finalMessage(msg: Message) {
                super.finalMessage(msg)
                (findViewById(R.id.save) as Button).setText("保存设置")
                checkData()
            }

            override fun hasError() {

            }
        })
    }

    /**
     * Site entries come first, each built with the user id and the current distance, then the
     * Wi-Fi entries follow. For example, two sites and one network give a three-element array. A
     * JSONException stops the remaining entries from being added, but the partial array is still
     * returned.
     */
    val objJosn: String
        get() {
            val jsonArray = JSONArray()
            try {
                for (lb in chooseLocList) {
                    jsonArray.put(lb.getJson(CommonUtil.userInfo.user_id, loc))
                }
                for (wb in chooseWifiList) {
                    jsonArray.put(wb.getJson(CommonUtil.userInfo.user_id))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return jsonArray.toString()
        }
}
