/*
 * Shows the signed-in user's own recommendation list one page at a time, with pull-to-refresh,
 * load-more and a four-way status filter. Refresh, a filter change and every onResume reset
 * page_no to 1 and install a fresh listRecommend before calling find_recommend_list. That method
 * builds the request on the main thread and fetches and parses on a pool thread. deliver_page then
 * posts the outcome back through recommendListHandler. Each request remembers which list object it
 * was started for, and a reply whose list has since been replaced is dropped, so the order of
 * reset then load matters.
 */
package com.melsatia.org.mine.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.image.CcCircleImageView;
import com.melsatia.org.util.model.RecommendInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView recommend_back;

    private TextView recommend_sel;

    private RelativeLayout recommend_sel_show;
    private CcCircleImageView recommend_user_head;
    private TextView recommend_user_name;
    private Button recommend_sel_all;
    private Button recommend_sel_statu;
    private Button recommend_sel_pass;
    private Button recommend_sel_no_pass;
    private Button recommend_recommend;

    private RecyclerView recommend_recyclerview;
    private RefreshLayout recommend_refresh_layout;

    /**
     * Created when the first page is delivered and reused afterwards; null until then.
     */
    private RecommendListAdapter adapter;
    /**
     * Starts at 1. Load-more raises it before the request, and an empty or failed page steps it
     * back, so the next load-more asks for the same page again.
     */
    private int page_no = 1;
    private int page_size = 20;
    /**
     * 0 while the filter panel is closed and 1 while it is open; onClick flips it and sel_btn
     * forces it back to 0.
     */
    private int sel_show = 0;
    /**
     * Set by sel_btn: empty for the first button, otherwise "Wc", "N" or "R"; sent as status.
     */
    private String sel_type_value = "";

    /**
     * Rows shown so far. Each reset replaces this list rather than clearing it, because
     * deliver_page compares list identity to discard replies meant for an earlier list; clearing
     * in place would let such a reply through.
     */
    private List<RecommendInfo> listRecommend = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_list);
        // initView reads CommonUtil.userInfo for the header, so it has to be set before this
        // screen opens; the first page is fetched by onResume, not here.
        initView();
        setViewClick();
    }

    private void initView() {
        recommend_back = (ImageView) findViewById(R.id.recommend_back);

        recommend_sel = (TextView)findViewById(R.id.recommend_sel);
        recommend_sel_show = (RelativeLayout)findViewById(R.id.recommend_sel_show);

        recommend_user_head = (CcCircleImageView)findViewById(R.id.recommend_user_head);
        Glide.with(this).load(CommonUtil.userInfo.pic_url).apply(GlideOptions._options).into(recommend_user_head);
        recommend_user_name = (TextView) findViewById(R.id.recommend_user_name);
        recommend_user_name.setText(CommonUtil.userInfo.name);
        recommend_sel_all = (Button)findViewById(R.id.recommend_sel_all);
        recommend_sel_statu = (Button)findViewById(R.id.recommend_sel_statu);
        recommend_sel_pass = (Button)findViewById(R.id.recommend_sel_pass);
        recommend_sel_no_pass = (Button)findViewById(R.id.recommend_sel_no_pass);

        recommend_recyclerview = (RecyclerView) findViewById(R.id.recommend_recyclerview);
        recommend_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        recommend_refresh_layout = (RefreshLayout) findViewById(R.id.recommend_refresh_layout);
        recommend_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the fetch so the request asks for page 1 and its rows land in the
                // new, empty list.
                page_no = 1;
                listRecommend = new ArrayList<>();
                // finishRefresh with a delay closes the refresh header after 1500 ms, whether or
                // not the data has arrived by then.
                refreshlayout.finishRefresh(1500);
                find_recommend_list();
            }
        });
        recommend_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Unlike refresh, the list is kept, so rows of page 2 and later are appended after
                // those already shown.
                page_no++;
                refreshlayout.finishLoadMore(1500);
                find_recommend_list();
            }
        });
    }

    private void setViewClick() {
        recommend_back.setOnClickListener(this);

        recommend_sel.setOnClickListener(this);

        recommend_sel_all.setOnClickListener(this);
        recommend_sel_statu.setOnClickListener(this);
        recommend_sel_pass.setOnClickListener(this);
        recommend_sel_no_pass.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_back:
                finish();
                break;
            case R.id.recommend_sel:
                // Each tap opens or closes the filter panel; sel_show tells which it is.
                recommend_sel_show.setVisibility(sel_show == 0 ? View.VISIBLE : View.GONE);
                sel_show = 1 - sel_show;
                break;
            case R.id.recommend_sel_all:
                // Each filter button passes its position, 1 to 4, and sel_btn turns it into the
                // status value sent with the request.
                sel_btn(1);
                break;
            case R.id.recommend_sel_statu:
                sel_btn(2);
                break;
            case R.id.recommend_sel_pass:
                sel_btn(3);
                break;
            case R.id.recommend_sel_no_pass:
                sel_btn(4);
                break;
        }
    }

    /**
     * Marks the chosen button with the score_sel_bg background and white text and the other three
     * with score_sel and black text, stores its status value, then closes the panel and reloads
     * from page 1. A number outside 1 to 4 changes no button or status but still closes the panel
     * and reloads with the current filter.
     */
    private void sel_btn(int sel_num) {
        if (sel_num == 1) {
            recommend_sel_all.setBackgroundResource(R.drawable.score_sel_bg);
            recommend_sel_statu.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_pass.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_no_pass.setBackgroundResource(R.drawable.score_sel);

            recommend_sel_all.setTextColor(Color.parseColor("#ffffff"));
            recommend_sel_statu.setTextColor(Color.parseColor("#000000"));
            recommend_sel_pass.setTextColor(Color.parseColor("#000000"));
            recommend_sel_no_pass.setTextColor(Color.parseColor("#000000"));

            sel_type_value = "";
        } else if (sel_num == 2) {
            recommend_sel_all.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_statu.setBackgroundResource(R.drawable.score_sel_bg);
            recommend_sel_pass.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_no_pass.setBackgroundResource(R.drawable.score_sel);

            recommend_sel_all.setTextColor(Color.parseColor("#000000"));
            recommend_sel_statu.setTextColor(Color.parseColor("#ffffff"));
            recommend_sel_pass.setTextColor(Color.parseColor("#000000"));
            recommend_sel_no_pass.setTextColor(Color.parseColor("#000000"));

            sel_type_value = "Wc";
        } else if (sel_num == 3) {
            recommend_sel_all.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_statu.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_pass.setBackgroundResource(R.drawable.score_sel_bg);
            recommend_sel_no_pass.setBackgroundResource(R.drawable.score_sel);

            recommend_sel_all.setTextColor(Color.parseColor("#000000"));
            recommend_sel_statu.setTextColor(Color.parseColor("#000000"));
            recommend_sel_pass.setTextColor(Color.parseColor("#ffffff"));
            recommend_sel_no_pass.setTextColor(Color.parseColor("#000000"));

            sel_type_value = "N";
        } else if (sel_num == 4) {
            recommend_sel_all.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_statu.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_pass.setBackgroundResource(R.drawable.score_sel);
            recommend_sel_no_pass.setBackgroundResource(R.drawable.score_sel_bg);

            recommend_sel_all.setTextColor(Color.parseColor("#000000"));
            recommend_sel_statu.setTextColor(Color.parseColor("#000000"));
            recommend_sel_pass.setTextColor(Color.parseColor("#000000"));
            recommend_sel_no_pass.setTextColor(Color.parseColor("#ffffff"));

            sel_type_value = "R";
        }
        // Resetting sel_show keeps the next recommend_sel tap in step with the panel, which is now
        // hidden.
        recommend_sel_show.setVisibility(View.GONE);
        sel_show = 0;
        // Same reset as a refresh, so the filtered list starts over at page 1 and replies still in
        // flight for the old filter are discarded.
        page_no = 1;
        listRecommend = new ArrayList<>();
        find_recommend_list();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, so the list is fetched afresh
        // each time rather than kept.
        page_no = 1;
        listRecommend = new ArrayList<>();
        find_recommend_list();
    }
    /**
     * Fetches page page_no on a pool thread and hands the rows to the main thread, which appends
     * them to listRecommend and updates the adapter. With page_size 20, the third load-more after a
     * refresh sends pageNo=4. Request or parse errors are printed and step page_no back.
     */
    private void find_recommend_list() {
        // page_no and sel_type_value are read now on the calling thread, so a later change does
        // not alter this request; with the first filter the URL ends in an empty status=.
        final String req_url = NetWorkUtils.req_url + "api/user/selectMyRecmdList?userId=" + CommonUtil.userInfo.un_id + "&pageNo=" + page_no + "&pageSize=" + page_size + "&status=" + sel_type_value;
        final List<RecommendInfo> target = listRecommend;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    String response = NetWorkUtils.request(req_url, "");
                    // The response must nest the rows under msg.obj.list. A missing key throws and
                    // the whole page is not added.
                    JSONArray arryResponse = new JSONObject(response).getJSONObject("msg").getJSONObject("obj").getJSONArray("list");
                    // An empty list is handled like a failure: nothing is added and page_no is
                    // stepped back.
                    if (arryResponse.length() > 0) {
                        List<RecommendInfo> rows = new ArrayList<>();
                        for (int i = 0; i < arryResponse.length(); i++) {
                            RecommendInfo recommendInfo = new RecommendInfo();
                            JSONObject jsonObject = arryResponse.getJSONObject(i);
                            // getString throws on any absent key, and then no row of this page is
                            // added.
                            recommendInfo.id = jsonObject.getString("id");
                            recommendInfo.rec_type = jsonObject.getString("rec_type");
                            recommendInfo.kinder_name = jsonObject.getString("kinder_name");
                            recommendInfo.cell_phone = jsonObject.getString("cell_phone");
                            recommendInfo.recmd_date = jsonObject.getString("recmd_date");
                            recommendInfo.state = jsonObject.getString("state");
                            recommendInfo.area_code = jsonObject.getString("area_code");
                            recommendInfo.area_name = jsonObject.getString("area_name");

                            rows.add(recommendInfo);
                        }

                        // Rows are collected off the main thread and only added to listRecommend
                        // on it, so the list is never changed from the pool thread.
                        deliver_page(target, rows);
                    } else {
                        deliver_page(target, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deliver_page(target, null);
                }

            }

        });
    }

    /**
     * Runs its body on the main thread via recommendListHandler. A reply whose target is no longer
     * listRecommend is ignored entirely, leaving page_no and the adapter untouched. Otherwise null
     * rows step page_no back by one and real rows are appended. In both cases the adapter is
     * updated at once by calling handleMessage directly rather than queuing a message. Example:
     * refresh sets page_no to 1, page 1 comes back empty, page_no becomes 0, and the next
     * load-more asks for page 1 again.
     */
    private void deliver_page(final List<RecommendInfo> target, final List<RecommendInfo> rows) {
        recommendListHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != listRecommend) {
                    return;
                }
                if (rows == null) {
                    page_no--;
                } else {
                    listRecommend.addAll(rows);
                }
                recommendListHandler.handleMessage(recommendListHandler.obtainMessage(0));
            }
        });
    }

    /**
     * Built with the default constructor while the activity is created, so its callbacks run on
     * the main thread. The first update wraps listRecommend in a new adapter; later ones pass the
     * whole current list to addItemValue, not only the rows just added.
     */
    private Handler recommendListHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter == null) {
                adapter = new RecommendListAdapter(RecommendListActivity.this, listRecommend, R.layout.recommend_list_item);
                recommend_recyclerview.setAdapter(adapter);
            } else {
                adapter.addItemValue(listRecommend);
            }
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // 设置返回时的切换动画
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
