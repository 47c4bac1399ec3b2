/*
 * Shows the user's shipping addresses in a plain list, with a button to add a new one. The list is
 * fetched on a pool thread in onResume, so the first show and every return from
 * ScoreAddAddressActivity reload it. The adapter is then rebuilt on the UI thread from the parsed
 * bean; a failed load keeps the previous adapter and shows a toast.
 */
package com.melsatia.org.mine.score;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.adapter.ScoreAddressManageAdapter;
import com.melsatia.org.mine.score.bean.ScoreAddressListBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;

import org.json.JSONObject;

public class ScoreAddressManageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG="ScoreAddressManageActivity";
    private LinearLayout ll_back;
    private ListView lv_address_manage;
    private Button btn_add_address;
    private ScoreAddressManageAdapter scoreAddressManageAdapter;

    private ScoreAddressListBean scoreAddressListBean;

    /**
     * These are fixed, so each load asks for page 1 with page size 10.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_manage_address);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        lv_address_manage=(ListView)findViewById(R.id.lv_address_manage);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        btn_add_address = (Button)findViewById(R.id.btn_add_address);
    }

    private void initAdapter() {
        scoreAddressManageAdapter = new ScoreAddressManageAdapter(this,scoreAddressListBean);
        lv_address_manage.setAdapter(scoreAddressManageAdapter);
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        btn_add_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == ll_back){
            finish();
        } else if(v == btn_add_address){
            Intent intent = new Intent(ScoreAddressManageActivity.this,ScoreAddAddressActivity.class);
            // Started without a request code; the new address appears through the reload in
            // onResume.
            startActivity(intent);
        }
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectRecvAddrList?userId=" + CommonUtil.userInfo.un_id + "&pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                    // msg in the response holds a JSON string that Gson parses into the list bean;
                    // request and parse errors both go to the catch below.
                    scoreAddressListBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreAddressListBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initAdapter();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScoreAddressManageActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
