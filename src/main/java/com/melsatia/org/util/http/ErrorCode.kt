package com.melsatia.org.util.http

/**
 * How a request of HttpUtils ended; the text is what the local error toast shows.
 */
enum class ErrorCode(private val _text: String) {
    Error_Success("请求成功"),
    Error_Params("请求地址为空"),
    Error_TimeOut("网络连接超时,请稍后重试"),
    Error_Read("服务器没有返回数据"),
    Error_Result_error("请求失败"),
    Error_Result_Parsr_error("数据解析错误"),
    Error_Unknow("未知错误");

    override fun toString() = _text
}
