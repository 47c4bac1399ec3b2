/*
 * Shows a paged list of processing actions for one content item, identified by content_id from the
 * launching intent. page_type picks both the header label and icon in initTop and the row adapter
 * in getListAdapter, so the intent extras must be read before either runs. A custom HttpHandler
 * parses the "list" array from each response. It routes the result by arg1: 0 is the first load, 1
 * is a refresh and 2 is a load-more. In record mode it also shows the total row count in the
 * header. finalMessage keeps the page counter in step with the last request that succeeded, and
 * stops the refresh and load-more indicators.
 */
package com.melsatia.org.article.record

import android.content.Intent
import android.os.Message
import android.widget.ImageView
import android.widget.TextView

import com.melsatia.org.app.BaseListActivity
import com.melsatia.org.article.model.ArticleActionModel
import com.melsatia.org.article.model.ArticleDetailModel
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.refresh.SuperAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhy.autolayout.utils.AutoUtils

class ArticleRecordActivity : BaseListActivity<ArticleActionModel>() {

    //0为处理记录，非0为处理进度
    var page_type: Int = 0
    var content_id: Int = 0
    var articleDetailModel: ArticleDetailModel? = null

    override fun initDefaultDatas(intent: Intent?) {
        super.initDefaultDatas(intent)
        // If the intent is null, this throws. Missing extras default to 0, so a launch without
        // "page_type" opens record mode, and one without "content_id" queries content_id=0.
        page_type = intent!!.getIntExtra("page_type", 0)
        content_id = intent.getIntExtra("content_id", 0)
        articleDetailModel = intent.getParcelableExtra("articleDetailModel")


    }

    override fun getUrl() = CommonUtil.getUrl()+"/api/redTape/selectRedTapeProcessingProgressAjax?content_id=${content_id}&pageNo=${page}&pageSize=${pageSize}&branch_id=${CommonUtil.branchId}"


    override fun getObjClz(): Class<*>{
        return ArticleActionModel::class.java
    }

    /**
     * The rows sit directly under "list" in the response, and no wrapping object is used.
     */
    override fun getListParams() = arrayOf("list")

    override fun initTop() {
        super.initTop()
        viewStubTop.layoutResource = R.layout.activity_article_record_title
        val inflate = viewStubTop.inflate()
        AutoUtils.autoSize(inflate)
        if (page_type != 0) {
            findViewById<TextView>(R.id.arc_record_text).text = "处理进度"
            findViewById<ImageView>(R.id.arc_record_img).setImageResource(R.drawable.small_jindu)
        } else {
            findViewById<TextView>(R.id.arc_record_text).text = "处理记录"
            findViewById<ImageView>(R.id.arc_record_img).setImageResource(R.drawable.small_record)
        }
    }

    override fun initOtherView() {
        title_text.setText(articleDetailModel?.contentInfo?.title)
        setListViewBoth(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getThreadType(2)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getThreadType(1)
            }


        })
        httpHandler = object : HttpHandler() {
            override fun hasError() {

                // On failure, each request kind receives state 2. An arg1 outside 0 to 2 triggers
                // no list update here.
                when (arg1) {
                    0 -> updateList(2)
                    1 -> refreshList(2)
                    2 -> loadMoreList(2)
                }
            }

            override fun dealMessage(msg: Message) {
                list = getObjectList(result!!.obj.toString(), ArticleActionModel::class.java, *getListParams())
                // The state is 0 when rows came back and 1 when the response held none. For
                // example, a load-more that returns zero rows calls loadMoreList(1).
                var type = if (list.size > 0) 0 else 1
                when (arg1) {
                    0 -> updateList(type)
                    1 -> refreshList(type)
                    2 -> loadMoreList(type)
                    else -> updateList(type)
                }

                // Only record mode shows the count. A totalRow of 5 gives the header "处理记录  (5)".
                if (page_type == 0) {
                    val totalRow = getJsonData(result!!.obj.toString(), "totalRow") as Int?
                    findViewById<TextView>(R.id.arc_record_text).text = "处理记录  (" + totalRow + ")"
                }
            }

            // With BY_PAGE paging, a failed request resets page to oldPage, so the next attempt
            // asks for the same page again. A request that succeeds makes the current page the new
            // oldPage.
            override fun finalMessage(msg: Message) {
                super.finalMessage(msg)
                if (!success) {
                    if (pageType == BaseListActivity.PageType.BY_PAGE) {
                        page = oldPage
                    }
                } else {
                    if (pageType == BaseListActivity.PageType.BY_PAGE) {
                        oldPage = page
                    }
                }
                // Each indicator is stopped after a 300 ms delay. A refresh (1) also stops
                // load-more, because a refresh can begin while a load-more is still running.
                when (arg1) {
                    0 -> {
                        refreshLayout?.finishRefresh(300)
                        refreshLayoutEmpty?.finishRefresh(300)
                    }
                    1 -> {
                        refreshLayout?.finishRefresh(300)
                        refreshLayoutEmpty?.finishRefresh(300)
                        refreshLayout?.finishLoadMore(300)
                    }
                    2 -> {
                        refreshLayout?.finishLoadMore(300)

                    }
                }
            }
        }
    }

    override fun getListAdapter(): SuperAdapter<*> {
        // A nonzero page_type lists progress with ArticleRecordAdapter, and 0 lists records with
        // ArticleRecordAdapter2.
        adapter = if (page_type != 0) ArticleRecordAdapter(baseContext, mData)
        else ArticleRecordAdapter2(baseContext, mData)
        return adapter!!
    }

    override fun getShowTitle() = true

}
