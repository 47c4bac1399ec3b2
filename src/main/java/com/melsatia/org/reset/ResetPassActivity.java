/*
 * First step of the reset flow: the user types a phone number and copies a four-digit code shown
 * on screen. The button is enabled only while the phone field is non-empty and the typed code
 * equals the shown one. A click checks the account on a pooled thread. On success it requests a
 * validation code in a second pooled task, and the code returned by the server goes through
 * handlerSendCodeSuccess to goPhoneCodeUI, which opens PhoneCodeActivity. Any failure goes through
 * handlerResetFail, which restores the button.
 */
package com.melsatia.org.reset;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.NetWorkUtils;

import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView reset_phone_icon, reset_code_icon;
    private EditText reset_phone, reset_code;
    private Button reset_code_view, reset;
    /**
     * On-screen check code, set once in initView; it is compared as a string, so leading zeros
     * count.
     */
    private String code = "";

    //接口回调
    private Handler handlerSendCodeSuccess = new Handler() {
        // Both handlers bind to the main looper at construction, so the pool threads use them to
        // get back onto the UI thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds the "obj" string from the send-code response, which PhoneCodeActivity
            // uses as the expected code.
            goPhoneCodeUI(msg.obj.toString());
        }
    };

    //接口回调
    private Handler handlerResetFail = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Restores the label and the listener removed in onClick so the user can try again.
            reset.setText("立即验证");
            Toast.makeText(ResetPassActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            reset.setOnClickListener(ResetPassActivity.this);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        initTitle();
        title_text.setText("重置密码");
        initView();
        setViewClick();
    }

    private void initView() {
        reset_phone_icon = findViewById(R.id.reset_phone_icon);
        reset_code_icon = findViewById(R.id.reset_code_icon);
        reset_phone = findViewById(R.id.reset_phone);
        reset_code = findViewById(R.id.reset_code);
        reset_code_view = findViewById(R.id.reset_code_view);
        code = System.currentTimeMillis() + "";
        // Keeps the last four digits of the millisecond clock. Example: if currentTimeMillis()
        // returned 987654321, code becomes "4321"; a value ending in 0042 gives "0042".
        code = code.substring(code.length() - 4, code.length());
        reset_code_view.setText(code);
        reset = findViewById(R.id.reset);


        // hasFocus is not consulted, so the icons are set on both gaining and losing focus; the
        // code field's listener sets the opposite pair.
        reset_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                reset_phone_icon.setImageResource(R.drawable.reset_phone_icon_press);
                reset_code_icon.setImageResource(R.drawable.reset_code_icon);
            }
        });

        reset_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                reset_phone_icon.setImageResource(R.drawable.reset_phone_icon);
                reset_code_icon.setImageResource(R.drawable.reset_code_icon_press);
            }
        });

        reset_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same test in both watchers, so editing either field re-evaluates. Example: phone
                // "1" with code "4321" typed for a shown "4321" enables the button, while an empty
                // phone or "432" disables it.
                if (reset_phone.getText().length() > 0 && reset_code.getText().toString().equals(code)) {
                    reset.setBackgroundResource(R.drawable.select_reset_pass);
                    // Attaching the listener is what enables the button; the drawable only
                    // reflects the state.
                    reset.setOnClickListener(ResetPassActivity.this);
                } else {
                    reset.setOnClickListener(null);
                    reset.setBackgroundResource(R.drawable.reset_pass_normal);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        reset_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (reset_phone.getText().length() > 0 && reset_code.getText().toString().equals(code)) {
                    reset.setBackgroundResource(R.drawable.select_reset_pass);
                    reset.setOnClickListener(ResetPassActivity.this);
                } else {
                    reset.setOnClickListener(null);
                    reset.setBackgroundResource(R.drawable.reset_pass_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Intentionally empty: the reset button's listener is attached and removed only by the text
     * watchers in initView.
     */
    private void setViewClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                closeInput();
                reset.setText("正在为您验证中....");
                // The listener is removed before the request so repeated taps cannot start several
                // checks.
                reset.setOnClickListener(null);

                // The phone text is read when the delayed runnable runs, one second after the
                // click, on the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetCheckPhone(reset_phone.getText().toString());
                    }
                }, 1000);

                break;
        }
    }

    //检查账号
    private void resetCheckPhone(final String phone) {

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Uri.encode escapes the phone text so characters such as '+' or spaces do not
                // break the query string.
                String URL = NetWorkUtils.req_url + "api/user/checkAccount" + "?account=" + Uri.encode(phone);
                try {
                    // Sent with an empty body; the account is carried only in the query string.
                    String response = NetWorkUtils.request(URL, "");
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject msgObject = rootObject.getJSONObject("msg");
                    boolean success = msgObject.getBoolean("success");

                    Message m = Message.obtain();
                    if (success == true) {
                        // On success this call queues a second pool task from this worker thread
                        // instead of messaging the UI; the Message obtained above is unused on
                        // this path.
                        resetSendCode(phone);
                    } else {
                        m.obj = msgObject.getString("message");
                        handlerResetFail.sendMessage(m);
                    }

                    Log.e("response", response);

                } catch (Exception e) {
                    // Any failure, including malformed JSON or a missing "msg" key, is reported as
                    // a network problem.
                    Message m = Message.obtain();
                    m.obj = "请检查您的网络...";
                    handlerResetFail.sendMessage(m);
                }
            }
        });
    }

    //发送验证码
    private void resetSendCode(final String phone) {

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String URL = NetWorkUtils.req_url + "api/user/getValidateCode" + "?account=" + Uri.encode(phone);
                try {
                    String response = NetWorkUtils.request(URL, "");
                    JSONObject rootObject = new JSONObject(response);
                    JSONObject msgObject = rootObject.getJSONObject("msg");
                    boolean success = msgObject.getBoolean("success");

                    Message m = Message.obtain();
                    if (success == true) {
                        // The server-issued code is read as a string from "obj" and passed to the
                        // main thread in the Message.
                        m.obj = msgObject.getString("obj");

                        handlerSendCodeSuccess.sendMessage(m);
                    } else {
                        m.obj = msgObject.getString("message");
                        handlerResetFail.sendMessage(m);
                    }

                } catch (Exception e) {
                    Message m = Message.obtain();
                    m.obj = "请检查您的网络...";
                    handlerResetFail.sendMessage(m);
                }
            }
        });
    }


    //跳转验证码页面
    private void goPhoneCodeUI(String phone_code) {
        Intent i = new Intent(ResetPassActivity.this, PhoneCodeActivity.class);
        // The phone is read from the field again here, not taken from the value that was checked,
        // so any edit after the click is what gets forwarded.
        i.putExtra("phone", reset_phone.getText().toString());
        i.putExtra("code", phone_code);
        startActivity(i);
        // finish() removes this screen so Back from the code screen does not return to it.
        finish();
    }


    //关闭输入法
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the phone field's window token is used; both fields sit in the same window, so this
        // hides the keyboard for either.
        imm.hideSoftInputFromWindow(reset_phone.getWindowToken(), 0);
    }

}
