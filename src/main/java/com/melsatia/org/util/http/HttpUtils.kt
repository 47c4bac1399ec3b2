package com.melsatia.org.util.http

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.melsatia.org.util.CcThreadPoolUtils
import com.melsatia.org.util.CommonUtil
import com.melsatia.org.util.XLogUtil
import com.melsatia.org.util.photo.CcStreamUtil
import com.melsatia.org.util.string.StringUtils
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class HttpUtils constructor() {
    private var resultCode: String? = null
    private var isShowLog = true
    private var successMsg = ""
    private var url: String = ""

    constructor(httpCode: Int) : this() {
        this.httpCode = httpCode
    }

    // 0 sends a GET request, any other value a POST request
    var httpCode = 0
    private var timeOut = 10000
    private var connectTimeout = 8000
    internal var tag = "" + System.currentTimeMillis().toString()
    private var paramsStr: String = ""
    var handlerWhat: Int = 0

    enum class Mode private constructor(values: String) {
        List("List"), Object("Object"), Flag("Flag"), SingleParams("SingleParams"), JsonObject("JsonObject");

        private var value = ""

        init {
            value = values
        }

        override fun toString(): String {
            return value
        }
    }

    init {
        this.tag = "" + System.currentTimeMillis().toString()
        this.paramsStr = ""
        handlerWhat = HttpHandler.result_error_local
    }


    @Synchronized
    fun getJson(urlPath: String): InputStream? = try {
        // Characters a URL may not hold (Chinese, a JSON object) go percent-encoded in UTF-8, as NetWorkUtils.request sends them.
        val url = URL(urlPath.toByteArray(Charsets.UTF_8).joinToString("") { if (it < 0 || " \"<>\\^`{|}".indexOf(it.toInt().toChar()) >= 0) "%%%02X".format(it.toInt() and 0xff) else it.toInt().toChar().toString() })
        val conn = url.openConnection() as HttpURLConnection
        conn.doOutput = false
        conn.doInput = true
        conn.requestMethod = "GET"
        conn.useCaches = false
        conn.instanceFollowRedirects = true
        conn.connectTimeout = connectTimeout
        conn.readTimeout = timeOut
        if (isShowLog) XLogUtil.E("HttpUtils get请求", tag + "__" + "HttpUtils  __" + ": " + url)
        if (conn.responseCode == 200) conn.inputStream
        else {
            if (isShowLog) XLogUtil.E("HttpUtils error", "errorUrl = " + urlPath + " __ " + "errorCode = " + conn.responseCode)
            conn.disconnect()
            null
        }
    } catch (e: MalformedURLException) {
        e.printStackTrace()
        null
    } catch (e: ProtocolException) {
        e.printStackTrace()
        null
    } catch (e: IOException) {
        e.printStackTrace()
        null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }


    @Synchronized
    fun postJson(urlPath: String): InputStream? = try {
        val url = URL(urlPath)

        val conn = url.openConnection() as HttpURLConnection

        conn.doOutput = true
        conn.doInput = true
        conn.requestMethod = "POST"
        conn.useCaches = false
        conn.instanceFollowRedirects = true
        conn.connectTimeout = connectTimeout
        conn.readTimeout = timeOut

        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.setRequestProperty("Connection", "Keep-Alive")
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty("Charset", "UTF-8")

        val data = paramsStr.toByteArray()
        conn.setRequestProperty("Content-Length", data.size.toString())
        val outputStream = conn.outputStream
        outputStream.write(data, 0, data.size)
        outputStream.close()
        if (isShowLog) XLogUtil.E("HttpUtils post请求", tag + "_post__" + ": " + url + "?" + paramsStr)
        if (conn.responseCode == 200) conn.inputStream
        else {
            if (isShowLog) XLogUtil.E("HttpUtils error", "errorUrl = " + urlPath + "?" + paramsStr + " __ " + "errorCode = " + conn.responseCode)
            conn.disconnect()
            null
        }
    } catch (e: MalformedURLException) {
        e.printStackTrace()
        null
    } catch (e: ProtocolException) {
        e.printStackTrace()
        null
    } catch (e: IOException) {
        e.printStackTrace()
        null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }


    fun <T> getObject(jsonString: String, cls: Class<T>): T? = try {
        val gson = Gson()
        gson.fromJson(jsonString, cls)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }


    fun <T> getObjectList(jsonString: String, cls: Class<T>): ArrayList<T> {
        val list = ArrayList<T>()
        val gson = Gson()
        val arry = JsonParser().parse(jsonString).asJsonArray
        for (jsonElement in arry) {
            list.add(gson.fromJson(jsonElement, cls))
        }
        return list
    }


    fun setSuccessMsg(successMsg: String): HttpUtils {
        this.successMsg = successMsg
        return this
    }


    fun setUrl(_url: String): HttpUtils {
        var _url = _url
        // Requests to the kindergarten domain carry the current branch id
        if (CommonUtil.userInfo != null) {
            if (_url.contains(CommonUtil.userInfo.kinder_domain) && !_url.contains("branch_id")) {
                if (_url.contains("?")) {
                    _url = _url + "&branch_id=" + CommonUtil.branchId + "&"
                } else {
                    _url = _url + "?branch_id=" + CommonUtil.branchId + "&"
                }
            }
        }
        if (StringUtils.checkNotEmpty(_url)) {
            if (httpCode == 0) {
                url = _url.trim().replace(" ", "$\$")
            } else {
                // POST requests send the query part as the request body
                if (_url.contains("?")) {
                    val urls = _url.trim().split("?")
                    if (urls.size > 1) {
                        paramsStr = urls[1]
                    }
                    url = urls[0]
                } else {
                    url = _url.trim()
                }
            }
        } else {
            url = ""
        }
        return this
    }


    fun setParams(param: String): HttpUtils {
        this.paramsStr = param
        return this
    }


    fun setParams(vararg param: Any): HttpUtils {
        if (param.size > 0 && param.size % 2 == 0) {
            if (paramsStr.isNotEmpty() && !paramsStr.endsWith("&")) {
                paramsStr = paramsStr + "&"
            }
            var i = 0
            while (i < param.size - 1) {
                val key = param[i].toString()
                val value = param[i + 1]
                paramsStr = paramsStr + key + "=" + value
                if (i + 2 < param.size - 1) {
                    paramsStr = paramsStr + "&"
                }
                i += 2
            }
        } else {
            paramsStr = ""
        }
        if (!paramsStr.contains("branch_id=")) {
            paramsStr = paramsStr + "&branch_id=" + CommonUtil.branchId
        }
        return this
    }

    fun isShowLog(showLog: Boolean): HttpUtils {
        isShowLog = showLog
        return this
    }

    fun setResultCode(resultCode: String): HttpUtils {
        this.resultCode = resultCode
        return this
    }

    fun setTimeOut(timeOut: Int): HttpUtils {
        this.timeOut = timeOut
        return this
    }

    fun setConnectTimeout(connectTimeout: Int): HttpUtils {
        this.connectTimeout = connectTimeout
        return this
    }


    operator fun get(httpHandler: HttpHandler): HttpUtils {
        handlerWhat = HttpHandler.result_error_local
        if (isShowLog) XLogUtil.E("HttpUtils 加密前", tag + "__" + "HttpUtils___" + " : " + url)
        if (!StringUtils.checkNotEmpty(url)) {
            httpHandler.errorCode = ErrorCode.Error_Params
            httpHandler.obtainMessage(handlerWhat).sendToTarget()
        } else {
            httpHandler.errorCode = ErrorCode.Error_Unknow
            CcThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    val conn: InputStream? = if (httpCode == 0)
                        getJson(url)
                    else
                        postJson(url)

                    if (conn == null) {
                        if (isShowLog) XLogUtil.E("HttpUtils", tag + "__" + "HttpUtils  " + ": " + url + "_____" + "conn is out")
                        httpHandler.errorCode = ErrorCode.Error_TimeOut
                        httpHandler.obtainMessage(handlerWhat).sendToTarget()
                        return
                    }
                    try {
                        val result = CcStreamUtil.stream2bytes(conn).toString(Charsets.UTF_8)
                        if (!StringUtils.checkNotEmpty(result)) {
                            httpHandler.errorCode = ErrorCode.Error_Read
                            httpHandler.obtainMessage(handlerWhat).sendToTarget()
                        } else {
                            if (isShowLog) XLogUtil.E("HttpUtils", tag + "__" + "HttpUtils" + "  : result = " + result)
                            try {

                                val json = JSONObject(result.replace("&nbsp;", " ").replace("$\$", " "))
                                val msg = json.optJSONObject("msg")
                                if (msg != null) {
                                    val success = msg.optBoolean("success")
                                    val error = msg.optString("message")
                                    var `object`: Any? = ""
                                    try {
                                        `object` = msg.opt("obj")
                                    } catch (e: JSONException) {

                                    }

                                    if (StringUtils.checkNotEmpty(successMsg)) {
                                        httpHandler.setSuccessMsg(true, successMsg)
                                    }

                                    val jsonModel = ResultModel<Any>(success, error, `object`)
                                    httpHandler.result = jsonModel
                                    if (success) {
                                        handlerWhat = HttpHandler.result_success
                                        httpHandler.errorCode = ErrorCode.Error_Success
                                        httpHandler.obtainMessage(handlerWhat, `object`).sendToTarget()
                                    } else {
                                        handlerWhat = HttpHandler.result_error
                                        httpHandler.errorCode = ErrorCode.Error_Result_error
                                        httpHandler.obtainMessage(handlerWhat, error).sendToTarget()
                                    }
                                } else {
                                    httpHandler.errorCode = ErrorCode.Error_Result_Parsr_error
                                    httpHandler.obtainMessage(handlerWhat).sendToTarget()
                                }
                            } catch (e: JSONException) {
                                httpHandler.errorCode = ErrorCode.Error_Result_Parsr_error
                                httpHandler.obtainMessage(handlerWhat).sendToTarget()
                            }

                        }
                    } catch (e: Exception) {
                        httpHandler.errorCode = ErrorCode.Error_Unknow
                        httpHandler.obtainMessage(handlerWhat).sendToTarget()
                        e.printStackTrace()
                    }

                }
            })
        }
        return this
    }

    companion object {
        private val CHARSET = "utf-8"
    }

}
