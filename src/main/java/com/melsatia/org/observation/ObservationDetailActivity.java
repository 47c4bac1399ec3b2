/*
 * Shows one observation case. It reads a case id and term id from the launching intent, fetches
 * the case on a pool thread, then fills the title, creator, date, areas and child list on the UI
 * thread. The case content is HTML, loaded into a WebView that is built at that point and added to
 * ll_content. When that page finishes loading, an injected script narrows its images to the page
 * width.
 */
package com.melsatia.org.observation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.adapter.ObservationDetailChildRvAdapter;
import com.melsatia.org.observation.bean.ObservationDetailBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;

import hzkj.hzkj_data_library.base.network.http.HttpRequestContextKt;

import java.util.HashMap;
import java.util.Map;

public class ObservationDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ObservationDetailActivity";
    //返回
    private ImageView board_list_back;
    private TextView tv_title, tv_name, tv_time, tv_area, tv_child_number;

    private LinearLayout ll_content;
    private WebView wv_content;
    private RecyclerView rv_child;

    /**
     * Both come from the intent extras and are sent unchanged; an absent extra leaves null.
     */
    private String id;
    private String term_id;
    private ObservationDetailBean observationDetailBean;
    private ObservationDetailChildRvAdapter observationDetailChildRvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation_detail);
        // initBundle runs first so that id and term_id are set before initData starts the request.
        initBundle();
        initView();
        initData();
    }

    private void initBundle() {
        id = getIntent().getStringExtra("id");
        term_id = getIntent().getStringExtra("term_id");
    }

    private void initView() {
        board_list_back = findViewById(R.id.board_list_back);
        board_list_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_area = findViewById(R.id.tv_area);

        ll_content = findViewById(R.id.ll_content);
        rv_child = findViewById(R.id.rv_child);
        rv_child.setNestedScrollingEnabled(false);

        tv_child_number = findViewById(R.id.tv_child_number);
    }

    // The content's pictures fit the page's width.
    private void imgReset() {
        // Works only once wv_content exists, which is after the reply has arrived; MyWebViewClient
        // calls it from onPageFinished. The script caps each img at 100% width and sets its height
        // to auto so the aspect ratio holds.
        wv_content.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];    " +
                "img.style.maxWidth = '100%';img.style.height='auto';" +
                "}" +
                "})()");
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    paramContainer.put("id", id);
                    paramContainer.put("term_id", term_id);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectObserCaseInfo", paramContainer);
                    // Read here, so a body that is not a case fails inside the try.
                    final ObservationDetailBean bean = new Gson().fromJson(_response, ObservationDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            observationDetailBean = bean;
                            // A reply without msg or obj leaves every field blank.
                            if (bean == null || bean.msg == null || bean.msg.obj == null) return;
                            ObservationDetailBean.MsgBean.ObjBean obj = observationDetailBean.msg.obj;
                            tv_title.setText(obj.title);
                            tv_name.setText("创建人: " + obj.creator_name);
                            tv_time.setText("创建时间: " + obj.create_date);
                            String area = "";
                            // Area names are joined, each followed by a space; for example,
                            // "Reading" and "Blocks" give "Reading Blocks ".
                            for (ObservationDetailBean.MsgBean.ObjBean.CaseFieldListBean field : obj.case_field_list) {
                                area = area + field.case_class_name + " ";
                            }
                            tv_area.setText("所属区域:" + area);
                            // The count is the size of the same list the child adapter shows.
                            tv_child_number.setText("观察幼儿(" + obj.case_infant_list.size() + ")");
                            observationDetailChildRvAdapter = new ObservationDetailChildRvAdapter(ObservationDetailActivity.this, obj.case_infant_list);
                            rv_child.setLayoutManager(new LinearLayoutManager(ObservationDetailActivity.this));
                            rv_child.setAdapter(observationDetailChildRvAdapter);
                            // The content is HTML, shown in a page of its own.
                            wv_content = new WebView(ObservationDetailActivity.this);
                            // JavaScript has to be enabled, or imgReset's script would not run.
                            wv_content.getSettings().setJavaScriptEnabled(true);
                            wv_content.setWebViewClient(new MyWebViewClient());
                            // Loads the HTML as data, with no base URL and no history URL.
                            wv_content.loadDataWithBaseURL(null, obj.analysis, "text/html", "utf-8", null);
                            ll_content.addView(wv_content);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.board_list_back:
                ObservationDetailActivity.this.finish();
                break;
        }
    }

    //页面加载完成后重置图片，链接在当前WebView内打开
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // imgReset acts on wv_content, the view this client is attached to.
            imgReset();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Opens every link in this same view and returns true, so the page is not handed to
            // another app.
            view.loadUrl(url);
            return true;
        }
    }
}
