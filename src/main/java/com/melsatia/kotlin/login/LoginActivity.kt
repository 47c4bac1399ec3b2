/*
 * Implements a login screen that checks the username and password fields, sends them with a mode
 * value of 3 or 2, and routes on the asynchronous results. The mode and the auto-login flag are
 * read from local storage in onCreate, changed by clicks, and saved again: auto-login on each
 * login attempt, the mode only after a successful login. A successful login in mode 3 starts a
 * branch-list request whose callback opens MainActivity. Any other mode opens DhEduOrgWebActivity
 * directly. The login button is disabled while a request runs, and every failure path enables it
 * again.
 */
package com.melsatia.kotlin.login

import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.melsatia.kotlin.conceal.ConcealInfoWebActivity
import com.melsatia.kotlin.dhEduOrganizeWeb.DhEduOrgWebActivity
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.kotlin.pass.reset.PassResetActivity
import com.melsatia.kotlin.softserver.SoftServerInfoWebActivity
import com.melsatia.kotlin.util.hychat.HyChatUtil
import com.melsatia.org.dh.R
import com.melsatia.org.util.CommonUtil

import hzkj.hzkj_data_library.base.global.*
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderBranchListModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel
import hzkj.hzkj_data_library.data.presenter.upload.ExceptionHzUploadThread
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewKinderBranchListInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginCrmInfoInterface
import hzkj.hzkj_data_library.ui.keyboard.KeyBoardUtil

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

import qqkj.qqkj_library.sensor.shake.ShakeUtil
import qqkj.qqkj_library.view.statusbar.StatusBarUtil

class LoginActivity : AppCompatActivity(), ViewUserLoginCrmInfoInterface, View.OnClickListener, ViewKinderBranchListInterface {
    //是否是自动登录
    private var _auto_login: Boolean = false
    //是否勾选
    private var _is_check: Boolean = false
    //是否勾选同意隐私协议
    private var _is_agree_private_policy: Boolean = false
    //是否显示密码
    private var _show_eye: Int = 0
    //登录切换的值
    private var _login_switch_value: Int = 3

    /**
     * Activity创建
     * @param savedInstanceState Bundle? 保存的数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent status bar is set before super.onCreate and before the layout is
        // inflated in _init_view.
        StatusBarUtil.getIns(this).set_status_bar_translucent()
        super.onCreate(savedInstanceState)

        // Clears the flag whenever the activity is created; the rest of this class never reads it.
        _is_check = false
        //是否切换登录
        _login_switch_value = get_app_context()?.run{
            get_hzkj_local_data(this)?.run {
                this._get_object("_user", "_login_switch_value")
            }
        } as? Int ?: 3
        // When no auto-login value has been stored yet (for example on first launch), auto-login
        // defaults to on. A stored value that is not a Boolean becomes false.
        if(get_app_context()?.run{
                    get_hzkj_local_data(this)?.run {
                        this._get_object("_user", "_user_login_auto")
                    }
                } == null){
            _auto_login = true
        }else{
            _auto_login = get_app_context()?.run{
                get_hzkj_local_data(this)?.run {
                    this._get_object("_user", "_user_login_auto")
                }
            } as? Boolean ?: false
        }

        _init_view()
    }

    /**
     * 初始化View
     */
    private fun _init_view(){
        setContentView(R.layout.activity_login_layout_kt)

        // The listener returns true for every editor action, so every action is consumed; only
        // IME_ACTION_DONE starts a login.
        find<EditText>(R.id.login_pass).setOnEditorActionListener { _, _actionId: Int, _ ->
            if(_actionId == EditorInfo.IME_ACTION_DONE)
                _login()
            true
        }

        // Moves the cursor to the end of any text already in the username field, or to position 0
        // when the text is null.
        find<EditText>(R.id.login_user).setSelection(find<EditText>(R.id.login_user).text?.toString()?.length?: 0)
        // Only the value 3 shows the "mine" label. Any other stored value, not just 2, shows the
        // "expert" label.
        if(_login_switch_value == 3){
            find<TextView>(R.id._login_switch_expert).visibility = View.GONE
            find<TextView>(R.id._login_switch_mine).visibility = View.VISIBLE
        }else{
            find<TextView>(R.id._login_switch_mine).visibility = View.GONE
            find<TextView>(R.id._login_switch_expert).visibility = View.VISIBLE
        }
    }

    /**
     * 点击事件的实现
     * @param _view View? 点击控件
     * @return Unit
     */
    override fun onClick(_view: View?){
        when(_view?.id){
            R.id.login_user_eye ->{
                // _show_eye toggles between 0 (hidden) and 1 (visible), and the icon and password
                // input type change with it.
                if(_show_eye == 0){
                    _show_eye = 1
                    find<ImageView>(R.id.login_user_eye).setImageResource(R.drawable.login_eye_open)
                    find<EditText>(R.id.login_pass).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }else{
                    _show_eye = 0
                    find<ImageView>(R.id.login_user_eye).setImageResource(R.drawable.login_eye_close)
                    find<EditText>(R.id.login_pass).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Moves the cursor back to the end of the password after its input type changes.
                val _edit_text = find<EditText>(R.id.login_pass)
                val _text = _edit_text.text
                Selection.setSelection(_text as Spannable?, _text.length)
            }
            R.id.login_forget_pass ->{
                //重置密码
                KeyBoardUtil._close_key_board(this, find(R.id.login_user))
                startActivity<PassResetActivity>()
            }
            R.id.login ->{
                _login()
            }
            R.id.login_rel_all ->{
                //关闭软键盘
                KeyBoardUtil._close_key_board(this, find(R.id.login_user))
            }
            R.id.login_select ->{
                //切换自动登录
                _auto_login = !_auto_login
                if(_auto_login)
                    find<ImageView>(R.id.login_select_image).setBackgroundResource(R.mipmap.login_select)
                else
                    find<ImageView>(R.id.login_select_image).setBackgroundResource(R.mipmap.login_unselect)
            }
            R.id.login_conceal_text ->{
                //隐私协议网页
                startActivity<ConcealInfoWebActivity>()
            }
            R.id.login_softserver_text -> {
                startActivity<SoftServerInfoWebActivity>()
            }
            // These two branches keep the labels and _login_switch_value in step with the labels
            // set up in _init_view.
            R.id._login_switch_mine_click ->{
                find<TextView>(R.id._login_switch_expert).visibility = View.GONE
                find<TextView>(R.id._login_switch_mine).visibility = View.VISIBLE
                _login_switch_value = 3
            }
            R.id._login_switch_expert_click ->{
                find<TextView>(R.id._login_switch_mine).visibility = View.GONE
                find<TextView>(R.id._login_switch_expert).visibility = View.VISIBLE
                _login_switch_value = 2
            }
            else ->{
            }
        }
    }


    /**
     * 登录
     */
    private fun _login(){
        // Both fields must hold at least one character. A field of only spaces still passes.
        if (!(find<EditText>(R.id.login_user).text.isNotEmpty() && find<EditText>(R.id.login_pass).text.isNotEmpty())) {
            KeyBoardUtil._close_key_board(this, find(R.id.login_user))
            _hzkj_toast_error("请输入用户名或密码")
            // Enables the button again, since this path can be reached while it is disabled.
            find<Button>(R.id.login).isEnabled = true
            return
        }
        KeyBoardUtil._close_key_board(this, find(R.id.login_user))
        // Disabling the button blocks duplicate submissions until a failure callback enables it
        // again or the activity finishes.
        find<Button>(R.id.login).isEnabled = false
        find<Button>(R.id.login).text = "正在为您登录中..."
        // The auto-login choice is saved before the request is sent, so it is kept even if the
        // login fails.
        get_app_context()?.run {
            get_hzkj_local_data(this)?.run {
                this._save_object(_auto_login, "_user", "_user_login_auto")
            }
        }
        // Passes this activity to the presenter, then sends the raw field texts and the current
        // mode. The result is handled by _get_user_login_info.
        _presenter_crm_user_info(this).apply {
            this._user_login(find<EditText>(R.id.login_user).text.toString(), find<EditText>(R.id.login_pass).text.toString(),
                    _login_switch_value)
        }
    }

    /**
     * 用户登录请求返回
     * @param _result Boolean 是否成功
     * @param _interface_name String 接口名称
     * @param _model UserLoginCrmModel.ObjModel? 返回的数据
     * @param _error String 错误消息
     */
    override fun _get_user_login_info(_result: Boolean, _interface_name: String, _model: UserLoginCrmModel.ObjModel?, _error: String) {
        // The mode is saved only on success, so the next onCreate starts with the last mode that
        // logged in.
        if(_result){
            get_app_context()?.run {
                get_hzkj_local_data(this)?.run {
                    this._save_object(_login_switch_value, "_user", "_login_switch_value")
                }
            }
            // Mode 3 needs a second request; its result arrives in _get_kinder_branch_list, and
            // the button stays disabled until then.
            if(_login_switch_value == 3) {
                //获取园所信息列表
                _presenter_kinder_branch_list(this).apply {
                    this._get_kinder_branch_list()
                }
            }else{
                // The other mode uses the fixed branch id "1" and an empty branch name. The user
                // fields come from _model and may be null.
                CommonUtil.branchId = "1"
                _cache_branch("1", "", _model?.user_id, _model?.user_name, _model?.head_pic)
                startActivity<DhEduOrgWebActivity>()
                finish()
            }
        } else {
            // Resets the button text changed in _login and enables the button for another try.
            find<Button>(R.id.login).text = "登 录"
            find<Button>(R.id.login).isEnabled = true
            _hzkj_toast_error(_error)
        }
    }

    /**
     * 获取到当前账号管理的园所列表
     * @param _result Boolean 结果
     * @param _interface_name String 接口名称
     * @param _model ArrayList<KinderBranchListModel.MsgModel.ObjModel> 数据对象
     * @param _error String? 消息
     * @param _page Int? 页码
     * @param _refresh Boolean? 是否刷新
     */
    override fun _get_kinder_branch_list(_result: Boolean, _interface_name: String, _model: ArrayList<KinderBranchListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) {
        // Requires both a successful result and at least one branch. An empty list is treated like
        // a failed request.
        if(_result && _model.size > 0){
            //环信登录
            HyChatUtil()._hy_chat_login(object : HyChatUtil.HyLoginInterface {
                /**
                 * @param _result Boolean 当前登录结果
                 * @param _message String? 消息提醒
                 */
                override fun _hy_login_result(_result: Boolean, _message: String?) {
                    // A failed chat login is only queued for upload with the user's phone and
                    // logged. It does not block or undo the navigation below.
                    if(!_result){
                        ExceptionHzUploadThread._add_data("2", get_user_phone() + "环信登录异常", "提示信息：$_message")
                    }
                    _hzkj_log("环信登录结果：$_result")
                }
            })
            // The first branch in the list is the one selected and cached, and the user fields
            // cached come from that same entry.
            CommonUtil.branchId = _model[0].id
            _cache_branch(_model[0].id, _model[0].name, _model[0].kindergarten_user_id, _model[0].user_name, _model[0].pic_url)
            startActivity<MainActivity>()
            finish()
        } else {
            find<Button>(R.id.login).text = "登 录"
            find<Button>(R.id.login).isEnabled = true
            _hzkj_toast_error("当前账号分园错误，请联系管理员")
        }
    }

    /**
     * 销毁
     */
    override fun finish() {
        // Both success paths call finish, so the shake listener is torn down before the screen
        // closes.
        ShakeUtil.getIns(this)._destroy_shake()
        super.finish()
    }
}
