/*
 * Runs the code step of a password reset. A one-second timer counts down before the resend button
 * comes back, and a resend asks the presenter for a new code. Each "code_val" broadcast carries
 * the typed code, which is checked against the code kept in the intent. The intent is the shared
 * state: it holds the phone number and the latest "_user_code" written by _get_user_code_info. A
 * match opens PassInputActivity and finishes, a mismatch clears the input, and the receiver is
 * released only once, by finish or by onDestroy.
 */
package com.melsatia.kotlin.pass.code

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.pass.input.PassInputActivity
import com.melsatia.org.dh.R
import com.melsatia.org.util.number.NumberInputView

import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global._presenter_crm_user_code
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserCodeCrmModel
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserCodeCrmInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.internals.AnkoInternals

import qqkj.qqkj_library.broadcast.BroadCastUtil

//验证码输入界面
class PassCodeActivity : BaseActivity(), View.OnClickListener, ViewUserCodeCrmInfoInterface {
    //初始化提示限定时间
    var _time = 60
    //定时器
    private var _timer: Timer? = null
    /**
     * True while _code_br is registered. It is set false on the first unregister, so finish
     * followed by onDestroy does not unregister twice.
     */
    private var _br_tag = true

    //广播操作对象初始化
    private val _code_br = object : BroadcastReceiver() {
        // Runs on each "code_val" broadcast and compares against whatever code _get_user_code_info
        // stored last, so a resent code replaces the earlier one.
        override fun onReceive(context: Context?, _br_intent: Intent?) {
            //获取传递过来的广播值判断是否一致
            if (_br_intent?.getStringExtra("code") == intent.getStringExtra("_user_code")) {
                //一致跳转密码输入界面
                AnkoInternals.internalStartActivity(
                    this@PassCodeActivity,
                    PassInputActivity::class.java,
                    arrayOf("_user_phone" to intent.getStringExtra("_user_phone"))
                )
                //结束当前
                finish()
            } else {
                //不一致，提示错误
                _hzkj_toast_error(this@PassCodeActivity, "验证码输入错误")
                //控件字符串清空
                findViewById<NumberInputView>(R.id._pass_code_input).deleteAll()
            }
        }
    }

    //不间歇进程类初始化
    private val _task = object : TimerTask() {
        // Scheduled with no delay and a 1000 ms period, and the UI work is posted to the main
        // thread because TimerTask runs on the timer's thread. Tick k leaves _time at 60 - k, so
        // the 61st tick, about 60 s in, gives -1 and swaps the countdown for the send button. The
        // task keeps ticking after that.
        override fun run() {
            //不间歇进程
            runOnUiThread {
                //定时器基础值减一
                _time--
                //判断是否到零以下
                if (_time < 0) {
                    //到零以下将等待界面变成操作界面
                    findViewById<TextView>(R.id._pass_code_time).visibility = View.GONE//倒数提示
                    findViewById<TextView>(R.id._pass_code_time_info).visibility = View.GONE//倒数文本
                    findViewById<Button>(R.id._pass_code_send).visibility = View.VISIBLE//按钮启用
                } else {
                    //没到零以下重新填写时间
                    findViewById<TextView>(R.id._pass_code_time).text = "${_time}S"
                }
            }
        }

    }

    //创建视图
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //禁止登录状态判断
        set_is_check(false)
        //初始化控件内容
        _init_view()
        //广播初始化配置
        BroadCastUtil.getIns(this)._get_broadcast("code_val", _code_br)
    }

    //初始化控件内容
    private fun _init_view() {
        //配置自定义顶部导航
        _init_action(R.layout.activity_pass_code_layout_kt)
        //设置顶部导航标题
        findViewById<TextView>(R.id._action_title).text = "重置密码"
        //将手机号带入到手机显示
        findViewById<TextView>(R.id._pass_code_phone).text = intent.getStringExtra("_user_phone") ?: ""
        //将定时器初始化
        _timer = Timer()
        //定时器配置
        _timer?.schedule(_task, 0, 1000)
    }

    //点击事件触发
    override fun onClick(_view: View?) {
        when (_view?.id) {
            // Setting _time back to 60 restarts the countdown because the same timer keeps
            // running. The next tick lowers it to 59, which matches the text set here.
            R.id._pass_code_send -> {
                //每次初始化的时候将时间回返
                _time = 60
                //切换为倒数界面
                findViewById<Button>(R.id._pass_code_send).visibility = View.GONE//隐藏提示按钮
                findViewById<TextView>(R.id._pass_code_time).text = "59S"//配置倒数初始文本
                findViewById<TextView>(R.id._pass_code_time).visibility = View.VISIBLE//显示倒数提示
                findViewById<TextView>(R.id._pass_code_time_info).visibility = View.VISIBLE//显示倒数提示
                //重新请求验证码
                _presenter_crm_user_code(this)._send_code(intent.getStringExtra("_user_phone") ?: "")
            }
            R.id._pass_code_clear -> {
                //直接清除控件内容
                findViewById<NumberInputView>(R.id._pass_code_input).deleteAll()
            }
        }
    }

    //重新发送的验证码取代之前的
    override fun _get_user_code_info(_result: Boolean, _interface_name: String, _model: UserCodeCrmModel?, _error: String) {
        // On failure the code stored earlier stays in place and only the error is shown.
        if (!_result) {
            _hzkj_toast_error(this, _error)
            return
        }
        // Stores the new code where the receiver reads it. If the model or its obj is null, the
        // stored extra is null.
        intent.putExtra("_user_code", _model?.obj?.toString())
    }

    //销毁事件
    override fun finish() {
        //收起键盘
        KeyBoardUtil._close_key_board(this, findViewById(R.id._pass_code_keyboard))
        //判断广播注册状况
        if (_br_tag) {
            //更改广播标记
            _br_tag = false
            //广播销毁
            BroadCastUtil.getIns(this)._get_un_broadcast(_code_br)
        }
        //定时器存在
        if (_timer != null) {
            //销毁
            _timer?.cancel()
        }
        //活动销毁
        super.finish()
    }

    //活动销毁时释放广播与定时器
    override fun onDestroy() {
        // Repeats the release from finish for a destroy without finish. The flag skips a second
        // unregister, and a second Timer.cancel has no effect.
        if (_br_tag) {
            _br_tag = false
            BroadCastUtil.getIns(this)._get_un_broadcast(_code_br)
        }
        _timer?.cancel()
        super.onDestroy()
    }

    override fun _get_user_permission() {

    }

    /**
     * No runtime permissions are asked for on this screen.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

}
