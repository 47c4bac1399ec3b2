/*
 * Lists handled tasks filtered by one status code, paging through the base list fragment. The code
 * passed to the constructor is also stored in the arguments, and onCreate reads it back. Its value
 * goes into the request URL and into the broadcast name that triggers a reload. Pull-to-refresh
 * and the broadcast call getThreadType(1), while load-more calls getThreadType(2).
 */
package com.melsatia.org.task.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.task.model.TaskModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import hzkj.hzkj_data_library.base.global.get_app_context
import hzkj.hzkj_data_library.base.user.get_branch_id

class TaskFragment(code: String) : BaseListFragment<TaskModel>() {
    // The system re-creates the fragment through this constructor; onCreate takes the code back
    // from the arguments.
    constructor() : this("")

    var code = code

    init {
        // Writing the code into the arguments lets it survive the no-argument re-creation
        // described above.
        arguments = Bundle().apply { putString("code", code) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so that anything the base class does during creation
        // already sees the restored code; if the argument is missing, the current value is kept.
        code = arguments?.getString("code") ?: code
        super.onCreate(savedInstanceState)
    }

    override fun getUrl(): String {
        // With code "1", the query carries "status=1". When there is no app context, branch_id is
        // sent empty.
        return CommonUtil.getUrl() + "/api/process/selectHandleTaskListAjax?page_no=" + page +
                "&page_size=" + pageSize + "&user_id=" + CommonUtil.userInfo.user_id +
                "&access_source_type=android&status=" + code + "&branch_id=" +
                (get_app_context()?.let { get_branch_id(it) } ?: "")
    }

    override fun getObjClz(): Class<*> {
        return TaskModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun initOtherView() {
        (activity as BaseActivity)
                .addReceivers("taskAction" + code, object : BroadcastReceiver() {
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
        adapter = TaskListAdapter(baseContext, mData)
        return adapter
    }
}
