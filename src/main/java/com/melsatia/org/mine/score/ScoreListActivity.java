/*
 * Shows the user's points history in a paged RecyclerView with pull-to-refresh, load-more and an
 * all/get/use filter. find_score_list runs on a pool thread: it builds a URL from the user id,
 * page_no, page_size and sel_type_value, appends the parsed ScoreInfo rows to listScore, and
 * signals scoreListHandler. The handler creates or refreshes the adapter on the main thread.
 * page_no, sel_type_value and listScore are shared by the UI callbacks and the worker. Refresh, a
 * filter choice and onResume each clear the list and return to page 1 before fetching.
 * getUserScore separately stores the user's total points in score.
 */
package com.melsatia.org.mine.score;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.adapter.ScoreListAdapter;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.ScoreInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScoreListActivity";
    private ImageView score_back;
    private RelativeLayout score_sel_show;
    private Button score_sel_all, score_sel_get, score_sel_use;
    private RecyclerView score_recyclerview;
    private RefreshLayout score_refresh_layout;
    /**
     * Holds the "obj" string from the total-points request and stays "" until that arrives or if
     * it fails.
     */
    private String score = "" ;
    /**
     * page_no is 1-based, and each request asks for page_size (20) rows.
     */
    private int page_no = 1 , page_size = 20 ;
    private ScoreListAdapter adapter ;
    private int sel_show = 0;
    /**
     * Sent as the "action" parameter: "" for the all button, and "get" or "use" for the other two.
     */
    private String sel_type_value = "";
    /**
     * The adapter is given this same list instance; the worker thread appends rows to it and the
     * handler then notifies the adapter.
     */
    private List<ScoreInfo> listScore = new ArrayList<>() ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);
        initView();
        getUserScore();
        setViewClick();
    }

    private void initView(){

        score_back = findViewById(R.id.score_back);
        score_sel_show = findViewById(R.id.score_sel_show) ;

        score_sel_all = findViewById(R.id.score_sel_all);
        score_sel_get = findViewById(R.id.score_sel_get);
        score_sel_use = findViewById(R.id.score_sel_use);

        //初始化RecyclerView
        score_recyclerview = findViewById(R.id.score_recyclerview);
        score_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        score_refresh_layout = findViewById(R.id.score_refresh_layout);
        //下拉刷新
        score_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh goes back to the first page, empties the collected rows and
                // loads them again.
                page_no = 1 ;
                listScore.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                find_score_list();
                // Closes the spinner after 1500 ms whether or not the fetch has finished.
                refreshlayout.finishRefresh(1500);
            }
        });
        //上拉加载
        score_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // If this page comes back empty, find_score_list decrements page_no, so the next
                // pull retries the same number; for example, an empty page 3 goes back to 2, and
                // the next pull asks for 3 again.
                page_no ++ ;
                find_score_list();
                refreshlayout.finishLoadMore(1500);
            }
        });

    }

    private void setViewClick(){
        score_back.setOnClickListener(this);
        score_sel_all.setOnClickListener(this);
        score_sel_get.setOnClickListener(this);
        score_sel_use.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps the three filter buttons to types 1, 2 and 3 for sel_btn.
        switch (view.getId()) {
            case R.id.score_back:
                finish();
                break;
            case R.id.score_sel_all:
                sel_btn(1);
                break;
            case R.id.score_sel_get:
                sel_btn(2);
                break;
            case R.id.score_sel_use:
                sel_btn(3);
                break;
            default:
                break;
        }
    }

    /**
     * Types 1 to 3 restyle the buttons and set the filter; any other value only hides the panel
     * and reloads with the current filter.
     */
    private void sel_btn(int type) {
        if (type == 1) {
            score_sel_all.setBackgroundResource(R.drawable.score_sel_bg);
            score_sel_get.setBackgroundResource(R.drawable.score_sel);
            score_sel_use.setBackgroundResource(R.drawable.score_sel);

            // The chosen button gets white text on score_sel_bg, and the other two get black text
            // on score_sel.
            score_sel_all.setTextColor(Color.parseColor("#ffffff"));
            score_sel_get.setTextColor(Color.parseColor("#000000"));
            score_sel_use.setTextColor(Color.parseColor("#000000"));
            sel_type_value = "";
        } else if (type == 2) {
            score_sel_get.setBackgroundResource(R.drawable.score_sel_bg);
            score_sel_all.setBackgroundResource(R.drawable.score_sel);
            score_sel_use.setBackgroundResource(R.drawable.score_sel);

            score_sel_get.setTextColor(Color.parseColor("#ffffff"));
            score_sel_all.setTextColor(Color.parseColor("#000000"));
            score_sel_use.setTextColor(Color.parseColor("#000000"));
            sel_type_value = "get";
        } else if (type == 3) {
            score_sel_use.setBackgroundResource(R.drawable.score_sel_bg);
            score_sel_all.setBackgroundResource(R.drawable.score_sel);
            score_sel_get.setBackgroundResource(R.drawable.score_sel);

            score_sel_use.setTextColor(Color.parseColor("#ffffff"));
            score_sel_all.setTextColor(Color.parseColor("#000000"));
            score_sel_get.setTextColor(Color.parseColor("#000000"));
            sel_type_value = "use";
        }
        // Any filter choice also hides the selection panel, resets sel_show to 0 and loads the
        // chosen rows from page 1.
        score_sel_show.setVisibility(View.GONE);
        sel_show = 0 ;
        listScore.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page_no = 1 ;
        find_score_list();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts again from page 1, the list the adapter shows emptied.
        listScore.clear();
        page_no = 1 ;
        // onCreate does not load the list itself, so the first page comes from here, since
        // onResume also runs after onCreate.
        find_score_list();
    }

    //积分列表加载后设置适配器
    private Handler scoreListHandler = new Handler(){
        // Runs on the main thread because the Handler is built without a Looper during activity
        // construction; the message's what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the first message creates the adapter, bound to listScore; later ones show the
            // rows added since.
            if(adapter == null){
                adapter = new ScoreListAdapter(ScoreListActivity.this,listScore);
                score_recyclerview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    } ;

    //获取积分列表
    private void find_score_list(){
        // Each call appends one page to listScore; the caller must clear the list and reset
        // page_no first when a fresh list is wanted.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The values are read when the task runs; for example, page 2 with the "get"
                // filter gives "...&pageNo=2&pageSize=20&action=get".
                String url = NetWorkUtils.req_url + "api/user/myScoreListPagi?userId=" + CommonUtil.userInfo.un_id + "&pageNo=" + page_no + "&pageSize=" + page_size + "&action=" + sel_type_value ;
                try {
                    String resData = NetWorkUtils.request(url, "");
                    JSONObject resJson = new JSONObject(resData) ;
                    // Expects the response shape msg.obj.list; a missing key throws, is caught
                    // below, and adds no rows.
                    JSONObject jsonObject = resJson.getJSONObject("msg") ;
                    JSONObject jsonObj = jsonObject.getJSONObject("obj") ;
                    JSONArray jsonArray = jsonObj.getJSONArray("list") ;
                    Log.i(TAG,resData);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ScoreInfo scoreInfo = new ScoreInfo();
                            JSONObject jsonData = jsonArray.getJSONObject(i);
                            // The row id comes from "rule_id". Each field is read as a string, so
                            // a missing key stops the page partway, and rows already added stay in
                            // the list.
                            scoreInfo.id = jsonData.getString("rule_id") ;
                            scoreInfo.obj_type = jsonData.getString("obj_type") ;
                            scoreInfo.score = jsonData.getString("score") ;
                            scoreInfo.item_name = jsonData.getString("item_name") ;
                            scoreInfo.action = jsonData.getString("action") ;
                            scoreInfo.obtain_date = jsonData.getString("obtain_date") ;
                            scoreInfo.step = jsonData.getString("step") ;
                            listScore.add(scoreInfo) ;
                        }
                        // The adapter is signalled only when this page added rows.
                        scoreListHandler.sendEmptyMessage(0) ;
                    }else{
                        // Undoes the load-more increment; an empty first page sets page_no to 0,
                        // so the next load-more asks for page 1 again.
                        page_no -- ;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //获取可用积分
    private void getUserScore(){
        // Runs on a pool thread and only stores the result in score, with no UI update.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String url = NetWorkUtils.req_url + "api/user/selectMyTotalScore?userId=" + CommonUtil.userInfo.un_id ;
                try {
                    String resData = NetWorkUtils.request(url, "");
                    JSONObject resJson = new JSONObject(resData) ;
                    JSONObject jsonObject = resJson.getJSONObject("msg") ;
                    // The total is read from "obj" as a string; any failure leaves the previous
                    // value in score.
                    score = jsonObject.getString("obj") ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
