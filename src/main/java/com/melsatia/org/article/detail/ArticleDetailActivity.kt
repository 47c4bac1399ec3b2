/*
 * Shows one article picked by the content_id extra. getData fetches the details and fills in the
 * title, date, HTML body, attachment grid and one of two button bars, chosen by isFill. The
 * buttons open the record or action screens with content_id and the last loaded model. An
 * "artcleAction" broadcast runs getData again. Every link followed in the body and every
 * attachment tap opens ShowFileWebViewActivity on a previewer address that wraps the target.
 */
package com.melsatia.org.article.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import com.melsatia.org.app.BaseActivity
import com.melsatia.org.article.ActionArticleActivity
import com.melsatia.org.article.ShowFileWebViewActivity
import com.melsatia.org.article.model.ArticleDetailModel
import com.melsatia.org.article.model.Attachs
import com.melsatia.org.article.record.ArticleRecordActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.http.HttpHandler
import com.melsatia.org.util.http.HttpUtils
import com.melsatia.org.util.refresh.SuperAdapter
import com.melsatia.org.util.refresh.SuperViewHolder
import com.melsatia.org.util.string.StringUtils
import com.melsatia.org.util.widget.BaseGridView

class ArticleDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null until a response parses. Buttons pressed before then send it as null.
     */
    var artDetail: ArticleDetailModel? = null
    private var content_id = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        type = 1
        // Falls back to 0 when the extra is missing. The value is read before super.onCreate runs.
        content_id = intent.getIntExtra("content_id", 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        initTitle()
        findViewById<LinearLayout>(R.id.arc_nofinish1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.arc_nofinish2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.arc_finish).setOnClickListener(this)
        // Both setup helpers work on the same body WebView.
        initWebSetting(findViewById(R.id.web_content))
        initWebCline(findViewById(R.id.web_content))
        getData()
        // Reloads everything whenever the "artcleAction" broadcast arrives.
        addReceivers("artcleAction", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                getData()
            }
        })
    }

    fun getData() {
        // The query is built by plain concatenation from the current user id, this content_id and
        // the branch id.
        HttpUtils().setUrl(CommonUtil.getUrl() + "/api/redTape/selectRedTapeContentInfoAjax" + "?user_id=" + CommonUtil.userInfo.user_id + "&content_id=" + content_id + "&branch_id=" + CommonUtil.branchId).get(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                // If parsing yields null, the screen is left exactly as it was.
                artDetail = getObject(result!!.obj.toString(), ArticleDetailModel::class.java)
                if (artDetail != null) {
                    // The header text depends only on isFill.
                    title_text.text = if (artDetail!!.isFill) "来文处理" else "查看文件"
                    findViewById<TextView>(R.id.arc_title).text = artDetail?.contentInfo?.title
                    findViewById<TextView>(R.id.arc_time).text = StringUtils.getFormatDate(artDetail?.contentInfo?.come_time, "yyyy-MM-dd")
                    findViewById<TextView>(R.id.arc_remark).movementMethod = LinkMovementMethod.getInstance()
                    findViewById<TextView>(R.id.arc_content).movementMethod = LinkMovementMethod.getInstance()
                    // The body is loaded as an HTML string with about:blank as base. contentInfo
                    // and content must both be present here.
                    findViewById<WebView>(R.id.web_content).loadDataWithBaseURL("about:blank", artDetail?.contentInfo?.content!!, "text/html", "utf-8", null)
                    // The grid gets a new adapter only when there are attachments. With an empty
                    // list, any earlier adapter stays in place.
                    if (!artDetail?.contextAttachs!!.isEmpty()) {
                        findViewById<BaseGridView>(R.id.gridView).adapter = ServiceAdpter(baseContext, artDetail?.contextAttachs!!)
                    }
                    // When isFill is true, arc_nofinish is shown and arc_finish hidden; when
                    // false, the reverse.
                    if (artDetail!!.isFill) {
                        findViewById<LinearLayout>(R.id.arc_nofinish).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.arc_finish).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.arc_nofinish).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.arc_finish).visibility = View.VISIBLE
                    }
                }
            }

            // Any request error closes the screen.
            override fun hasError() {
                finish()
            }
        })
    }

    override fun onClick(view: View?) {
        // Matches the clicked view by comparing it with each looked-up layout. Record screens get
        // page_type 0 from arc_finish and 1 from arc_nofinish1.
        when (view) {
            findViewById<LinearLayout>(R.id.arc_finish) -> {
                startActivity(Intent(baseContext, ArticleRecordActivity::class.java).putExtra("page_type", 0).putExtra("content_id", content_id).putExtra("articleDetailModel", artDetail))
            }
            findViewById<LinearLayout>(R.id.arc_nofinish1) -> {
                startActivity(Intent(baseContext, ArticleRecordActivity::class.java).putExtra("page_type", 1).putExtra("content_id", content_id).putExtra("articleDetailModel", artDetail))
            }
            findViewById<LinearLayout>(R.id.arc_nofinish2) -> {
                startActivity(Intent(baseContext, ActionArticleActivity::class.java).putExtra("content_id", content_id).putExtra("articleDetailModel", artDetail))
            }
        }
    }

    /**
     * Created as an inner class so its callbacks can toast and finish this activity.
     */
    protected var webClient: WebViewClient = CcWewViewClient()
    protected fun initWebSetting(webView: WebView) {
        val webSetting = webView.settings
        // Turns on JavaScript and DOM storage, allows pinch zoom without on-screen controls, and
        // uses a wide viewport. File access is off, and LOAD_NO_CACHE means content is never taken
        // from the cache.
        webSetting.setUserAgentString("android")
        webSetting.setJavaScriptEnabled(true)
        webSetting.setSupportZoom(true)
        webSetting.setBuiltInZoomControls(true)
        webSetting.setUseWideViewPort(true)
        webSetting.setDisplayZoomControls(false)
        webSetting.setAllowFileAccess(false)
        webSetting.setAllowFileAccessFromFileURLs(false)
        webSetting.setDomStorageEnabled(true)
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
    }

    protected fun initWebCline(webView: WebView) {
        webView.webViewClient = webClient
    }

    // Links inside the article are opened through the online document previewer
    protected inner class CcWewViewClient : WebViewClient() {
        /**
         * Any load error shows a toast and closes the activity.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            showToast("您的手机暂时不支持查看")
            finish()
        }

        /**
         * This overload and the string one below do the same thing: the target is appended after
         * furl= and the result goes to ShowFileWebViewActivity. Returning true keeps the WebView
         * itself from navigating.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val intent = Intent(baseContext, ShowFileWebViewActivity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("url", "http://ow365.cn/?i=YOUR_APP_ID&furl=" + request.url.toString())
            baseContext.startActivity(intent)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val intent = Intent(baseContext, ShowFileWebViewActivity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("url", "http://ow365.cn/?i=YOUR_APP_ID&furl=" + url)
            baseContext.startActivity(intent)
            return true
        }
    }

    /**
     * Attachment grid adapter. Each cell shows attach_name, and a tap opens file_path through the
     * same previewer address with an empty title.
     */
    class ServiceAdpter(context: Context, items: List<Attachs>) : SuperAdapter<Attachs>(context, items, R.layout.item_article_attachs) {
        override fun onBind(holder: SuperViewHolder?, viewType: Int, layoutPosition: Int, model: Attachs?) {
            // holder and model are both assumed non-null.
            holder!!.setText(R.id.attach_name, model!!.attach_name)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var url = "http://ow365.cn/?i=YOUR_APP_ID&furl=" + model.file_path
                    var intent = Intent(context, ShowFileWebViewActivity::class.java)
                    intent.putExtra("title", "")
                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
            })
        }
    }
}
