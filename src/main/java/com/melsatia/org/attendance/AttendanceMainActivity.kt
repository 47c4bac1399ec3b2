/*
 * Hosts the attendance screen, where a bottom navigation with two tabs drives a NoScrollViewPager
 * holding a punch fragment and a record fragment. The pager is filled only after location
 * permission is granted, and a denial asks again through checkPermission. The second tab starts
 * hidden and is shown only when the server reports that the user holds attend_statistics_btn;
 * until then isCanRecord is false and tapping the tab shows a toast. Selecting a tab swaps each
 * tab's icon between a default and a selected drawable.
 */
package com.melsatia.org.attendance

import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.FragmentAdapter
import com.melsatia.org.attendance.record.AttendRecordMainFragment
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.tedpermission.PermissionListener
import com.melsatia.org.util.widget.NoScrollViewPager

class AttendanceMainActivity : BaseActivity() {
    private var mAdapter: FragmentAdapter? = null
    private var mFragments = ArrayList<Fragment>()
    var navigation_attend: MenuItem? = null
    var navigation_count: MenuItem? = null
    /**
     * Tab presses change pages only once initViewPager has filled mFragments; before that they are
     * consumed with no effect. Returning true for both known ids lets the navigation view show the
     * item as selected, while unknown ids return false.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.getItemId()) {
                R.id.navigation_attend -> {
                    if (mFragments.size > 0) {
                        resetToDefaultIcon()
                        findViewById<NoScrollViewPager>(R.id.container_pager)!!.setCurrentItem(0)
                        navigation_attend!!.setIcon(R.drawable.attend_main2)
                    }
                    return true
                }
                R.id.navigation_count -> {
                    // The record tab is guarded by isCanRecord, which is set only from
                    // getSettingPermission's response.
                    if (!isCanRecord) {
                        showToast("您暂时无法查看明细,请稍后重试")
                    } else if (mFragments.size > 0) {
                        resetToDefaultIcon()
                        findViewById<NoScrollViewPager>(R.id.container_pager)!!.setCurrentItem(1)
                        navigation_count!!.setIcon(R.drawable.attend_count2)
                    }
                    return true
                }
            }
            return false
        }
    }
    var mMenuView: BottomNavigationMenuView? = null
    var isCanRecord = false
    internal var permissionlistener: PermissionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // type is assigned before super.onCreate, so any use of it inside BaseActivity.onCreate
        // already sees 1.
        type = 1
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_main)
        val navigation = findViewById<View>(R.id.navigation) as BottomNavigationView
        navigation_attend = navigation.menu.findItem(R.id.navigation_attend)
        navigation_count = navigation.menu.findItem(R.id.navigation_count)
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // A null tint keeps the drawables' own colours, which the default/selected icon swap
        // depends on.
        navigation.setItemIconTintList(null)
        mMenuView = navigation.getChildAt(0) as BottomNavigationMenuView
        // Child 1 of the menu view is the record tab; it stays hidden until the permission query
        // answers yes.
        mMenuView!!.getChildAt(1).visibility = View.GONE
        navigation_attend!!.setIcon(R.drawable.attend_main2)

        // The query's response touches only isCanRecord and mMenuView, and mMenuView is already
        // assigned at this point.
        getSettingPermission()
        permissionlistener = object : PermissionListener {
            override fun onPermissionGranted() {
                initViewPager()
            }


            override fun onPermissionDenied(deniedPermissions: ArrayList<String>) {
                checkPermission()

            }
        }

        // checkPermission passes permissionlistener, so this call must stay after the listener is
        // assigned above.
        checkPermission()
    }

    protected fun checkPermission() {
        checkPermission(permissionlistener, "如果您不授予定位和WIFI权限,程序将无法正常为您服务\n\n请前往 [设置] > [权限] 打开相关的权限", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
    }

    /**
     * Index 0 is the punch fragment and index 1 the record fragment, matching the setCurrentItem
     * calls in the navigation listener.
     */
    private fun initViewPager() {
        mFragments.add(AttendanceMainFragment())
        mFragments.add(AttendRecordMainFragment())
        mAdapter = FragmentAdapter(supportFragmentManager, mFragments)
        findViewById<NoScrollViewPager>(R.id.container_pager).adapter = mAdapter
    }


    fun resetToDefaultIcon() {
        navigation_attend!!.setIcon(R.drawable.attend_main)
        navigation_count!!.setIcon(R.drawable.attend_count)
    }

    fun getSettingPermission() {
        HttpUtils().setUrl(CommonUtil.getUrl() +
                "/api/pub/isUserHavePermissionAjax" +
                "?user_id=" + CommonUtil.userInfo.user_id +
                "&branch_id=" + CommonUtil.branchId +
                "&permission_code=attend_statistics_btn").get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // Only a response whose text is exactly "yes" enables the record tab; any other
                // body hides it again.
                isCanRecord = "yes".equals(getResult()!!.obj.toString())
                mMenuView!!.getChildAt(1).visibility = if (isCanRecord) View.VISIBLE else View.GONE
            }

            // On error nothing changes, so isCanRecord stays false and the record tab stays
            // hidden.
            override fun hasError() {

            }
        })
    }
}
