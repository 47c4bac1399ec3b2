/*
 * Lists the process instances for the current user through the base list fragment, with rows bound
 * by TaskInstAdapter. Pull-to-refresh and the "taskActionInst" broadcast both call
 * getThreadType(1), while load-more calls getThreadType(2).
 */
package com.melsatia.org.task.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.task.model.TaskInstModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TaskInstFragment : BaseListFragment<TaskInstModel>() {

    override fun getUrl(): String {
        // The query filters only by user and page; there are no status or branch parameters.
        return CommonUtil.getUrl() + "/api/process/selectHandleInstListAjax?page_no=" + page +
                "&page_size=" + pageSize + "&user_id=" + CommonUtil.userInfo.user_id
    }

    override fun getObjClz(): Class<*> {
        return TaskInstModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun initOtherView() {
        (activity as BaseActivity)
                .addReceivers("taskActionInst", object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        getThreadType(1)
                    }
                })

        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                getThreadType(1)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                getThreadType(2)
            }
        })
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // The adapter is given mData, the list the base class fills, and it is stored in the base
        // class's adapter field.
        adapter = TaskInstAdapter(baseContext, mData)
        return adapter
    }
}
