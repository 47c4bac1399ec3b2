/*
 * Lets the user set a new password after the code check, and enables the confirm button only while
 * both fields hold at least six characters and match. A click disables the button, hides the
 * keyboard, waits one second, then posts the account and new password as JSON to the
 * update-password endpoint on a pooled thread. Results return to the main thread through the
 * Handler fields. On success a toast is shown and the screen closes. On failure the button label
 * and click listener are restored and the server message or a network hint is shown. user_login
 * follows the same request pattern, stores the returned profile in CommonUtil and the global
 * settings, and opens MainActivity.
 */
package com.melsatia.org.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melsatia.kotlin.main.MainActivity;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.UserInfo;

import hzkj.hzkj_data_library.base.global.GlobalBaseKt;

import org.json.JSONObject;

/**
 * 输入密码
 */
public class InputPassActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Account sent to the server, taken from the "phone" extra; it stays null when the starting
     * intent carries no extras.
     */
    private String phone;
    private EditText input_pass, input_pass_sure;
    private Button reset_login;

    //接口回调
    private Handler handlerResetPassSuccess = new Handler() {
        // Each Handler is built with the no-arg constructor while the activity is constructed, so
        // it binds to the main looper and can touch views even when a background pool thread posts
        // to it.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GlobalBaseKt._hzkj_toast(InputPassActivity.this, "密码修改成功，请您登陆");
            // Closing here returns the user to whatever screen started this one, where they can
            // log in with the new password.
            finish();
        }
    };

    //接口回调
    private Handler handlerLoginSuccess = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // finish() after starting MainActivity keeps Back from returning to the reset flow.
            startActivity(new Intent(InputPassActivity.this, MainActivity.class));
            finish();
        }
    };

    //接口回调
    private Handler handlerResetPassFail = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Undoes what onClick did (label change and listener removal) so the user can retry;
            // msg.obj is set by every sender of this handler, so toString() has a value.
            reset_login.setText("确认修改并登录");
            Toast.makeText(InputPassActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            reset_login.setOnClickListener(InputPassActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pass);

        // The title fields used below are only touched after initTitle has run.
        initTitle();
        title_text.setText("重置密码");
        title_back.setVisibility(View.GONE);
        title_cancel.setVisibility(View.VISIBLE);
        title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay on screen over the
                // previous activity.
                closeInput();
                finish();
            }
        });

        // Order matters: initView must fill the EditText and Button fields before setViewClick
        // attaches watchers that read them.
        initBundle();
        initView();
        setViewClick();

    }

    private void initBundle() {
        // Extras can be null when the activity is started without any, so the guard leaves phone
        // unset instead of throwing.
        Bundle myBundle = getIntent().getExtras();
        if (myBundle != null) {
            phone = myBundle.getString("phone");
        }
    }


    private void initView() {
        input_pass = findViewById(R.id.input_pass);
        input_pass_sure = findViewById(R.id.input_pass_sure);
        reset_login = findViewById(R.id.reset_login);
    }

    private void setViewClick() {

        input_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged sees the updated text, and both watchers apply the same test, so
                // editing either field re-checks the pair. Example: "abc123" in both fields
                // enables the button, "abc12" (5 chars) or "abc123"/"abc124" disable it.
                if (input_pass.getText().length() >= 6 && input_pass_sure.getText().length() >= 6 && input_pass.getText().toString().equals(input_pass_sure.getText().toString())) {
                    reset_login.setBackgroundResource(R.drawable.select_reset_pass);
                    // The click listener itself is the enable switch; the background drawable only
                    // shows the state.
                    reset_login.setOnClickListener(InputPassActivity.this);
                } else {
                    reset_login.setOnClickListener(null);
                    reset_login.setBackgroundResource(R.drawable.reset_pass_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        input_pass_sure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (input_pass.getText().length() >= 6 && input_pass_sure.getText().length() >= 6 && input_pass.getText().toString().equals(input_pass_sure.getText().toString())) {
                    reset_login.setBackgroundResource(R.drawable.select_reset_pass);
                    reset_login.setOnClickListener(InputPassActivity.this);
                } else {
                    reset_login.setOnClickListener(null);
                    reset_login.setBackgroundResource(R.drawable.reset_pass_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The button starts inert until a watcher finds a valid matching pair.
        reset_login.setOnClickListener(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_login:
                // Removing the listener first blocks a second tap from sending another request
                // while this one runs.
                reset_login.setOnClickListener(null);
                reset_login.setText("正在为您修改密码...");
                closeInput();
                // The new Handler runs on the main thread, and the password is read when the
                // delayed runnable fires, one second after the click, not at click time.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetUserPass(phone, input_pass.getText().toString());
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Runs the request on a CcThreadPoolUtils thread because network calls cannot run on the main
     * thread; it reports back only through the Handler fields.
     */
    private void resetUserPass(final String phone, final String pass) {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String URL = NetWorkUtils.req_url + "api/user/updatePassword";
                try {
                    // The password goes in the body, not the address.
                    String response = NetWorkUtils.requestFix(URL, new JSONObject().put("account", phone).put("password", pass).toString());
                    // Expects a body shaped like {"msg":{"success":...,"message":...}}; a missing
                    // key throws JSONException, which the catch below reports as a network
                    // problem.
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject msgObject = rootObject.getJSONObject("msg");
                    boolean success = msgObject.getBoolean("success");

                    // The Message is only filled and sent in the failure branch; success uses an
                    // empty message.
                    Message m = Message.obtain();
                    if (success == true) {
                        handlerResetPassSuccess.sendEmptyMessage(0);
                    } else {
                        m.obj = msgObject.getString("message");
                        handlerResetPassFail.sendMessage(m);
                    }

                    Log.e("response", response);

                } catch (Exception e) {
                    // Any exception, whether an I/O failure or malformed JSON, ends in the same
                    // generic network hint, so the button is restored either way.
                    Message m = Message.obtain();
                    m.obj = "请检查您的网络...";
                    handlerResetPassFail.sendMessage(m);
                }
            }
        });
    }

    //登陆
    private void user_login(final String phone, final String pass) {

        // On success, every profile field is read with getString, so a single missing key throws
        // and the whole login is reported through the catch as a network error.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String URL = NetWorkUtils.req_url + "api/user/userLogin";
                try {
                    String response = NetWorkUtils.requestFix(URL, new JSONObject().put("account", phone).put("password", pass).toString());
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject msgObject = rootObject.getJSONObject("msg");
                    boolean success = msgObject.getBoolean("success");

                    Message m = Message.obtain();
                    if (success == true) {
                        JSONObject obj = msgObject.getJSONObject("obj");
                        UserInfo userInfo = new UserInfo();
                        userInfo.birth_date = obj.getString("birth_date");
                        userInfo.un_id = obj.getString("un_id");
                        userInfo.name = obj.getString("name");
                        userInfo.mobile_phone = obj.getString("mobile_phone");
                        userInfo.sex = obj.getString("sex");
                        userInfo.pic_url = obj.getString("pic_url");
                        userInfo.idcard_no = obj.getString("idcard_no");
                        userInfo.email = obj.getString("email");
                        userInfo.uuid = obj.getString("uuid");
                        userInfo.token = obj.getString("token");
                        userInfo.create_date = obj.getString("create_date");
                        userInfo.user_id = obj.getString("user_id");
                        userInfo.kinder_id = obj.getString("kinder_id");
                        userInfo.kinder_name = obj.getString("kinder_name");
                        userInfo.kinder_domain = obj.getString("kinder_domain");
                        // CommonUtil.userInfo is a shared static field and is assigned here from
                        // the pool thread, before the main thread is told to open MainActivity.
                        CommonUtil.userInfo = userInfo;

                        //        登陆成功后保存用户信息
                        GlobalBaseKt.set_kinder_name(userInfo.kinder_name);
                        // These global setters persist the kindergarten and user identifiers for
                        // later screens; they run before handlerLoginSuccess is messaged, so
                        // MainActivity sees them.
                        GlobalBaseKt.set_kinder_domain(userInfo.kinder_domain);
                        GlobalBaseKt.set_user_id(userInfo.user_id);
                        GlobalBaseKt.set_un_id(userInfo.un_id);
                        //        登陆成功跳转首页

                        handlerLoginSuccess.sendEmptyMessage(0);
                    } else {
                        m.obj = msgObject.getString("message");
                        // A failed login goes through the reset-failure handler, which restores
                        // the confirm button label and listener.
                        handlerResetPassFail.sendMessage(m);
                    }

                } catch (Exception e) {
                    Message m = Message.obtain();
                    m.obj = "请检查您的网络...";
                    handlerResetPassFail.sendMessage(m);
                }
            }
        });
    }


    //关闭输入法
    private void closeInput() {
        // hideSoftInputFromWindow needs a window token; both fields are tried so the keyboard
        // closes whichever field had focus.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_pass.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(input_pass_sure.getWindowToken(), 0);
    }
}
