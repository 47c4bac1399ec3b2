/*
 * Receives the outcome of an HTTP request as an Android Message and sends it down a success or a
 * failure path. The errorCode field must be set before the message arrives, because it alone
 * decides the path. On success the handler may show a toast and dismiss the progress dialog, then
 * calls dealMessage. On failure catchError may show a toast and dismiss the dialog, then calls
 * both hasError overloads. finalMessage runs last either way, and the chainable setters configure
 * the flags beforehand.
 */
package com.melsatia.org.util.http

import android.app.Dialog
import android.os.Handler
import android.os.Message

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.melsatia.org.util.string.StringUtils
import com.melsatia.org.util.toast.CcViewInject

import org.json.JSONException
import org.json.JSONObject

/**
 * http请求返回统一处理,子类继承该类
 * dealMessage() 返回结果处理
 * finalMessage() 请求后最终执行  （可为空，不用复写）
 * hasError() 请求失败或没有数据
 * hasError(msg) 请求失败或没有数据  带msg消息
 *
 */
abstract class HttpHandler
/**
 * The dialog may be null, and objects is only read once, to seed argArray when the handler is
 * built.
 */
constructor(private var dialog: Dialog? = null,//进度
            var objects: Array<Any?>? = null //参数
) : Handler() {

    // Renaming the generated getter keeps it from clashing on the JVM with the explicit
    // getResult() below.
    @get:JvmName("_result")
    var result: ResultModel<Any> = ResultModel(false, "", null)

    /** The answer's envelope, as the older screens (Java and Kotlin alike) read it. */
    fun getResult(): ResultModel<Any> = result
    // A null errorCode is treated as a failure by handleMessage, the same as any value other than
    // Error_Success.
    var errorCode: ErrorCode? = null
    // Reset to false at the start of every handleMessage, and set to true only in the
    // Error_Success branch before dealMessage runs.
    var success = false
    var isSuccessDisMiss = true
    var isFailDisMiss = true
    //错误信息
    var isShowError = false
    //result接口错误信息
    var isShowHttpError = true
    //errorCode 系统错误信息
    var isShowLocalError = true
    //当 结果解析json key data出错  是否 提示
    var isShowNoDataError = true
    //成功提示
    var isShowSuccessMsg = false
    var successMsg = ""

    //当 解析json key data 没有数据  是否 提示
    var noDataResCode = 10007
    var arg1 = 0
    var arg2 = 0
    var arg3 = 0
    // Changing objects later does not affect this array; only setArgs replaces it.
    private var argArray: Array<Any?>? = objects

    /**
     * 成功提示
     */
    fun setSuccessMsg(isShowSuccessMsg: Boolean = false, successMsg: String = ""): HttpHandler {
        this.isShowSuccessMsg = isShowSuccessMsg
        this.successMsg = successMsg
        return this
    }


    /**
     * 类似于单参数   但是在调用此类   消息关闭的方法
     * @param isDisMiss  成功后是否   关闭进度条
     */
    fun setIsSuccessDisMiss(isDisMiss: Boolean = true): HttpHandler {
        isSuccessDisMiss = isDisMiss
        return this
    }

    /**
     * 类似于单参数   但是在调用此类   消息关闭的方法
     * @param isDisMiss 失败后是否   关闭进度条
     */
    fun setIsFailDisMiss(isDisMiss: Boolean = true): HttpHandler {
        isFailDisMiss = isDisMiss
        return this
    }

    /**
     * 错误信息统一是否弹提示  总开关
     * 默认不提示
     * @param isShowError
     */
    fun setIsShowError(isShowError: Boolean = true): HttpHandler {
        this.isShowError = isShowError
        return this
    }

    /**
     * result接口错误信息，是否弹提示
     * @param isShowError
     * 默认为 true 同步系统接口信息
     */
    fun setIsShowHttpError(isShowError: Boolean = true): HttpHandler {
        this.isShowHttpError = isShowError
        return this
    }

    /**
     * errorCode 错误信息，是否弹提示
     * @param isShowError
     * 默认为 true
     */
    fun setIsShowLocalError(isShowError: Boolean = true): HttpHandler {
        this.isShowLocalError = isShowError
        return this
    }

    /**
     * 是否提示  客户端错误码  10007
     * 默认为 true
     */
    fun setShowNoDataError_2(isShowNoDataError: Boolean = true): HttpHandler {
        this.isShowNoDataError = isShowNoDataError
        return this
    }

    /**
     * 自定义 客户端错误码  客户端错误码
     * 默认为 10007
     */
    fun setNoDataCode(resCode: Int = 10007): HttpHandler {
        this.noDataResCode = resCode
        return this
    }


    fun setArgs(args: Array<Any?>): HttpHandler {
        argArray = args
        return this
    }

    // The cast is unchecked because of erasure, so a wrong T fails with ClassCastException where
    // the caller uses the value. A position at or past the end returns null.
    fun <T> getArgs(position: Int): T? {
        if (argArray != null && position < argArray!!.size)
            return argArray!![position] as T
        return null
    }

    fun setDialog(dialog: Dialog?): HttpHandler {
        this.dialog = dialog
        return this
    }
    // Nothing happens unless a dialog is set and currently showing at call time.
    fun dismissDialog(){
        if (dialog!=null &&dialog!!.isShowing){
            // The dismiss is posted 800 ms later on a new Handler tied to the calling thread's
            // looper, and it uses the dialog held now, skipping it if its window is gone.
            val d = dialog!!
            Handler().postDelayed({
                if (d.isShowing) {
                    try {
                        d.dismiss()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }, 800)
        }
    }

    // The order is fixed: success flag, optional toast, dialog dismiss, then dealMessage, and
    // finalMessage always comes after either branch.
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        success = false
        if (errorCode != null) {
            when (errorCode!!) {
                ErrorCode.Error_Success -> {
                    success = true
                    // The success toast needs both the flag and a non-empty successMsg.
                    if (isShowSuccessMsg && StringUtils.checkNotEmpty(successMsg))
                        CcViewInject.toast(successMsg)
                    if (isSuccessDisMiss){
                        dismissDialog()
                    }
                    dealMessage(msg)
                }
                else -> catchError(msg)
            }
        } else {
            catchError(msg)
        }
        finalMessage(msg)
    }

    // Toasts only when isShowError is on, and then only for the two error what codes, -1 and -2.
    // Any other what value shows nothing, but both hasError overloads still run.
    fun catchError(msg: Message) {
        if (isFailDisMiss){
            dismissDialog()
        }
        if (isShowError) {//是否显示错误信息
            when (msg.what) {
                result_error -> {//后台结果中的错误信息
                    if (isShowHttpError)
                        CcViewInject.toast(msg.obj.toString())
                }
                result_error_local ->
                    if (isShowLocalError)
                  // A null errorCode is shown as the text of null.
                  CcViewInject.toast(errorCode.toString())//本地错误信息
            }
        }
        hasError()
        hasError(msg)
    }

    // Each key descends one level. For example, keys "data" and "user" applied to
    // {"data":{"user":{...}}} leave only the inner object's text. A missing key becomes the text
    // "null", which Gson turns into null. Only Gson errors are caught here; a JSONException raised
    // while descending the keys reaches the caller.
    fun <T> getObject(jsonString: String, cls: Class<T>, vararg jsonKeys: String): T? {
        var jsonString = jsonString
        if (jsonKeys.isNotEmpty()) {
            for (key in jsonKeys)
                jsonString = getJsonData<Any>(jsonString, key).toString()
        }
        var t: T? = null
        try {
            t = Gson().fromJson(jsonString, cls)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return t
    }

    // Nothing is caught here. The final text must be a JSON array, or asJsonArray throws, and an
    // empty array gives an empty list.
    fun <T> getObjectList(jsonString: String, cls: Class<T>, vararg jsonKeys: String): ArrayList<T> {
        var jsonString = jsonString
        val list = ArrayList<T>()
        if (jsonKeys.isNotEmpty()) {
            for (key in jsonKeys)
                jsonString = getJsonData<Any>(jsonString, key).toString()
        }
        val gson = Gson()
        val array = JsonParser().parse(jsonString).asJsonArray
        for (elem in array) {
            list.add(gson.fromJson(elem, cls))
        }
        return list
    }

    // Empty text returns null. Text that is not a JSON object throws from the JSONObject
    // constructor, which sits outside the try. opt gives null for a missing key, and the unchecked
    // cast itself never throws.
    fun <T> getJsonData(jsonString: String, `object`: String): T? {
        if (StringUtils.checkNotEmpty(jsonString)) {
            val json = JSONObject(jsonString)
            try {
                return json.opt(`object`) as T
            } catch (e: JSONException) {
                return null
            }

        }
        return null
    }

    /**
     * 处理原始的msg
     */
    abstract fun dealMessage(msg: Message)

    /**
     * 请求最终执行
     */
    open fun finalMessage(msg: Message) {}

    /**
     * 没数据
     */
    abstract fun hasError()

    /**
     * 没数据 带msg消息
     */
    open fun hasError(msg: Message) {}

    // These are the values matched against Message.what. Success is 0, a server error is -1 and a
    // local error is -2; result_list also equals 0. The internal getters expose them to the rest
    // of the module.
    companion object {

        private val Result_success = 0
        private var Result_error = -1
        private var Result_error_local = -2
        private val Result_list = 0
        private var Result_obj = 1
        private var Result_flag = 2
        private var Result_resultByCode = 3
        private var Result_json = 4


        internal val result_success: Int
            get() = Result_success

        internal val result_error: Int
            get() = Result_error

        internal val result_error_local: Int
            get() = Result_error_local

        internal val result_list: Int
            get() = Result_list

        internal val result_obj: Int
            get() = Result_obj

        internal val result_flag: Int
            get() = Result_flag

        internal val result_resultByCode: Int
            get() = Result_resultByCode

        internal val result_json: Int
            get() = Result_json
    }
}
