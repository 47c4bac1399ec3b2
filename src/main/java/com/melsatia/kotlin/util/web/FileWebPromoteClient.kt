/*
 * Watches navigation inside a WebView and tells the WebViewTitleListener which publicity page
 * opened, as a page key plus a display title. Each overload checks the URL against fixed names in
 * order, so only the first match is reported. It then asks FileCheckUtil.getFileIntent about the
 * URL: a true result is returned as handled, and false hands the URL to WebViewClient's default
 * handling. The String overload also reads publicity_id from the preview URL and passes a
 * one-element flag array.
 */
package com.melsatia.kotlin.util.web

import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melsatia.org.util.file.FileCheckUtil

import org.melsatia.com.utils.web.WebViewTitleListener

class FileWebPromoteClient(val context: Context, val _fragment: WebFragment, val _listener: WebViewTitleListener) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Below Lollipop the url falls back to an empty string, which matches no page name and is
        // still passed on to FileCheckUtil.
        val url=if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            request?.url.toString()
        }else{
            ""
        }

        Log.e("weburl",url)
        //监听页面相关数据 并且读取页面的相关数据进行切换
        when {
            Regex("publicityContentView").containsMatchIn(url) -> {
                _listener._get_current_page("publicityContentView","产品推广")
            }
            Regex("publicityListView").containsMatchIn(url) -> {
                _listener._get_current_page("publicityListView","模板列表")
            }
            Regex("addPublicityView").containsMatchIn(url) -> {
                _listener._get_current_page("addPublicityView","添加模板")
            }
            Regex("editPublicityView").containsMatchIn(url) -> {
                _listener._get_current_page("editPublicityView","编辑模板")
            }
            Regex("publicityReviewView").containsMatchIn(url) -> {
                _listener._get_current_page("publicityReviewView","预览模板")
            }
        }
        // Only true is returned directly; on false the request goes to the superclass, whose
        // default lets the WebView load the page itself.
        return FileCheckUtil.getFileIntent(context,url?:"",view).let {
            if (!it){
                super.shouldOverrideUrlLoading(view, request)
            }else {
                it
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e("weburl",url?:"")
        if (url!=null) {
            //监听页面相关数据 并且读取页面的相关数据进行切换
            when {
                Regex("publicityContentView").containsMatchIn(url) -> {
                    _listener._get_current_page("publicityContentView","产品推广")
                }
                Regex("publicityListView").containsMatchIn(url) -> {
                    _listener._get_current_page("publicityListView","模板列表")
                }
                Regex("addPublicityView").containsMatchIn(url) -> {
                    _listener._get_current_page("addPublicityView","添加模板")
                }
                Regex("editPublicityView").containsMatchIn(url) -> {
                    _listener._get_current_page("editPublicityView","编辑模板")
                }
                Regex("publicityReviewView").containsMatchIn(url) -> {
                    // Splits the URL at each "&" and keeps the value after "=" from the last
                    // segment that mentions publicity_id. Example:
                    // "...publicityReviewView?x=2&publicity_id=1" splits into "...?x=2" and
                    // "publicity_id=1", so is_wechat becomes "1".
                    val _url_data=Regex("&").split(url)
                    var is_wechat: String?=null
                    for (index in _url_data.indices){
                        if (Regex("publicity_id").containsMatchIn((_url_data[index]))){
                            val strs= Regex("=").split(_url_data[index])
                            is_wechat=strs[1]
                        }
                    }
                    // A value of "1" sends "0" to the listener; any other value, or none found,
                    // sends "1".
                    if (is_wechat=="1"){
                        _listener._get_current_page("publicityReviewView","预览模板",arrayOf("0"))
                    }else {
                        _listener._get_current_page("publicityReviewView","预览模板",arrayOf("1"))
                    }
                }
            }
        }

        return FileCheckUtil.getFileIntent(context,url?:"",view).let {
            if (!it){
                super.shouldOverrideUrlLoading(view, url)
            }else {
                it
            }
        }
    }

}
