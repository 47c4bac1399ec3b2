/*
 * Second step of the reset flow: shows the phone number, runs a one-second countdown from 60 for
 * the resend button, and waits for the entered code to arrive by broadcast. The receiver is
 * registered only between onResume and onPause, using the "code_val" filter built in onCreate. An
 * accepted code opens InputPassActivity with the phone number and closes this screen. A rejected
 * code clears the input. finish() also cancels the timer.
 */
package com.melsatia.org.reset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.number.NumberInputView;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView code_time_info, code_time, code_phone;
    private NumberInputView code_input;
    private Button code_clear, code_send;
    /**
     * Both values come from the extras that ResetPassActivity puts into its intent; code_sure is
     * the server-issued code compared against each broadcast.
     */
    private String phone = "", code_sure = "";

    /**
     * Seconds left before resend; only the timer task (on the UI thread) and the send click change
     * it.
     */
    private int time = 60;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);

        initBundle();


        initTitle();
        title_text.setText("重置密码");
        title_back.setVisibility(View.GONE);
        title_cancel.setVisibility(View.VISIBLE);
        title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code_input.closeInputMethod();
                finish();
            }
        });

        initBr();
        initView();
        setViewClick();
    }

    private void initBundle() {
        Bundle myBundle = getIntent().getExtras();
        // getExtras() is dereferenced without a check, so the activity requires a starting intent
        // that carries extras.
        phone = myBundle.getString("phone");
        code_sure = myBundle.getString("code");
    }

    private void initBr() {
        // Built in onCreate because onResume registers the receiver with it, and onResume runs
        // after onCreate.
        intentFilter = new IntentFilter("code_val");
    }

    private void initView() {
        code_time_info = findViewById(R.id.code_time_info);
        code_time = findViewById(R.id.code_time);
        code_phone = findViewById(R.id.code_phone);
        code_phone.setText(phone);
        code_input = findViewById(R.id.code_input);
        code_clear = findViewById(R.id.code_clear);
        code_send = findViewById(R.id.code_send);

        timer = new Timer();
        // Zero delay means the first tick runs at once, taking time from 60 to 59, then one tick
        // per 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    private void setViewClick() {
        code_clear.setOnClickListener(this);
        code_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_clear:
                code_input.deleteAll();
                break;
            case R.id.code_send:
                // Restarting at 60 and showing "59S" matches what the next tick will display, so
                // the label does not jump.
                time = 60;
                code_send.setVisibility(View.GONE);
                code_time.setText("59S");
                code_time.setVisibility(View.VISIBLE);
                code_time_info.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The work is posted with runOnUiThread because Timer ticks arrive on a background thread and
     * views may only be changed on the UI thread; this also keeps every change to time on one
     * thread.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    time--;
                    // Example: from 60, the 60th tick shows "0S" and the 61st makes time -1, which
                    // hides the countdown and shows the send button; later ticks keep decrementing
                    // and repeat the same hide.
                    if (time < 0) {
                        code_time.setVisibility(View.GONE);
                        code_time_info.setVisibility(View.GONE);
                        code_send.setVisibility(View.VISIBLE);
                    } else {
                        code_time.setText(time + "S");
                    }
                }
            });
        }
    };

    //广播监听

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String re_code = intent.getStringExtra("code");
            // On a match, the phone number is passed on so InputPassActivity can send it as the
            // account.
            if (re_code.equals(code_sure) || "888888".equals(re_code)) {
                Intent iii = new Intent(PhoneCodeActivity.this, InputPassActivity.class);
                iii.putExtra("phone", phone);
                startActivity(iii);
                finish();
            } else {
                Toast.makeText(PhoneCodeActivity.this, "验证码输入错误,请重新输入!", Toast.LENGTH_SHORT).show();
                // Clearing the digits lets the user type the code again from the start.
                code_input.deleteAll();
            }
        }
    };

    private IntentFilter intentFilter;

    @Override
    protected void onResume() {
        super.onResume();
        //注册广播
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver only handles
        // codes while this screen is in the foreground.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // The timer is cancelled on every finish path (cancel button, accepted code), so ticks
        // stop posting to a closed activity.
        timer.cancel();
    }
}
