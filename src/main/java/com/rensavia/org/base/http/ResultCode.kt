/*
 * Maps numeric server result codes to Chinese messages. Code 0 means success, -1 means failure and
 * 10001 to 10014 name specific errors. Any other code gets a generic unknown-error message.
 */
package com.rensavia.org.base.http

object ResultCode {
    /**
     * These constants match the codes for success (0) and empty query result (10007) in
     * getResultMsg.
     */
    val result_success = 0
    val result_nodata = 10007

    fun getResultMsg(code: Int): String {
        var msg = ""
        when (code) {
            0 -> msg = "成功"
            -1 -> msg = "失败"
            10001 -> msg = "访问用户userCode不存在"
            10002 -> msg = "访问用户密码passwd错误"
            10003 -> msg = "访问用户不合法"
            10004 -> msg = "加密错误（key或者vi错误）"
            10005 -> msg = "参数值解析错误"
            10006 -> msg = "参数值格式错误"
            10007 -> msg = "查询值为空"
            10008 -> msg = "缺少参数"
            10009 -> msg = "参数不合法"
            10010 -> msg = "条件不足"
            10011 -> msg = "重复提交错误"
            10012 -> msg = "地址不存在"
            10013 -> msg = "权限错误"
            10014 -> msg = "访问错误"
            else -> msg = "未知错误,请联系系统管理员"
        }
        return msg
    }
}
