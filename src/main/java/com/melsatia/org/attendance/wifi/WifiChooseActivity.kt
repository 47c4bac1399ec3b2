/*
 * Lets the user pick Wi-Fi networks from a live scan and sends the picks back by broadcast.
 * onCreate reads the incoming selection and checks location permission. With Wi-Fi on, it either
 * builds the list right away or asks for permission and resumes in onRequestPermissionsResult.
 * initRecycler hands realWifiList and chooseWifiList to WifiListAdapter by reference, and
 * sortScaResult refills realWifiList from the scan. The adapter adds and removes entries in
 * chooseWifiList directly, so the confirm button sends that same list object as the result.
 */
package com.melsatia.org.attendance.wifi

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.attendance.model.WifiBean
import com.melsatia.org.dh.R
import com.melsatia.org.util.string.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.Collections

class WifiChooseActivity : BaseActivity() {

    private var recyWifiList: RecyclerView? = null
    private var adapter: WifiListAdapter? = null
    private var mHasPermission: Boolean = false
    internal var realWifiList: MutableList<WifiBean> = ArrayList()
    internal var chooseWifiList: ArrayList<WifiBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wifi_choose)
        // The extra must be present: if the launching intent lacks "chooseWifiList", the !! throws
        // NullPointerException before any UI is set up.
        chooseWifiList = intent.getParcelableArrayListExtra<WifiBean>("chooseWifiList")!!
        initTitle()
        title_text.text = "设置Wi-Fi"
        title_right.setVisibility(View.VISIBLE)
        title_right.text = "确定"
        title_right.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Confirming with nothing chosen only shows a toast; otherwise the "chooseWifi"
                // broadcast carries the current selection and the activity closes.
                if (chooseWifiList.size == 0) {
                    showToast("请至少选择一个")
                } else {
                    sendBroadcast(Intent("chooseWifi").putParcelableArrayListExtra("chooseWifiList", chooseWifiList))
                    finish()
                }
            }
        })

        (findViewById(R.id.image) as ImageView).setImageResource(R.drawable.no_wifi_pic)

        (findViewById(R.id.text) as TextView).text = "暂时没有可用Wi-Fi喲~"
        (findViewById(R.id.refreshLayoutEmpty) as SmartRefreshLayout).setEnableRefresh(false)

        // Three outcomes: missing permission with Wi-Fi on asks for it, granted with Wi-Fi on
        // builds the list, and Wi-Fi off shows the empty view whatever the permission state.
        mHasPermission = checkPermission()
        //note 只有WiFi是开着的时候才申请权限
        if (!mHasPermission && WifiSupport.isOpenWifi(this)) {
            // Nothing is shown yet in this branch; the list is built later in
            // onRequestPermissionsResult if every permission is granted.
            requestPermission()
        } else if (mHasPermission && WifiSupport.isOpenWifi(this)) {
            initRecycler()
        } else {
            //wifi 处于关闭状态或无权限时展示空页面
            (findViewById(R.id.empty) as FrameLayout).visibility = View.VISIBLE
            (findViewById(R.id.recy_list_wifi) as RecyclerView).visibility = View.GONE
            Toast.makeText(this, "WIFI处于关闭状态或权限获取失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initRecycler() {
        recyWifiList = this@WifiChooseActivity.findViewById<View>(R.id.recy_list_wifi) as RecyclerView
        // The adapter keeps these exact list objects, so later changes to realWifiList appear once
        // notifyDataSetChanged is called.
        adapter = WifiListAdapter(this@WifiChooseActivity, realWifiList, chooseWifiList)
        recyWifiList!!.setLayoutManager(LinearLayoutManager(this))
        recyWifiList!!.setAdapter(adapter)

        if (WifiSupport.isOpenWifi(this) && mHasPermission) {
            sortScaResult()

        } else {
            //wifi 处于关闭状态或无权限时展示空页面
            (findViewById(R.id.empty) as FrameLayout).visibility = View.VISIBLE
            (findViewById(R.id.recy_list_wifi) as RecyclerView).visibility = View.GONE
            Toast.makeText(this, "WIFI处于关闭状态或权限获取失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true only when every entry of NEEDED_PERMISSIONS is granted, and stops at the first
     * one that is missing.
     */
    private fun checkPermission(): Boolean {
        for (permission in NEEDED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE)
    }

    /**
     * Rebuilds realWifiList from the latest scan. It needs initRecycler to have run first, because
     * adapter!! throws NullPointerException while adapter is still null.
     */
    fun sortScaResult() {
        val scanResults = WifiSupport.getWifiScanResult(this)
        val rsList = WifiSupport.noSameName(scanResults)
        // The list is cleared before the emptiness check, so an empty scan leaves no old rows
        // behind.
        realWifiList.clear()
        if (!rsList.isEmpty()) {
            (findViewById(R.id.empty) as FrameLayout).visibility = View.GONE
            (findViewById(R.id.recy_list_wifi) as RecyclerView).visibility = View.VISIBLE
            for (i in rsList.indices) {
                var wifiBean: WifiBean?
                if (StringUtils.checkNotEmpty(rsList[i].BSSID)) {
                    wifiBean = WifiBean()
                    wifiBean.wifiName = rsList[i].SSID
                    wifiBean.bssid = rsList[i].BSSID
                    wifiBean.state = "未连接"
                    wifiBean.capabilities = rsList[i].capabilities
                    // level is stored as the text form of whatever WifiSupport.getLevel returns
                    // for the raw signal value.
                    wifiBean.level = "" + WifiSupport.getLevel(rsList[i].level)
                    realWifiList.add(wifiBean)
                }

            }
            // Collections.sort uses WifiBean's own Comparable ordering, so row order depends on
            // WifiBean.compareTo.
            Collections.sort(realWifiList)
            adapter!!.notifyDataSetChanged()
        } else {
            //后台展示一页暂无数据表格，
            (findViewById(R.id.empty) as FrameLayout).visibility = View.VISIBLE
            (findViewById(R.id.recy_list_wifi) as RecyclerView).visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            var hasAllGranted = grantResults.isNotEmpty()

            // An empty grantResults array leaves hasAllGranted false.
            for (grantResult in grantResults) {
                // A single denied entry clears the flag and stops the loop, so a grant of fine but
                // not coarse location still counts as failure.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false
                    break
                }
            }
            if (hasAllGranted) {
                mHasPermission = true
                // mHasPermission was just set to true, so only the Wi-Fi state decides between
                // building the list and showing the toast.
                if (WifiSupport.isOpenWifi(this) && mHasPermission) {
                    initRecycler()
                } else {
                    Toast.makeText(this@WifiChooseActivity, "WIFI处于关闭状态或权限获取失败1111", Toast.LENGTH_SHORT).show()
                }
            } else {
                mHasPermission = false
                Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show()
                //权限获取失败时展示空页面
                (findViewById(R.id.empty) as FrameLayout).visibility = View.VISIBLE
                (findViewById(R.id.recy_list_wifi) as RecyclerView).visibility = View.GONE
            }
            // Results for any other request code fall through to the end without any handling
            // here.
            return
        }
    }


    companion object {
        private const val TAG = "WifiChooseActivity"
        private val PERMISSION_REQUEST_CODE = 0
        /**
         * The same array is used both to check and to request permissions, so a permission added
         * here is covered by both steps.
         */
        private val NEEDED_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
