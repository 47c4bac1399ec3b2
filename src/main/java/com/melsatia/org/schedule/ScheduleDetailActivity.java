/*
 * Shows one schedule entry loaded from the server and lets its owner edit or cancel it. The intent
 * supplies the entry id, owner id, status and a reminder flag, and the owner id and status decide
 * whether the edit/cancel bar shows. Each onResume reloads the entry on a pool thread and fills
 * the views on the UI thread. The parsed bean is kept only when it holds a scheme, and the edit
 * action waits for it. Cancelling posts the status "Cf", broadcasts "update_schedule_info" and
 * closes the screen, and calendar access is requested on create.
 */
package com.melsatia.org.schedule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.schedule.model.ScheduleDetailBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.dialog.MessageDialog;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScheduleDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ScheduleDetailActivity";
    private TextView tv_title;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_name;
    private HtmlTextView tv_content;
    private String scheme_id;
    private ScheduleDetailBean scheduleDetailBean;
    private ImageView iv_remind;
    private TextView tv_remind_time;
    private TextView tv_send_message;
    private TextView tv_remind_ring;
    private TextView tv_is_system_remind;
    private RelativeLayout rl_modify;
    private RelativeLayout rl_cancel_date;
    private ImageView iv_back;
    private LinearLayout ll_statu;
    private String schedule_status;
    private TextView tv_content_title;
    private MessageDialog messageDialog;
    /**
     * Request code for the calendar permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int CALENDAR_PERMISSION = 2;
    /**
     * Request code used when opening the app settings screen after a permanent denial.
     */
    private static final int REQUEST_PERMISSION_SETTING = 11;
    private boolean scheme_remind = false;
    private String staff_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        // The permission prompt comes first; initBundle has to run before initView, which reads
        // staff_id and schedule_status.
        checkPermission();
        initBundle();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the entry each time the screen returns to
        // the front, for example after coming back from the edit screen.
        initData();
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The query carries the current user and the scheme id; a malformed reply leaves
                // bean null, and the parse error is only printed.
                String response = NetWorkUtils.request(CommonUtil.getUrl() + "/api/selectScheduleInfoAjax?user_id="
                        + CommonUtil.userInfo.user_id + "&scheme_id=" + scheme_id, "");
                ScheduleDetailBean bean = null;
                try {
                    bean = new Gson().fromJson(response, ScheduleDetailBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the UI-thread runnable can capture the result.
                final ScheduleDetailBean detail = bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If any level is missing nothing is updated and scheduleDetailBean keeps
                        // its previous value, which is still null on first load, so the edit tap
                        // does nothing.
                        if (detail == null || detail.msg == null || detail.msg.obj == null || detail.msg.obj.scheme == null) {
                            return;
                        }
                        scheduleDetailBean = detail;
                        ScheduleDetailBean.MsgBean.ObjBean.SchemeBean scheme = detail.msg.obj.scheme;
                        tv_title.setText(scheme.title);
                        tv_start_time.setText(scheme.begin_time);
                        tv_end_time.setText(scheme.end_time);
                        // Only the owner's first department is shown; an empty or absent list
                        // leaves the name view as it was.
                        if (detail.msg.obj.userDepts != null && !detail.msg.obj.userDepts.isEmpty()) {
                            tv_name.setText(detail.msg.obj.userDepts.get(0).name);
                        }
                        // The content is HTML, and the image getter loads the remote images it
                        // refers to into the same view.
                        tv_content.setHtml(scheme.content, new HtmlHttpImageGetter(tv_content));
                        tv_remind_time.setText(scheme.reminder_date);
                    }
                });
            }
        });
    }

    private void initBundle() {
        Intent intent = getIntent();
        scheme_id = intent.getStringExtra("scheme_id");
        staff_id = intent.getStringExtra("staff_id");
        schedule_status = intent.getStringExtra("schedule_status");
        scheme_remind = intent.getBooleanExtra("scheme_remind", false);//true代表设了日历闹钟
    }

    private void initView() {
        iv_remind = (ImageView) findViewById(R.id.iv_remind);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (HtmlTextView) findViewById(R.id.tv_content);
        tv_remind_time = (TextView) findViewById(R.id.tv_remind_time);
        tv_remind_ring = (TextView) findViewById(R.id.tv_remind_ring);
        tv_send_message = (TextView) findViewById(R.id.tv_send_message);
        tv_is_system_remind = (TextView) findViewById(R.id.tv_is_system_remind);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_modify = (RelativeLayout) findViewById(R.id.rl_modify);
        rl_cancel_date = (RelativeLayout) findViewById(R.id.rl_cancel_date);
        ll_statu = (LinearLayout) findViewById(R.id.ll_status);

        // staff_id must be non-null here or equals throws; the bar shows only to the entry's owner
        // and only while the status is not "Cf", the same value the cancel action writes.
        if (staff_id.equals(CommonUtil.userInfo.user_id) && !"Cf".equals(schedule_status)) {
            ll_statu.setVisibility(View.VISIBLE);
        } else {
            ll_statu.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        rl_modify.setOnClickListener(this);
        rl_cancel_date.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Edit passes the whole loaded bean to ScheduleAddActivity in modify mode; before the
        // first successful load the tap is ignored.
        if (v == rl_modify && scheduleDetailBean != null) {
            Intent intent = new Intent(this, ScheduleAddActivity.class);
            intent.putExtra("mode", "modify");
            intent.putExtra("scheduleDetailBean", scheduleDetailBean);
            startActivity(intent);
        } else if (v == rl_cancel_date) {
            // getIns is handed the previous dialog instance; only the right button starts the
            // cancel request, and the left button's handler is empty.
            messageDialog = MessageDialog.getIns(this, messageDialog)
                    .setDialogTitle("是否确定取消该日程?")
                    .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                        @Override
                        public void onClickLeft(View v) {
                        }

                        @Override
                        public void onClickRight(View v) {
                            CcThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The update goes out as a JSON object with scheme_id and
                                    // status "Cf", URL-encoded into the schemeObj query parameter.
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("scheme_id", scheme_id);
                                    jsonObject.addProperty("status", "Cf");
                                    try {
                                        NetWorkUtils.request(CommonUtil.getUrl() + "/api/updateScheduleAjax?user_id="
                                                + CommonUtil.userInfo.user_id + "&schemeObj=" + URLEncoder.encode(jsonObject.toString(), "UTF-8"), "");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // The broadcast and finish follow the request whatever the
                                    // server replied, since the response is not read; listeners of
                                    // update_schedule_info get the signal to reload.
                                    sendBroadcast(new Intent("update_schedule_info"));
                                    finish();
                                }
                            });
                        }
                    });
            messageDialog.show();
        } else if (v == iv_back) {
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALENDAR_PERMISSION: {
                // Denials are gathered first and answered once. Both calendar permissions are
                // requested together, so one answer can hold two denials.
                boolean denied = false;
                boolean neverAsk = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                        //判断这个权限有没有点击过不再提醒 true可以继续提示弹框
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            neverAsk = true;
                        }
                    }
                }
                // A permanent refusal sends the user to this app's system settings page, since the
                // system no longer shows the prompt; a plain refusal only explains why calendar
                // access is wanted.
                if (neverAsk) {
                    showToast("点击权限，并打开全部权限");//打开手机设置相应权限设置
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);//设置界面
                } else if (denied) {
                    showToast("需要日历权限才能同步日程到系统日历");
                }
                // Passes the result on to the base class after this screen's own handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }
    }

    //检查日历权限
    private void checkPermission() {
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // If either permission is missing the prompt asks for both; when both are already
            // granted no prompt appears.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR,
                    }, CALENDAR_PERMISSION);
        }
    }

}
