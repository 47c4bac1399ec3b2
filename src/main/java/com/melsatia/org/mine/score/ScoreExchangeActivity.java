/*
 * Hosts the points exchange storefront. A pool-thread request loads the goods categories and
 * builds one ScoreExchangeFragment per category inside a ViewPager linked to a TabLayout. The
 * user's point balance is fetched again on every resume: it is written to the score field on a
 * pool thread, and pointHandler then copies it into tv_point on the main thread. Header controls
 * open the exchange record, address management and points list screens.
 */
package com.melsatia.org.mine.score;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.adapter.ScoreExchangeAdapter;
import com.melsatia.org.mine.score.bean.ScoreGoodClassBean;
import com.melsatia.org.mine.score.fragment.ScoreExchangeFragment;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.number.UiTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 兑换商品主页
 */
public class ScoreExchangeActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ScoreExchangeActivity";
    private LinearLayout ll_record;
    private TextView tv_point; //我的积分数
    private TextView tv_address; //管理地址

    private ViewPager vp_fragment;
    private TabLayout tablayout; //tab 分类
    private ImageView iv_back;  //返回键

    /**
     * Latest balance string from the server, written on a pool thread and read by pointHandler.
     */
    private String score;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage can update the view; the message content itself
     * is ignored.
     */
    Handler pointHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_point.setText(score);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange);

        initBundle();

        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume so that points spent on another screen show up on return.
        getUserScore();
    }

    private void initBundle() {

    }

    private void initView() {
        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }

        ll_record = findViewById(R.id.ll_record);
        //我的积分
        tv_point = findViewById(R.id.tv_point);
        //viewpager fragment
        vp_fragment = findViewById(R.id.vp_fragment);
        //tabLayout
        tablayout = findViewById(R.id.tablayout);
        //iv back
        iv_back = findViewById(R.id.iv_back);
        //tv_address
        tv_address = findViewById(R.id.tv_address);

        //商品分类
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectGoodsClassList", "");
                    // msg is a JSON string nested inside the response, so it is parsed a second
                    // time into the category bean.
                    final ScoreGoodClassBean scoreGoodClassBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreGoodClassBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initFragments(scoreGoodClassBean);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure no fragments are created and the pager stays empty.
                            Toast.makeText(getApplicationContext(), "商品分类加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_point.setOnClickListener(this);
    }

    /**
     * 初始化fragment
     */
    private void initFragments(ScoreGoodClassBean scoreGoodClassBean) {
        List<Fragment> fragments = new ArrayList<>();
        // Fragments and categories share indexes, so the adapter can pair page i with category i;
        // an empty category list gives no pages.
        for (int i = 0; i<scoreGoodClassBean.obj.size(); i++) {
            fragments.add(new ScoreExchangeFragment(scoreGoodClassBean.obj.get(i)));
        }

        ScoreExchangeAdapter adapter = new ScoreExchangeAdapter(getSupportFragmentManager(), fragments, scoreGoodClassBean);
        vp_fragment.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's pages, so the adapter must be set
        // first.
        tablayout.setupWithViewPager(vp_fragment);

        // Delayed by 10 ms so the tab views exist before setTabLine resizes them.
        tablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //小数越大间隔越大
                setTabLine(tablayout,10,10);
            }
        },10);
    }

    /**
     * 设置tablayout指示符左右宽度
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the TabLayout's internal tab container through reflection, by its private
            // field name; if the field is absent, the exception is logged and the tabs keep their
            // default layout.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            LinearLayout linearLayout = null;
            linearLayout = (LinearLayout) tabStrip.get(tabs);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip; the margins,
                // 10 dp on each side here, narrow the part that the indicator covers.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(UiTools.dip2px(this, leftDip));
                params.setMarginEnd(UiTools.dip2px(this, rightDip));
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            //退出当前页面
            finish();
        } else if (v == ll_record) {
            //兑换记录
            Intent intent = new Intent(this, ScoreExchangeRecordActivity.class);
            startActivity(intent);
        } else if (v == tv_address) {
            //管理地址
            Intent intent = new Intent(this, ScoreAddressManageActivity.class);
            startActivity(intent);
        } else if (v == tv_point) {
            //点击了跳转我的积分
            Intent intent = new Intent(this, ScoreListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取用户积分
     */
    private void getUserScore() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The balance is read as a string from the obj field inside the response's msg
                // object.
                String req = NetWorkUtils.req_url + "api/user/selectMyTotalScore?userId=" + CommonUtil.userInfo.un_id;
                String msg = "";
                try {
                    msg = NetWorkUtils.request(req, "");
                    JSONObject jo = new JSONObject(msg);
                    jo = jo.getJSONObject("msg");
                    score = jo.getString("obj");

                    //处理个人积分
                    pointHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    // Failures are only printed, so tv_point keeps its previous text.
                    e.printStackTrace();
                }
            }
        });
    }
}
