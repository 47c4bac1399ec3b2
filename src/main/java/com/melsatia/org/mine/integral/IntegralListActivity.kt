/*
 * Shows a paged ranking of integral entries for the current kinder_id, under a header holding the
 * kinder's total. BaseListActivity drives the paging. It builds each request from getUrl, parses
 * the response's "list" field into IntegralModel and renders the rows through IntegralListAdpter.
 * initTop inflates the header with total_int, which getTotalScore fills from a separate request.
 * getData and pull-to-refresh both fetch the total again alongside the list.
 */
package com.melsatia.org.mine.integral

import android.os.Message
import android.view.View

import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhy.autolayout.utils.AutoUtils

import hzkj.hzkj_data_library.base.global.get_kinder_id
import hzkj.hzkj_data_library.base.properties._get_hz_interface

import kotlinx.android.synthetic.main.activity_integral_title.*

@Suppress("NAME_SHADOWING")
class IntegralListActivity : BaseListActivity<IntegralModel>() {

    // page and pageSize belong to BaseListActivity, so the URL is rebuilt for each page.
    override fun getUrl(): String {
        return "${_get_hz_interface("_app_service_url")}/api/user/selectIntegralContributionList?kinderId=${get_kinder_id()}&pageNo=$page&pageSize=$pageSize"
    }

    override fun getShowTitle(): Boolean {
        return true
    }

    override fun getObjClz(): Class<*>? {
        return IntegralModel::class.java
    }

    override fun getListParams(): Array<String> {
        return arrayOf("list")
    }

    override fun initOtherView() {
        title_text.text = "积分贡献榜"
        setListViewStart(OnRefreshListener { refreshLayout ->
            getThreadType(1)
            getTotalScore()
        })

    }

    override fun getData() {
        super.getData()
        getTotalScore()
    }

    // total_int exists only after this inflate, so the header shows 0 until the total request
    // answers.
    override fun initTop() {
        super.initTop()
        viewStubTop.layoutResource = R.layout.activity_integral_title
        var view = viewStubTop.inflate() as View
        AutoUtils.autoSize(view)
        total_int.text = "当前总积分: 0积分"
    }

    @Suppress("UNCHECKED_CAST")
    override fun getListAdapter(): SuperAdapter<IntegralModel?> {
        adapter = IntegralListAdpter(baseContext, mData)
        return adapter as SuperAdapter<IntegralModel?>
    }

    // The total comes from its own GET request. dealMessage wraps result.obj's string in the label
    // text, and result!! throws if no result was set. hasError is empty, so after a failed request
    // the header keeps its previous text.
    fun getTotalScore() {

        val https = HttpUtils()
        https.setUrl(_get_hz_interface("_app_service_url") + "/api/user/selectKinderTotalIntegral?kinderId=" + get_kinder_id())
            .get(object : HttpHandler() {
                override fun hasError() {

                }
                override fun dealMessage(msg: Message) {
                    val res = this.result!!
                    val msg = res.obj.toString()
                    total_int.text = "当前总积分:" + msg + "积分"
                }
            })

    }
}
