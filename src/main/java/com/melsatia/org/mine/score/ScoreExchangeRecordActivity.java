/*
 * Shows exchange records as tabbed pages. A ScoreExchangeRecordVPAdapter supplies the pages to a
 * ViewPager, and the TabLayout builds its tabs from them. Shortly afterwards, setTabLine uses
 * reflection to give every tab an equal width with 25 dp margins.
 */
package com.melsatia.org.mine.score;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.adapter.ScoreExchangeRecordVPAdapter;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.number.UiTools;

import java.lang.reflect.Field;

//兑换记录页面
public class ScoreExchangeRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScoreExchangeRecordActivity";
    ImageView iv_back;
    TextView tv_title;
    TabLayout tablayout;
    ViewPager viewpager;

    /**
     * Static, so these paging values are shared by every instance of this activity instead of
     * being reset for each screen.
     */
    private static int pageNo = 1;
    private static int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange_record);
        initView();
        initFragments();
        initListener();
    }

    private void initView() {
        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
    }

    private void initFragments() {
        ScoreExchangeRecordVPAdapter adapter = new ScoreExchangeRecordVPAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // The adapter must be set before this call so that the tabs match its pages.
        tablayout.setupWithViewPager(viewpager);

        // The 10 ms delay lets the tab views be created before their layout is changed.
        tablayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //小数越大间隔越大
                setTabLine(tablayout, 25, 25);
            }
        }, 10);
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
            // Same reflective adjustment as on the exchange home screen: the private tab container
            // is looked up by name, and a missing field only logs an error.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            LinearLayout linearLayout = null;
            linearLayout = (LinearLayout) tabStrip.get(tabs);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Equal weights split the width evenly, and the 25 dp margins on each side narrow
                // the indicator under each tab.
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
    private void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }
}
