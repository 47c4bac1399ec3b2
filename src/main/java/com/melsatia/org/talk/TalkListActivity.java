/*
 * Lists the current user's online discussions. find_talk_list sends user_id, act_code "D-S" and
 * disc_type "On" as a JSON string with the paging parameters to selectDiscussList. Each non-empty
 * response goes to handerTalkList, which creates the adapter the first time and appends to it
 * afterwards. Pull-to-refresh restarts at page 1 and load-more moves to the next page; an error or
 * an empty page undoes that step. A receiver for "ref_talk_list" reloads the list and is
 * unregistered in both finish and onDestroy.
 */
package com.melsatia.org.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.http.HttpHandler;
import com.melsatia.org.util.http.HttpUtils;
import com.melsatia.org.util.model.TalkInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *研讨列表界面
 */

public class TalkListActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener{

    private static final String TAG = "TalkListActivity";
    private ImageView talk_list_back;
    private EditText talk_list_search;
    private RecyclerView talk_recyle_view;
    /**
     * A 1-based page number; it is incremented before load-more and decremented again when that
     * request fails or returns nothing.
     */
    private int page_no = 1;
    private int page_size = 200;
    /**
     * After each response this holds only that response's items, not the whole list shown on
     * screen.
     */
    private List<TalkInfo> listTalk = new ArrayList<TalkInfo>();
    private TalkListAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
        initView();
        setViewClick();
        regBr();
       find_talk_list();
    }

    private void initView() {
        talk_list_back = (ImageView) findViewById(R.id.talk_list_back);
        talk_list_search = (EditText) findViewById(R.id.talk_list_search);
        talk_recyle_view = (RecyclerView) findViewById(R.id.talk_list_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        talk_recyle_view.setLayoutManager(linearLayoutManager);
        final RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.talk_list_refresh_layout);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page_no = 1;
                listTalk.clear();
                // The spinner is dismissed after a fixed 1500 ms, not when the data arrives.
                refreshlayout.finishRefresh(1500);
                find_talk_list();
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, from page 1 a pull asks for page 2; if page 2 comes back empty,
                // dealMessage sets page_no back to 1, so the next pull asks for page 2 again.
                page_no++;
                refreshlayout.finishLoadMore(1500);
                find_talk_list();
            }
        });

    }

    private void setViewClick() {
        talk_list_back.setOnClickListener(this);
        talk_list_search.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.talk_list_back:
                finish();
                break;
        }
    }

    private void find_talk_list() {
        Map param = new HashMap<>();
        param.put("user_id", CommonUtil.userInfo.user_id);
        param.put("act_code", "D-S");
        param.put("disc_type", "On");
        JSONObject jsonObject = new JSONObject(param);
        new HttpUtils(1)
                .setUrl(CommonUtil.getUrl()+"/api/discuss/selectDiscussList")
                .setParams("pageNo",page_no, "pageSize", page_size, "discuObj", jsonObject.toString())
                .get(new HttpHandler() {

                    @Override
                    public void hasError() {
                        // Undoes the page step taken before the request, so a retry asks for the
                        // same page.
                        page_no--;
                    }


                    @Override
                    public void dealMessage(Message msg) {

                        String obj = getResult().getObj().toString();
                        listTalk = getObjectList(obj,TalkInfo.class,new String[]{"list"});
                        if (listTalk != null && !listTalk.isEmpty()) {
                            handerTalkList.sendEmptyMessage(0);
                        }else{
                            TalkListActivity.this.page_no--;
                        }
                    }

                });

    }

    /**
     * On the first response the adapter is created around listTalk; later responses are passed to
     * addItemValue to be appended.
     */
    private Handler handerTalkList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter == null) {
                adapter = new TalkListAdapter(TalkListActivity.this, listTalk, R.layout.talk_list_item);
                talk_recyle_view.setAdapter(adapter);
            } else
                adapter.addItemValue(listTalk);

        }
    };

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        //点击搜索的时候隐藏软键盘
        if(i == EditorInfo.IME_ACTION_SEARCH){
            ((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    private void regBr(){
        IntentFilter intentFilter = new IntentFilter("ref_talk_list");
        registerReceiver(broadcastReceiver,intentFilter);
    }

    /**
     * Sent by TalkInfoActivity after a discussion is ended; it resets paging and fetches again
     * from page 1.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            page_no = 1;
            listTalk = new ArrayList<>();
            find_talk_list();
        }
    };

    @Override
    public void finish() {
        super.finish();
        try {
            // Unregistering here and again in onDestroy makes the second call throw
            // IllegalArgumentException, which the empty catch absorbs.
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }
}
