package com.melsatia.org.observation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.adapter.ObservationDetailChildRvAdapter;
import com.melsatia.org.observation.bean.ObservationDetailBean;

/**
 * Shows one observation case, identified by the "id" and "term_id" intent extras.
 */
public class ObservationDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ObservationDetailActivity";
    //返回
    private ImageView board_list_back;
    private TextView tv_title, tv_name, tv_time, tv_area, tv_child_number;

    private LinearLayout ll_content;
    private RecyclerView rv_child;

    private String id;
    private String term_id;
    private ObservationDetailBean observationDetailBean;
    private ObservationDetailChildRvAdapter observationDetailChildRvAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation_detail);
        initBundle();
        initView();
        initData();
    }

    private void initBundle() {
        // getStringExtra returns null when an extra is missing, so both fields may be null.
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
        // Nested scrolling is turned off so the child list scrolls together with the outer page.
        rv_child.setNestedScrollingEnabled(false);

        tv_child_number = findViewById(R.id.tv_child_number);
    }

    private void imgReset() {

    }

    private void initData() {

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

            // Runs after the page has finished loading, once the images exist in the page.
            imgReset();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
