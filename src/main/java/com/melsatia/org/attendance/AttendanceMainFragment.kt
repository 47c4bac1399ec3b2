/*
 * Shows the current user's punch list for today and submits punches, matching the device against
 * the branch's attendance ways. getData loads today's shift list; when that list is empty,
 * getNewTodayStaffIoAjax loads today's staff records instead. The AMap location callback, the
 * connected Wi-Fi and the ways loaded by getAttendWay feed matchWay and updateCanLock. These write
 * the matched way into every list item and redraw the RecyclerView. Punch and update requests
 * arrive as named broadcasts registered on the host activity. Two background threads share the
 * list with the UI thread, and onDestroyView ends them by clearing their loop flags.
 */
package com.melsatia.org.attendance

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.melsatia.kotlin.util.map.ALocationClientFactory
import com.melsatia.org.R
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseFragment
import com.melsatia.org.attendance.model.AttendanceModel
import com.melsatia.org.attendance.model.StaffIoModel
import com.melsatia.org.attendance.wifi.WifiSupport
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.dialog.LoadDialog
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.string.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhy.autolayout.utils.AutoUtils
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

class AttendanceMainFragment : BaseFragment(R.layout.activity_attendance_attend),
    AMapLocationListener {
    /**
     * Null until onFirstUserVisible builds it, and the HTTP handlers dereference it with !!, so
     * getData must not run before that.
     */
    var adpter: AttendanceAdpter? = null
    var gloablDialog: Dialog? = null
    /**
     * Gates the settings button: until getAttendWay has finished, the click only shows a wait
     * message instead of opening the settings screen with a possibly empty ways list.
     */
    var isGetStaffIo = false
    /**
     * Created in startLocation and released in onDestroyView; results reach this fragment through
     * onLocationChanged.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Order matters: the adapter is created before startLocation, the threads and getData, because
     * all of them end in code that uses adpter.
     */
    override fun onFirstUserVisible() {
        initTitle()
        requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.no_schedule_pic)
        val empty = requireView().findViewById<TextView>(R.id.text)
        empty.setText("今日暂无排班")
        getAttendWay()
        // The empty-state layout is looked up twice, once to turn off pull-to-refresh and once to
        // turn off load-more; only the main refreshLayout can be pulled, and pulling it calls
        // getData.
        val refreshLayoutEmpty = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayoutEmpty)
        refreshLayoutEmpty?.setEnableRefresh(false)
        val refreshLayoutEmpty2 = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayoutEmpty)
        refreshLayoutEmpty2?.setEnableLoadMore(false)
        val refreshLayout1 = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout1!!.setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData()
                    //获取数据
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)!!
            .addItemDecoration(SpaceItemDecoration())
        requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)
            .setLayoutManager(LinearLayoutManager(baseContext))
        // The adapter is built over the list that exists now; later fetches assign a new list to
        // attendanceModelList and push it through replaceAll.
        adpter = AttendanceAdpter(baseContext, this.attendanceModelList)
        requireView().findViewById<RecyclerView>(R.id.recy_list_wifi).setAdapter(adpter)
        title_text!!.text = "打卡"
        startLocation()
        startWifiThread()
        startTimeThread()
        getSettingPermission()
        getData()
        (activity as BaseActivity).addReceivers("addStaffIoAjax", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Each punch broadcast must carry a Parcelable "attendanceModel" extra; the !!
                // throws if the intent or the extra is missing.
                addStaffIoAjax(intent!!.getParcelableExtra("attendanceModel")!!)
            }
        })
        (activity as BaseActivity).addReceivers("addStaffIoAjaxNew", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                addStaffIoAjaxNew(intent!!.getParcelableExtra("attendanceModel")!!)
            }
        })
        (activity as BaseActivity).addReceivers("updateStaffIoAjax", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updateStaffIoAjax(intent!!.getParcelableExtra("attendanceModel")!!)
            }
        })
        (activity as BaseActivity).addReceivers("updateSetting", object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Clearing the ways first means any matchWay run before the reload finishes finds
                // no ways and resets every item to currType 0.
                staffIoModelList.clear()
                getAttendWay()
            }
        })
        (activity as BaseActivity).addReceivers(WifiManager.NETWORK_STATE_CHANGED_ACTION, object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A Wi-Fi connect or disconnect can change the BSSID, so the match is recomputed
                // at once.
                matchWay()
            }
        })
    }

    override fun firstInitViews(root: View) {}
    override fun onUserInvisible() {}
    override fun onUserVisible() {}
    /**
     * Cleared in onDestroyView so that the Wi-Fi loop ends.
     */
    var isOpen = true
    var isThread = true
    /**
     * Each pass clears isThread before calling matchWay, so the check at the top of the next pass
     * breaks. As written, the loop runs matchWay once and ends after one second of sleep.
     */
    var threadWifi = Thread(Runnable {
        while (isOpen) {
            if (!isThread) {
                break
            }
            isThread = false
            matchWay()
            Thread.sleep(1000)
        }
    })

    // Matched again once the ways or the points have loaded and on each new location or Wi-Fi result
    fun matchWay() {
        // Wi-Fi info is read only when Wi-Fi is on and ways have loaded; otherwise empty strings
        // are passed, so no Wi-Fi way can match, though a site way still can through the stored
        // location.
        if (WifiSupport.isOpenWifi(baseContext) && staffIoModelList.size > 0) {
            val wifiInfo = WifiSupport.getConnectedWifiInfo(baseContext)
            if (wifiInfo != null) {
                updateCanLock(wifiInfo.ssid, wifiInfo.bssid)
            } else {
                updateCanLock("", "")
            }
        } else {
            updateCanLock("", "")
        }
        // matchWay is called from worker threads and from HTTP callbacks, so the redraw is posted
        // to the UI thread.
        activity?.runOnUiThread { adpter?.notifyDataSetChanged() }
    }
    var isOpenTime = true

    /**
     * Ticks once a second until onDestroyView clears isOpenTime, so the loop can outlive the view
     * by up to one sleep.
     */
    var threadTime = Thread(Runnable {
        while (isOpenTime) {
            // updateTime tells only list views; the punch list is a RecyclerView, redrawn as matchWay redraws it
            activity?.runOnUiThread { updateTime(SimpleDateFormat("HH:mm:ss").format(Date())); adpter?.notifyDataSetChanged() }
            Thread.sleep(1000)
        }
    })

    /**
     * Formats today as the shift_date and date query parameters for the two list requests.
     */
    var sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Replaced as a whole by each list fetch, never merged, so items from a previous fetch do not
     * remain in it.
     */
    var attendanceModelList = ArrayList<AttendanceModel>()
    /**
     * After getAttendWay, Wi-Fi ways come before site ways, which sets the order updateCanLock
     * tries them in.
     */
    var staffIoModelList = ArrayList<StaffIoModel>()

    /**
     * The threads only read their flags at the top of each pass, so they stop within about a
     * second, not at once.
     */
    override fun onDestroyView() {
        isOpen = false
        isOpenTime = false
        if (locationClient != null) {
            locationClient!!.stopLocation()
            locationClient!!.onDestroy()
        }
        super.onDestroyView()
    }

    private fun startLocation() {
        locationClient =
            ALocationClientFactory.createLocationClient(baseContext, ALocationClientFactory.createDefaultOption(), this)
        locationClient!!.startLocation()
    }

    /**
     * On a good fix the coordinates go into the companion fields, with district and street plus
     * the AOI name if present, else the POI name with a suffix. Any failure or null sets them to
     * 0.0 and "", which updateCanLock reads as no location.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
            latitude = aMapLocation.latitude
            longitude = aMapLocation.longitude
            address = aMapLocation.district + aMapLocation.street
            if (!TextUtils.isEmpty(aMapLocation.aoiName)) {
                address += aMapLocation.aoiName
            } else {
                address += aMapLocation.poiName + "附近"
            }
        } else {
            latitude = 0.0
            longitude = 0.0
            address = ""
        }
        matchWay()
    }

    /**
     * Adds 80 scaled units above the first row and 50 below the last. With a single item, that row
     * gets both, because the two checks are independent.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            recyclerView: RecyclerView,
            state: RecyclerView.State
        ) {
            if (recyclerView.getChildPosition(view) == 0) {
                outRect.top = AutoUtils.getPercentHeightSize(80)
            }
            if (recyclerView.getChildPosition(view) == attendanceModelList.size - 1) {
                outRect.bottom = AutoUtils.getPercentHeightSize(50)
            }
        }
    }

    fun startWifiThread() {
        threadWifi.start()
    }

    fun startTimeThread() {
        threadTime.start()
    }

    /**
     * Loads today's shift rows. If there are any, it shows the list and rematches; if not, it
     * hands off to getNewTodayStaffIoAjax, which then decides what is visible.
     */
    fun getData() {
        HttpUtils()
            .setUrl(CommonUtil.getUrl() + "/api/attendance/selectTodayShiftAttendListAjax?user_id="
                    + CommonUtil.userInfo.user_id + "&branch_id=" + CommonUtil.branchId + "&shift_date=" + sdf.format(Date()))
            .get(object : HttpHandler() {
                public override fun dealMessage(msg: Message) {
                    // The reply can arrive after the view is gone; requireView would throw then,
                    // so the handler stops.
                    if (getView() == null) return
                    val result = result
                    attendanceModelList =
                        getObjectList(result.obj.toString(), AttendanceModel::class.java)
                    // An empty list leaves the list and empty views as they are, because
                    // getNewTodayStaffIoAjax sets them next.
                    if (attendanceModelList.size > 0) {
                        val empty = requireView().findViewById<FrameLayout>(R.id.empty)
                        empty.visibility = View.GONE
                        val recyclerView =
                            requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)
                        recyclerView.visibility = View.VISIBLE
                        adpter!!.replaceAll(attendanceModelList)
                        matchWay()
                    } else {
                        getNewTodayStaffIoAjax()
                    }
                }

                public override fun hasError() {
                    if (getView() == null) return
                    val empty = requireView().findViewById<FrameLayout>(R.id.empty)
                    empty?.visibility = View.VISIBLE
                    val recyclerView: RecyclerView? =
                        requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)
                    recyclerView?.visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(300)
                }

                override fun finalMessage(msg: Message) {
                    super.finalMessage(msg)
                    if (getView() == null) return
                    // When the list is empty, the refresh is finished by hasError or by
                    // getNewTodayStaffIoAjax's finalMessage instead.
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
                        && attendanceModelList.size > 0
                    ) {
                        requireView()
                            .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh(300)
                    }
                }
            })
    }

    /**
     * Loads today's staff records for the no-shift case, marks every row as show_type 1 and ends
     * the refresh in every completed case.
     */
    fun getNewTodayStaffIoAjax() {
        HttpUtils()
            .setUrl(
                CommonUtil.getUrl() + "/api/attendance/selectTodayStaffIoAjax?user_id=" + CommonUtil.userInfo.user_id + "&branch_id="
                        + CommonUtil.branchId + "&date=" + sdf.format(Date())
            )
            .get(object : HttpHandler() {
                public override fun dealMessage(msg: Message) {
                    if (getView() == null) return
                    val result = result
                    attendanceModelList =
                        getObjectList(result.obj.toString(), AttendanceModel::class.java)
                    // A blank model is appended to every result, so the list has at least one item
                    // at this point even when the server returns none.
                    val attendanceModelAdd = AttendanceModel()
                    attendanceModelList.add(attendanceModelAdd)
                    if (attendanceModelList.size > 0) {
                        // show_type 1 makes updateTime stamp these rows every second, and copying
                        // staff_id into sa_id gives each row the id field the shift rows use.
                        for (item in attendanceModelList) {
                            item.show_type = 1
                            item.sa_id = item.staff_id
                        }
                        val empty = requireView().findViewById<FrameLayout>(R.id.empty)
                        empty.visibility = View.GONE
                        val recyclerView =
                            requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)
                        recyclerView.visibility = View.VISIBLE
                    } else {
                        val empty = requireView().findViewById<FrameLayout>(R.id.empty)
                        empty.visibility = View.VISIBLE
                        val recyclerView =
                            requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)
                        recyclerView.visibility = View.GONE
                    }
                    adpter!!.replaceAll(attendanceModelList)
                    matchWay()
                }

                public override fun hasError() {
                    if (getView() == null) return
                    val empty = requireView().findViewById<FrameLayout>(R.id.empty)
                    empty.visibility = View.VISIBLE
                    val recyclerView =
                        requireView().findViewById<RecyclerView>(R.id.recy_list_wifi)
                    recyclerView.visibility = View.GONE
                }

                override fun finalMessage(msg: Message) {
                    super.finalMessage(msg)
                    if (getView() == null) return
                    if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                        requireView()
                            .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh(300)
                    }
                }
            })
    }

    /**
     * Shows the title's right button only when the server's reply text is exactly "yes"; any other
     * reply or an error leaves it as it is.
     */
    fun getSettingPermission() {
        HttpUtils()
            .setUrl(
                CommonUtil.getUrl() + "/api/pub/isUserHavePermissionAjax?branch_id=" + CommonUtil.branchId
                        + "&user_id=" + CommonUtil.userInfo.user_id + "&permission_code=set_attend_way_btn"
            )
            .get(object : HttpHandler() {
                public override fun dealMessage(msg: Message) {
                    val result = result
                    val itemLocation = result.obj.toString()
                    if (itemLocation == "yes") {
                        val textView = title_right
                        textView.visibility = View.VISIBLE
                        textView.text = "设置"
                        title_right.setOnClickListener(object : View.OnClickListener {
                            public override fun onClick(v: View?) {
                                if (isGetStaffIo) {
                                    // Hands the currently loaded ways to the settings screen,
                                    // which can send back "updateSetting" to trigger a reload.
                                    startActivity(
                                        Intent(
                                            baseContext,
                                            AttendanceSettingActivity::class.java
                                        )
                                            .putParcelableArrayListExtra(
                                                "staffIoModelList",
                                                staffIoModelList
                                            )
                                    )
                                } else {
                                    showToast("正在获取当前考勤方式,请稍后")
                                }
                            }
                        })
                    }
                }

                public override fun hasError() {}
            })
    }

    /**
     * Loads the attendance ways, warns when there are none, sorts them and rematches the list.
     */
    fun getAttendWay() {
        HttpUtils()
            .setUrl(
                CommonUtil.getUrl() + "/api/attendance/selectAttendWayListAjax?user_id=" + CommonUtil.userInfo.user_id
                        + "&branch_id=" + CommonUtil.branchId
            )
            .get(object : HttpHandler() {
                public override fun dealMessage(msg: Message) {
                    val result = result
                    staffIoModelList =
                        getObjectList(result.obj.toString(), StaffIoModel::class.java)
                    if (staffIoModelList.size == 0) {
                        showToast("暂无可查询的打卡方式")
                    } else {
                        // With only "wifi" and "site" types, compare(site, wifi) is 1 and
                        // compare(wifi, site) is -1, so every Wi-Fi way sorts ahead of every site
                        // way. The result is that a matching Wi-Fi wins over a nearby site.
                        Collections.sort(
                            staffIoModelList,
                            Comparator<StaffIoModel?> { o1, o2 ->
                                if (o2!!.type == o1!!.type) {
                                    return@Comparator 0
                                } else if (o2.type == "wifi" && o1.type == "site") {
                                    return@Comparator 1
                                } else {
                                    return@Comparator -1
                                }
                            })
                    }
                    matchWay()
                }

                public override fun hasError() {}
                override fun finalMessage(msg: Message) {
                    super.finalMessage(msg)
                    // The flag is set in finalMessage rather than dealMessage, so it does not
                    // depend on the list being non-empty.
                    isGetStaffIo = true
                }
            })
    }

    /**
     * Only rows with show_type 1 or is_lock "yes" get the live clock string, and the adapter is
     * notified once per such row.
     */
    fun updateTime(time: String) {
        for (attendanceModel in attendanceModelList) {
            if (attendanceModel.show_type == 1 || attendanceModel.is_lock == "yes") {
                attendanceModel.setCurrTime(time)
                adpter!!.notifyDataSetHasChanged()
            }
        }
    }

    // Uses the first attendance way matching the connected Wi-Fi or the current location
    fun updateCanLock(wifiName: String?, wifiMac: String?) {
        // These defaults mean no way matched; updateStaffIoAjax refuses to send anything while an
        // item's currType is 0.
        var currType = 0
        var attendWay_id = 0
        var currPosition: String? = ""
        val staffIoIterator: Iterator<StaffIoModel> = staffIoModelList.iterator()
        while (staffIoIterator.hasNext()) {
            val staffIoModel = staffIoIterator.next()
            // A Wi-Fi way matches when the connected BSSID equals the way's address; the SSID is
            // kept only as the shown position. Empty Wi-Fi values skip Wi-Fi ways entirely.
            if (staffIoModel.type == "wifi" && StringUtils.checkNotEmpty(wifiName) && StringUtils.checkNotEmpty(
                    wifiMac
                )
            ) {
                if (wifiMac == staffIoModel.address) {
                    currType = 1
                    attendWay_id = staffIoModel.id
                    currPosition = wifiName!!
                    break
                }
            } else if (staffIoModel.type == "site" && latitude != 0.0 && longitude != 0.0) {
                // The straight-line distance is in metres. For example, with a range of 200, a
                // distance of 150 matches as currType 2 and a distance of 250 moves on to the next
                // way.
                val mDistance = AMapUtils.calculateLineDistance(
                    LatLng(
                        latitude,
                        longitude
                    ), LatLng(staffIoModel.latitude, staffIoModel.longitude)
                )
                if (mDistance > staffIoModel.range) {
                    continue
                }
                currType = 2
                attendWay_id = staffIoModel.id
                currPosition = address
                break
            }
        }
        // Every row gets the same result, because the match depends on the device, not on the row.
        val attendanceIterator: Iterator<AttendanceModel> = attendanceModelList.iterator()
        while (attendanceIterator.hasNext()) {
            val item = attendanceIterator.next()
            item.setCurrType(currType)
            item.setAttendWay_id(attendWay_id)
            item.setCurrPosition(currPosition)
        }
    }

    /**
     * Punches a shift row. The row's commuter_time is parsed with seconds and re-sent in the @
     * format, io_date is now, and on success the shift list reloads and "attendRecord" is
     * broadcast.
     */
    fun addStaffIoAjax(attendanceModel: AttendanceModel) {
        gloablDialog = LoadDialog.showDialog(baseContext, "正在打卡...")
        HttpUtils(1)
            .setUrl(
                CommonUtil.getUrl() + "/api/attendance/addStaffIoAjax?user_id=" + CommonUtil.userInfo.user_id + "&sa_id="
                        + attendanceModel.sa_id + "&attendWay_id=" + attendanceModel.attendWay_id
                        + "&branch_id=" + CommonUtil.branchId + "&commuter_time=" + getTime(
                    getTime2(
                        attendanceModel.commuter_time,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                ) + "&io_date=" + getTime(Date())
            )
            .get(object : HttpHandler(gloablDialog) {
                public override fun dealMessage(msg: Message) {
                    showToast("打卡成功")
                    getData()
                    baseContext.sendBroadcast(Intent("attendRecord"))
                }

                public override fun hasError() {}
            })
    }

    /**
     * Punches from the no-shift list with no sa_id or commuter_time, and then reloads that same
     * list through getNewTodayStaffIoAjax rather than getData.
     */
    fun addStaffIoAjaxNew(attendanceModel: AttendanceModel) {
        gloablDialog = LoadDialog.showDialog(baseContext, "正在打卡...")
        HttpUtils()
            .setUrl(
                CommonUtil.getUrl() + "/api/attendance/addStaffIoAjax?user_id=" + CommonUtil.userInfo.user_id + "&attendWay_id="
                        + attendanceModel.attendWay_id + "&branch_id=" + CommonUtil.branchId + "&io_date=" + getTime(
                    Date()
                )
            )
            .get(object : HttpHandler(gloablDialog) {
                public override fun dealMessage(msg: Message) {
                    showToast("打卡成功")
                    getNewTodayStaffIoAjax()
                    baseContext.sendBroadcast(Intent("attendRecord"))
                }

                public override fun hasError() {}
            })
    }

    /**
     * Re-punches an existing record as long as the device currently matches a way.
     */
    fun updateStaffIoAjax(attendanceModel: AttendanceModel) {
        if (attendanceModel.currType == 0) {
            showToast("您不在考勤范围内,无法更新打卡")
            return
        }
        gloablDialog = LoadDialog.showDialog(baseContext, "正在更新打卡...")
        HttpUtils()
            .setUrl(
                CommonUtil.getUrl() + "/api/attendance/updateStaffIoAjax?user_id=" + CommonUtil.userInfo.user_id + "&sa_id="
                        + attendanceModel.sa_id + "&adjust_reason=更新打卡时间" + "&branch_id=" + CommonUtil.branchId +
                        "&attend_way_id=" + attendanceModel.attendWay_id + "&new_io_date=" + getTime(Date()) + "&io_date=" + getTime(
                    getTime2(
                        attendanceModel.io_date,
                        "yyyy-MM-dd HH:mm"
                    )
                )
            )
            .get(object : HttpHandler(gloablDialog) {
                public override fun dealMessage(msg: Message) {
                    showToast("更新打卡成功")
                    getData()
                    baseContext.sendBroadcast(Intent("attendRecord"))
                }

                public override fun hasError() {}
            })
    }

    /**
     * Sends the date and time joined by @, as yyyy-MM-dd@HH:mm:ss.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd@HH:mm:ss")
        return format.format(date)
    }

    /**
     * Throws ParseException when the text does not fit the pattern, so a malformed date from the
     * model stops the request before it is sent.
     */
    private fun getTime2(date: String, patter: String): Date {
        val format = SimpleDateFormat(patter)
        return format.parse(date)
    }

    /**
     * Shared by every instance of this fragment: onLocationChanged writes the fields and
     * updateCanLock reads them, with 0.0 standing for no fix.
     */
    companion object {
        var latitude = 0.0
        var longitude = 0.0
        var address = ""
    }
}
