/*
 * Accepts a success flag, the calling interface name, an optional message and an optional map of
 * extra values through _get_base_result, and its body performs no action with them.
 */
package com.melsatia.org.util.jskit

import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface

// JS方法 - 注销提示框返回结果的接口
class HzkjJSMethodLogoutDialogResult : ViewBaseResultInterface {
    override fun _get_base_result(
        _result: Boolean                                //获取的结果
        , _interface_name : String                      //执行的当前接口
        , _message : String?                            //获取的提示消息
        , _other : HashMap<String,Any?>?               //其他参数
    ) {

    }
}
