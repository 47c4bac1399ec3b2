/*
 * Runs a camera scan screen on top of ZxingScanActivity: it sets the layout, starts an animation
 * on the scan background and controls the torch. The base class reports a light reading through
 * _get_light_result and each decoded string through _get_scan_result. A decoded string is parsed
 * as JSON into ScanInfoModel and routed by its code. A "disinfection" code opens the area list
 * with the model, and an "elk" code stores the room id and opens a WebSocket. _base_light is the
 * torch state that the sensor callback and clicks both keep in step with the label text.
 */
package com.melsatia.kotlin.scan

import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.melsatia.kotlin.disinfect.list.scan.area.DisinfectScanAreaListActivity
import com.melsatia.org.dh.R
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFactory

import hzkj.hzkj_data_library.base.global._hzkj_log
import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._set_scan_elk_id
import hzkj.hzkj_data_library.base.properties._get_socket_url
import hzkj.hzkj_data_library.data.entity.ekinder.scan.ScanInfoModel
import hzkj.hzkj_data_library.ui.nio.LoginWebSocketListener

import kotlinx.android.synthetic.main.activity_scan_kt_layout.*

import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.network.parser.json.JsonUtil
import qqkj.qqkj_library.zxing.ZxingScanActivity

class ScanInfoActivity : ZxingScanActivity(), View.OnClickListener {
    private var _animation: Animation? = null
    /**
     * Tracks whether the torch is on; onClick toggles from this, so it must change with every open
     * or close call.
     */
    private var _base_light = false
    /**
     * Set on the first light callback so the automatic torch choice is made only once per activity
     * instance.
     */
    private var _auto_result = false
    private val _activity_title = "扫一扫"
    private var _web_socket: WebSocket? = null
    override fun _set_content_view() {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        setContentView(R.layout.activity_scan_kt_layout)

        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun _get_light_result(_light_sensor: Boolean, _light: Boolean) {
        if (_auto_result) {
            return
        }
        _auto_result = true

        // Turns the torch on only when a sensor exists and reports no light; e.g. sensor present
        // and _light false gives torch on and the close label.
        if (_light_sensor && !_light) {
            _get_scan_light_open()
            _base_light = true
            _scan_light_txt.text = "关闭灯光"
        } else {
            _base_light = false
            _scan_light_txt.text = "轻触照亮"
        }
    }

    override fun onClick(_view: View?) {
        if (_view == _scan_light_txt || _view == _scan_light) {
            if (_base_light) {
                _get_scan_light_close()
                _base_light = false
                _scan_light_txt.text = "轻触照亮"
            } else {
                _get_scan_light_open()
                _base_light = true
                _scan_light_txt.text = "关闭灯光"
            }
        }
    }

    override fun _get_scan_result(_scan_result: String?) {
        // Null or empty results are dropped with no log or toast.
        if (_scan_result.isNullOrEmpty()) {
            return
        }
        _hzkj_log("_scan_json:$_scan_result")

        try {
            //解析json数据对象
            val _scan_json_obj = JsonUtil.getIns()._get_json_to_object(_scan_result, ScanInfoModel())

            // A parse failure or failed cast lands in the catch below and shows the
            // unsupported-code toast; codes other than the two listed do nothing.
            val _scan_info = _scan_json_obj as ScanInfoModel

            //解析成功 进行跳转操作
            when (_scan_info.code) {
                "disinfection" -> {//消杀事件
                    startActivity<DisinfectScanAreaListActivity>("_scan_model" to _scan_info)
                }

                "elk" -> {//二维码登录网页端

                    // A missing params or room stores an empty id rather than skipping the login.
                    val temp = _scan_info.params?.room ?: ""
                    // Stored before the socket is created and connected.
                    _set_scan_elk_id(temp)

                    //初始化websocket 对象
                    _init_web_scoket()

                    _hzkj_toast(this, "正在为您登录网页端...")
                }
            }
        } catch (e: Exception) {
            _hzkj_toast(this, "暂不支持该二维码/条形码")
        }
    }


    private fun _init_web_scoket() {
        //创建实例
        _web_socket = WebSocketFactory().createSocket(_get_socket_url(), 10000)

        // The connection runs in the background, so this returns at once and results arrive
        // through the listener.
        _web_socket?.setFrameQueueSize(5)//设置帧队列最大值为5
                ?.setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                ?.addListener(LoginWebSocketListener(this))//添加回调监听
                ?.connectAsynchronously()//开始连接
    }

    override fun _init_view() {
        _action_title.text = _activity_title

        _animation = AnimationUtils.loadAnimation(this, R.anim.scan)
        // With fillAfter false, the view goes back to its start state when the animation ends.
        _animation?.fillAfter = false

        _scan_anmi_bg.startAnimation(_animation)
    }


    /**
     * The up arrow enabled in _set_content_view closes the screen; other items go to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
            when (item.itemId) {
                android.R.id.home -> {
                    finish()
                    true
                }

                else -> super.onOptionsItemSelected(item)
            }


    override fun finish() {
        super.finish()
        // Stops the background animation when the screen closes.
        _animation?.cancel()
    }
}
