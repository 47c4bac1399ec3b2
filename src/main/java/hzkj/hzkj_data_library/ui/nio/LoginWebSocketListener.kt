package hzkj.hzkj_data_library.ui.nio

import android.app.Activity
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._kinder_domain
import hzkj.hzkj_data_library.base.global._kinder_id
import hzkj.hzkj_data_library.base.global._branch_id
import hzkj.hzkj_data_library.base.global._scan_elk_id
import hzkj.hzkj_data_library.base.global._un_id
import hzkj.hzkj_data_library.base.global._user_id
import hzkj.hzkj_data_library.base.global._user_name
import org.json.JSONObject

/**
 * Logs the web admin in for the scanned room: on connecting it joins the room (type "1") and hands
 * the signed-in user to the page waiting there (type "2"), then closes and leaves the scan screen.
 */
class LoginWebSocketListener(val _activity: Activity) : WebSocketAdapter() {

    override fun onConnected(websocket: WebSocket?, headers: MutableMap<String, MutableList<String>>?) {
        websocket ?: return
        websocket.sendText(JSONObject(mapOf("type" to "1", "rooms" to _scan_elk_id)).toString())
        websocket.sendText(JSONObject(mapOf("type" to "2", "rooms" to _scan_elk_id, "user_id" to _user_id,
                "un_id" to _un_id, "user_name" to _user_name, "kinder_id" to _kinder_id,
                "kinder_domain" to _kinder_domain, "branch_id" to _branch_id)).toString())
        websocket.sendText(JSONObject(mapOf("type" to "5", "rooms" to _scan_elk_id)).toString())
        websocket.disconnect()
        _activity.runOnUiThread {
            _hzkj_toast(_activity, "网页端登录成功")
            _activity.finish()
        }
    }

    override fun onConnectError(websocket: WebSocket?, exception: WebSocketException?) {
        _activity.runOnUiThread { _hzkj_toast_error(_activity, "网页端登录失败") }
    }
}
