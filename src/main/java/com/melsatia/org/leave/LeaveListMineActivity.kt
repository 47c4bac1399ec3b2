/*
 * Shows the current user's own leave applications as a paged list, with BaseListActivity doing the
 * loading through the URL, model class, list key and adapter supplied here. A pull-down or a
 * "leaveRefresh" broadcast reloads with getThreadType(1), and load-more calls getThreadType(2).
 */
package com.melsatia.org.leave

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.leave.model.LeaveModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class LeaveListMineActivity : BaseListActivity<LeaveModel>() {
    override fun getUrl(): String {
        // The user_id, page and pageSize values are read each time the URL is built, so it follows
        // whatever page the base class has set before the request.
        return "${CommonUtil.getUrl()}/api/leaveApply/selectLeaveApplyListAjax?user_id=${CommonUtil.userInfo.user_id}&pageNo=$page&pageSize=$pageSize"
    }

    override fun getShowTitle(): Boolean {
        return true
    }

    override fun getObjClz(): Class<*> {
        return LeaveModel::class.java
    }

    override fun getListParams(): Array<String> {
        // Passes the single key "list" to the base class, which uses it to find the items in the
        // response.
        return arrayOf("list")
    }

    override fun initOtherView() {
        title_text.text = "我的申请"
        addReceivers("leaveRefresh", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                getThreadType(1)
            }

        })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(p0: RefreshLayout) {
                getThreadType(1)
            }

            override fun onLoadMore(p0: RefreshLayout) {
                getThreadType(2)
            }

        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // Sets the base class's adapter field as well as returning it, so both share the same
        // mData list.
        adapter = LeaveListAdapter(baseContext, mData)
        return adapter
    }
}
