/*
 * On a tapped push notification, reads "_push_type" from the extras JSON, stores it with
 * _set_push_type and then starts LoadActivity. The type is stored before the start, so it is
 * already set when LoadActivity begins.
 */
package com.melsatia.kotlin.load

import android.content.Context
import android.content.Intent
import com.alibaba.sdk.android.push.MessageReceiver
import hzkj.hzkj_data_library.base.global._set_push_type
import org.json.JSONObject

/*
* 阿里云推送：打开通知时记录推送类型，启动程序（主页按类型跳转）
* */
class LoadPushMessageReceiver : MessageReceiver() {
    override fun onNotificationOpened(_context: Context, _title: String?, _summary: String?, _extra_map: String?) {
        // Null extras are parsed as an empty object; text that is not valid JSON makes the
        // JSONObject constructor throw.
        _set_push_type(JSONObject(_extra_map ?: "{}").optString("_push_type"))
        // NEW_TASK is required because a receiver's context is not an activity.
        _context.startActivity(Intent(_context, LoadActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
