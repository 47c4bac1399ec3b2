package com.melsatia.org.article.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.app.BaseListFragment
import com.melsatia.org.article.model.ArticleModel
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ArticleFragment constructor(code: String) : BaseListFragment<ArticleModel>() {

    /**
     * Overwritten by the constructor. The value is sent as the status filter and also ends the
     * broadcast action name, so each status list listens on its own action.
     */
    var code = "N"

    init {
        this.code = code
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
