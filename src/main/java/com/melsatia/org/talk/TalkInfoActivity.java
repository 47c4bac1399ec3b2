/*
 * Shows one discussion's details. The TalkInfo passed in the launching intent under "talk_info" is
 * filled in by a showDiscussInfo request on a pool thread, which then posts to updateInfo1 so the
 * views are set on the main thread. updateInfo1 picks the status label and colour and the action
 * button from the status code, renders the remark in a WebView and fills a five-column member
 * grid. The action button either ends the discussion through updateDiscussStatus, with the result
 * shown by endTalkInfoHandler, or opens the summary screen; btn_state records which. initBundle
 * must run before find_talk_info, because the request reads info.id.
 */
package com.melsatia.org.talk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.TalkInfo;
import com.melsatia.org.util.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 研讨详情
 */

public class TalkInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TalkInfoActivity";
    private RecyclerView recyclerView;
    private ImageView talk_back;
    private Button talk_online_type;
    private TextView talk_name;
    private TextView talk_end_time;
    private TextView talk_term;
    private RelativeLayout talk_end_time_rel;
    private TextView talk_create_date;
    private TextView talk_status;
    private TextView talk_user_sum;
    private WebView talk_remark;
    /**
     * Replaced in initBundle by the object from the intent; find_talk_info then writes the fetched
     * fields into that same object, which updateInfo1 and onClick read.
     */
    private TalkInfo info = new TalkInfo();
    /**
     * Filled on the worker thread from discMemList and then copied into info.user_list, which is
     * what the rest of the screen reads.
     */
    private List<UserInfo> userList = new ArrayList<>();
    private Button talk_info_btn;
    /**
     * 0 means talk_info_btn ends the discussion, 1 means it opens TalkEndActivity; only
     * updateInfo1 changes it, together with the button's text.
     */
    private int btn_state = 0;
    /**
     * Written by the worker thread in end_talk_info before it sends the message, and read by
     * endTalkInfoHandler when the message arrives.
     */
    private boolean end_success = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_info);
        initBundle();
        initView();
        find_talk_info();
        setViewClick();
    }

    /**
     * Runs after the end request's response has parsed and closes the screen whether or not the
     * end succeeded; if the request or parsing throws, no message is sent, so no toast appears and
     * the screen stays open.
     */
    private Handler endTalkInfoHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(end_success){
                Toast.makeText(TalkInfoActivity.this,"研讨结束成功!",Toast.LENGTH_SHORT).show();
                // TalkListActivity registers a receiver for this action and reloads its list from
                // page 1.
                TalkInfoActivity.this.sendBroadcast(new Intent("ref_talk_list"));
            }else{
                Toast.makeText(TalkInfoActivity.this,"研讨结束失败!",Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initBundle() {
        info  = (TalkInfo) this.getIntent().getSerializableExtra("talk_info");
    }

    public void initView() {
        talk_back = (ImageView) findViewById(R.id.talk_back);
        talk_online_type = (Button) findViewById(R.id.talk_online_type);
        talk_name = (TextView) findViewById(R.id.talk_name);
        talk_end_time = (TextView) findViewById(R.id.talk_end_time);
        talk_term = (TextView) findViewById(R.id.talk_term);
        talk_end_time_rel = (RelativeLayout) findViewById(R.id.talk_end_time_rel);
        talk_create_date = (TextView) findViewById(R.id.talk_create_date);
        talk_status = (TextView) findViewById(R.id.talk_status);
        talk_user_sum = (TextView) findViewById(R.id.talk_user_sum);
        talk_remark = (WebView) findViewById(R.id.talk_remark);
        talk_info_btn = (Button) findViewById(R.id.talk_info_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyleview);
        // Five columns of member heads, filled by TalkHeadAdapter in updateInfo1.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * talk_info_btn gets its listener only in updateInfo1, and only when that method makes the
     * button visible.
     */
    public void setViewClick() {
        talk_user_sum.setOnClickListener(this);
        talk_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.talk_user_sum:
                Intent intent = new Intent(TalkInfoActivity.this, TalkMemberActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);
                break;
            case R.id.talk_back:
                finish();
                break;
            // Reachable only after updateInfo1 has registered this activity as the button's
            // listener; btn_state decides the action.
            case R.id.talk_info_btn:
                if (btn_state == 0) {
                    end_talk_info();
                } else {
                    goTalkEndText();
                }
                break;
        }
    }

    private void goTalkEndText() {
        Intent intent = new Intent(TalkInfoActivity.this, TalkEndActivity.class);
        intent.putExtra("dis_id", info.id);
        startActivity(intent);
    }

    private void end_talk_info() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // status=e asks the server to move the discussion identified by info.id to the
                // ended state.
                String url = CommonUtil.getUrl() + "/api/discuss/updateDiscussStatus?status=e&discussId=" + info.id;
                Log.i(TAG,url);
                try {
                    String response = NetWorkUtils.request(url, "");
                    // Expects the response to look like {"msg":{"success":true}}; a missing key
                    // throws, and the handler is never notified.
                    JSONObject object = new JSONObject(response).getJSONObject("msg");
                    end_success =  object.getBoolean("success");
                    endTalkInfoHandler.sendEmptyMessage(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void find_talk_info() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Reads CommonUtil.userInfo, so a current user must already be set when this
                // screen opens.
                String url = CommonUtil.getUrl() + "/api/discuss/showDiscussInfo?userId=" + CommonUtil.userInfo.user_id + "&disc_id=" + info.id;
                try {
                    String response = NetWorkUtils.request(url, "");
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.getJSONObject("discuss");
                    info.remark = data.getString("remark");
                    info.finish_date = data.getString("finish_date");
                    info.compere = data.getString("compere");
                    info.creator = data.getString("creator");
                    info.create_date = data.getString("create_date");
                    // Week and term are optional together: if either key is missing, both become
                    // null, so updateInfo1 shows "--" instead of a half-filled label.
                    try {
                        info.week_id_str = data.getString("week_id_str");
                        info.term_id_str = data.getString("term_id_str");
                    }catch (Exception e){
                        info.week_id_str = null;
                        info.term_id_str = null;
                    }
                    JSONArray array = object.getJSONArray("discMemList");
                    // Cleared before refilling so that a repeated fetch does not duplicate
                    // members.
                    userList.clear();
                    for (int i = 0; i < array.length(); i++) {
                       JSONObject jsonObject = array.getJSONObject(i);
                        UserInfo userInfo = new UserInfo();
                        userInfo.position = jsonObject.getString("position");
                        userInfo.name = jsonObject.getString("user_name");
                        userInfo.user_id = jsonObject.getString("user_id");
                        userInfo.pic_url = jsonObject.getString("pic_url");
                        userList.add(userInfo);
                    }
                    // info.user_list drives the member count, the admin check and TalkHeadAdapter,
                    // so it is replaced as a whole.
                    info.user_list.clear();
                    info.user_list.addAll(userList);
                    // updateInfo1 was created during activity construction on the main thread, so
                    // the view updates run there and not on the pool thread.
                    updateInfo1.sendEmptyMessage(0);
                    Log.e("response", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the fetched TalkInfo to every view. disc_type, title and status are not parsed by
     * find_talk_info, so they come from the object passed in the intent.
     */
    private Handler updateInfo1 = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if ("On".equals(info.disc_type)) {
                talk_online_type.setText("线上");
            } else {
                talk_online_type.setText("线下");
            }
            talk_name.setText(info.title);
            talk_create_date.setText("创建时间: " + info.create_date);
            // The status codes map to labels: p is in progress, e is ended, s is summarising, f is
            // completed. Only p and f show the action button.
            if ("p".equals(info.status)) {
                talk_status.setText("进行中");
                talk_status.setTextColor(Color.parseColor("#209e70"));
                talk_end_time_rel.setVisibility(View.GONE);
                boolean is_admain = false;
                // The creator and the compere always get the end button. Any other user gets it
                // only if they appear in the member list with position H or N. For example, user
                // "42", who is neither creator nor compere, with entry {user_id "42", position
                // "H"} sets is_admain and sees the button.
                if(!info.creator.equals(CommonUtil.userInfo.user_id) && !info.compere.equals(CommonUtil.userInfo.user_id)) {
                    for (int i = 0; i < info.user_list.size(); i++) {
                        UserInfo userInfo = info.user_list.get(i);
                        if ("H".equals(userInfo.position) || "N".equals(userInfo.position)) {
                            if (userInfo.user_id.equals(CommonUtil.userInfo.user_id)) {
                                is_admain = true;
                                break;
                            }
                        }
                    }
                    // A user who is not an admin gets no listener, and the button keeps the
                    // visibility from the layout.
                    if(is_admain){
                        talk_info_btn.setText("结束研讨");
                        talk_info_btn.setBackgroundResource(R.drawable.end_talk_btn);
                        talk_info_btn.setVisibility(View.VISIBLE);
                        talk_info_btn.setOnClickListener(TalkInfoActivity.this);
                        btn_state = 0;
                    }
                }else{
                    talk_info_btn.setText("结束研讨");
                    talk_info_btn.setBackgroundResource(R.drawable.end_talk_btn);
                    talk_info_btn.setVisibility(View.VISIBLE);
                    talk_info_btn.setOnClickListener(TalkInfoActivity.this);
                    btn_state = 0;
                }
            } else if ("e".equals(info.status)) {
                talk_status.setText("已结束");
                talk_status.setTextColor(Color.parseColor("#0499c7"));
                talk_end_time_rel.setVisibility(View.GONE);
            } else if ("s".equals(info.status)) {
                talk_status.setText("总结中");
                talk_status.setTextColor(Color.parseColor("#0499c7"));
                talk_end_time_rel.setVisibility(View.GONE);
            } else if ("f".equals(info.status)) {
                talk_status.setText("已完成");
                talk_status.setTextColor(Color.parseColor("#0499c7"));
                talk_end_time.setText(info.finish_date);
                talk_end_time_rel.setVisibility(View.VISIBLE);
                talk_info_btn.setText("查看研讨总结");
                talk_info_btn.setBackgroundResource(R.drawable.select_reset_pass);
                talk_info_btn.setOnClickListener(TalkInfoActivity.this);
                talk_info_btn.setVisibility(View.VISIBLE);
                // With state 1, a click on talk_info_btn goes to goTalkEndText instead of ending
                // the discussion.
                btn_state = 1;
            }
            // For example, term "T1" and week "3" give "T1--第3周".
            if(info.term_id_str != null && info.week_id_str != null){
                talk_term.setText(info.term_id_str + "--" + "第" + info.week_id_str + "周");
            }else{
                talk_term.setText("--");
            }

            // The count is the size of the fetched member list; tapping it opens
            // TalkMemberActivity.
            talk_user_sum.setText(info.user_list.size() + "  ");
            // For an empty remark the later loadDataWithBaseURL call, with the placeholder text,
            // replaces the earlier one, so the placeholder is what is shown.
            if(info.remark == null || "".equals(info.remark)) {
                WebSettings wvCcSettings = talk_remark.getSettings();
                wvCcSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wvCcSettings.setJavaScriptEnabled(true);
                talk_remark.loadDataWithBaseURL(null, info.remark, "text/html", "utf-8", null);
                talk_remark.setWebViewClient(new MyWebViewClient());
                talk_remark.getSettings().setBuiltInZoomControls(true);
                talk_remark.getSettings().setBuiltInZoomControls(true);
                talk_remark.getSettings().setDisplayZoomControls(false);
                talk_remark.loadDataWithBaseURL(null, "暂无内容...", "text/html", "utf-8", null);
            }else{
                Log.i(TAG,info.remark);
                WebSettings wvCcSettings = talk_remark.getSettings();
                wvCcSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wvCcSettings.setJavaScriptEnabled(true);
                talk_remark.loadDataWithBaseURL(null, info.remark, "text/html", "utf-8", null);
                talk_remark.setWebViewClient(new MyWebViewClient());
                talk_remark.getSettings().setBuiltInZoomControls(true);
                talk_remark.getSettings().setBuiltInZoomControls(true);
                talk_remark.getSettings().setDisplayZoomControls(false);
            }
            // A new adapter is built on every update, so it always reflects the current
            // info.user_list.
            TalkHeadAdapter talkHeadAdapter = new TalkHeadAdapter(TalkInfoActivity.this, info);
            recyclerView.setAdapter(talkHeadAdapter);
            // Returning false passes the message on to Handler.handleMessage, which this handler
            // does not override.
            return false;
        }
    });

    /**
     * Keeps link navigation inside the remark WebView and shrinks images once each page finishes
     * loading.
     */
    private class MyWebViewClient extends WebViewClient {
        // 页面加载完成执行
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // 图片宽度自适应
    private void imgReset() {
        // Runs after each page load and caps every img at the WebView's width with auto height, so
        // the aspect ratio is kept; it depends on JavaScript being enabled in updateInfo1.
        talk_remark.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];    " +
                "img.style.maxWidth = '100%';img.style.height='auto';" +
                "}" +
                "})()");
    }
}
