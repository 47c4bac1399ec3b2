package com.melsatia.org.article.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.article.model.ArticleModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ArticleFragment constructor(code: String) : BaseListFragment<ArticleModel>() {
    // The system re-creates the fragment through this constructor; onCreate takes the code back
    // from the arguments.
    constructor() : this("N")

    /**
     * Set by the constructor, and again from the arguments in onCreate. The value is sent as the
     * status filter and also ends the broadcast action name, so each status list listens on its
     * own action.
     */
    var code = "N"

    init {
        this.code = code
        arguments = Bundle().apply { putString("code", code) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        code = arguments?.getString("code") ?: code
        super.onCreate(savedInstanceState)
    }

    override fun getUrl() = CommonUtil.getUrl() +
            "/api/redTape/selectRedTapeListAjax?pageNo=$page&pageSize=$pageSize&user_id=${CommonUtil.userInfo.user_id}&status=${code}&branch_id=${CommonUtil.branchId}"

    override fun getObjClz(): Class<*>{
        return ArticleModel::class.java
    }


    override fun getListParams() = arrayOf("contentPage", "list")


    override fun initOtherView() {
        (activity as BaseActivity).addReceivers("artcleAction" + code, object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                getThreadType(1)

            }
        })
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Broadcasts "refreshCount" before reloading, so listeners can update their counts
                // alongside the list.
                baseContext.sendBroadcast(Intent("refreshCount"))
                getThreadType(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Type 2 appends the next page; type 1 reloads from the start.
                getThreadType(2)
            }
        })
    }


    override fun getListAdapter(): SuperAdapter<*> {
        adapter = ArticleListAdapter(baseContext, mData)
        return adapter
    }


    override fun getShowTitle() = false

}
