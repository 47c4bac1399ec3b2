/*
 * Sets a new password for the phone number passed in the "_user_phone" extra. A tap on the finish
 * button validates both fields and calls the presenter's _update_user_pass, and _get_base_result
 * handles the reply. The button is disabled at the start of each attempt and re-enabled on every
 * validation failure or failed reply, so a second tap cannot send another request while one is
 * waiting. A successful reply closes the other activities and starts LoginActivity.
 */
package com.melsatia.kotlin.pass.input

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.melsatia.kotlin.base.BaseActivity
import com.melsatia.kotlin.login.LoginActivity
import com.melsatia.org.dh.R

import hzkj.hzkj_data_library.base.global._hzkj_toast
import hzkj.hzkj_data_library.base.global._hzkj_toast_error
import hzkj.hzkj_data_library.base.global.get_hzkj_stack
import hzkj.hzkj_data_library.base.global._presenter_crm_user_result
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.internals.AnkoInternals

//修改密码界面
class PassInputActivity : BaseActivity(), View.OnClickListener, ViewBaseResultInterface {

    //创建视图
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //禁止登录状态判断
        set_is_check(false)
        //初始化控件
        _init_view()
    }

    //初始化控件内容
    private fun _init_view() {
        //配置自定义标题导航
        _init_action(R.layout.activity_pass_input_layout_kt)
        //设置顶部导航标题
        findViewById<TextView>(R.id._action_title).text = "重置密码"
    }


    //修改密码点击触发及效验功能
    private fun _update_pass(){
        //上下文
        val _context = this@PassInputActivity
        //收起键盘
        KeyBoardUtil._close_key_board(_context, findViewById(R.id._input_pass))
        //按钮屏蔽
        findViewById<Button>(R.id._input_pass_finish).isEnabled = false
        //判断密码是否输入
        if (findViewById<EditText>(R.id._input_pass).text.isNullOrEmpty()) {
            //提示异常
            _hzkj_toast_error(_context, "请输入新密码")
            //按钮打开
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
        } else if (findViewById<EditText>(R.id._input_pass_sure).text.isNullOrEmpty()) {
            //确认密码提示异常
            _hzkj_toast_error(_context, "请输入确认密码")
            //按钮打开
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
        } else if (findViewById<EditText>(R.id._input_pass).text.toString() != findViewById<EditText>(R.id._input_pass_sure).text.toString()) {
            //密码验证异常
            _hzkj_toast_error(_context, "两次密码不一致")
            //按钮打开
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
        } else if (findViewById<EditText>(R.id._input_pass).text.toString().length < 6 || findViewById<EditText>(R.id._input_pass_sure).text.toString().length < 6) {
            //密码长度异常
            _hzkj_toast_error(_context, "密码长度低于6位")
            //按钮打开
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
        } else if (!"^[a-z0-9A-Z]+\$".toRegex().matches(findViewById<EditText>(R.id._input_pass).text.toString())) {
            //密码复杂异常
            _hzkj_toast_error(_context, "密码只能输入字母或数字")
            //按钮打开
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
        } else {
            //修改密码操作
            _presenter_crm_user_result(this).let {
                //调用修改密码接口
                it._update_user_pass(intent.getStringExtra("_user_phone"), findViewById<EditText>(R.id._input_pass).text.toString())
            }
        }
    }

    //点击事件触发
    override fun onClick(_view: View?) {
        when (_view?.id) {
            // _update_pass checks in this order: new password empty, confirmation empty, the two
            // differ, length under 6, then any character other than an ASCII letter or digit. The
            // first failed check shows its toast and re-enables the button. For example, "abc12"
            // typed twice fails only the length check, and "abc-123" twice fails the character
            // check.
            R.id._input_pass_finish -> {
                //调用修改密码
                _update_pass()
            }
        }
    }

    //接口返回数据处理部分
    override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) {
        // On success the other open activities are finished through the stack helper, then
        // LoginActivity starts and this screen finishes. On failure the button is enabled again
        // for another try, and a fallback text is shown when no message comes back.
        if (_result) {
            //销毁所有其他activity
            get_hzkj_stack()._finish_all_other_activity()
            //提示修改成功
            _hzkj_toast(this, "密码修改成功，请重新登录")
            //跳转登录
            AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
            //销毁界面
            finish()
        } else {
            //按钮打开
            findViewById<Button>(R.id._input_pass_finish).isEnabled = true
            //提示异常
            _hzkj_toast_error(this, _message ?: "请求异常，请联系客服")
        }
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
