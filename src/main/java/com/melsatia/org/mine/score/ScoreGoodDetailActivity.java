/*
 * Shows one points-exchange goods item chosen by the "goods_id" intent extra. getDetail fetches
 * and parses the detail on a pool thread. It then posts initData, initAdapter, initDots and
 * initListener to the UI thread in that order: initAdapter builds imgList before initDots reads
 * it, and the page callback needs both mDots and imgList. The +/- buttons change the quantity
 * shown in tv_number. Confirm passes score, id, name, quantity and the first image path to
 * ScoreConfirmOrderActivity.
 */
package com.melsatia.org.mine.score;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.adapter.ScoreGoodDetailVPAdapter;
import com.melsatia.org.mine.score.bean.ScoreGoodDetailBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品详情
 */
public class ScoreGoodDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ScoreGoodDetailActivity";
    private ViewPager vp_good_img;
    private LinearLayout ll_dots;
    private LinearLayout ll_img_desc;
    private ArrayList<ImageView> mDots;
    private List<String> imgList;
    private Button btn_back;
    private Button btn_add;
    private Button btn_min;
    private Button btn_confirm;
    private TextView tv_number;
    private TextView tv_point;
    private TextView tv_name;
    /**
     * Written on the worker thread in getDetail and read on the UI thread only after runOnUiThread
     * posts the init calls.
     */
    private ScoreGoodDetailBean scoreGoodDetailBean;
    private String goods_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_good_detail);
        initBundle();
        initView();
    }

    private void initBundle() {
        goods_id = getIntent().getStringExtra("goods_id");
    }

    private void initView() {
        //状态栏设为透明色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        vp_good_img = findViewById(R.id.vp_good_img);
        ll_dots = findViewById(R.id.ll_dots);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_add = findViewById(R.id.btn_add);
        btn_min = findViewById(R.id.btn_min);
        tv_number = findViewById(R.id.tv_number);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_point = findViewById(R.id.tv_point);
        tv_name = findViewById(R.id.tv_name);
        ll_img_desc = findViewById(R.id.ll_img_desc);
        getDetail();
    }

    /**
     * Does nothing when no bean was parsed; if the request throws, this method is never reached at
     * all.
     */
    private void initData() {
        if (scoreGoodDetailBean == null) {
            return;
        }
        tv_point.setText("" + scoreGoodDetailBean.obj.score);
        tv_name.setText(scoreGoodDetailBean.obj.goods_name);
        initDesc();
    }

    private void initDesc() {
        for (int i =0;i<scoreGoodDetailBean.obj.goodsDesc.size();i++){
            ImageView iv_desc = new ImageView(this);
            iv_desc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            iv_desc.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_desc.setAdjustViewBounds(true);
            // The visible window frame seen from ll_img_desc gives the screen width used as each
            // image's maximum width; an unbounded max height lets adjustViewBounds keep the
            // image's aspect ratio.
            Rect outRect = new Rect();
            ll_img_desc.getWindowVisibleDisplayFrame(outRect);
            int width = outRect.right - outRect.left;
            iv_desc.setMaxHeight(Integer.MAX_VALUE);
            iv_desc.setMaxWidth(width);
            Glide.with(this).load(scoreGoodDetailBean.obj.goodsDesc.get(i).file_path).apply(GlideOptions._options).into(iv_desc);
            ll_img_desc.addView(iv_desc);
        }
    }

    private void initDots() {
        // Returning here leaves mDots null, which the page-change callback checks before touching
        // dots.
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        mDots = new ArrayList<ImageView>();
        for (int i = 0; i < imgList.size(); i++) {
            ImageView dot = new ImageView(this);
            //设置点的尺寸大小
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(35, 35);
            //设置大小
            dot.setLayoutParams(params);
            //设置点与点之间的距离，左上右下
            dot.setPadding(5, 5, 5, 5);
            dot.setImageResource(R.drawable.score_intropageround);
            //将点的集合，放入到集合中。
            mDots.add(dot);
            //将每一个小圆点，放入到容器中
            ll_dots.addView(dot);
        }
        //初始化第一个点，点亮状态。
        mDots.get(0).setImageResource(R.drawable.score_detail_intropagecur);
    }

    private void initAdapter() {
        if (scoreGoodDetailBean == null) {
            return;
        }
        imgList = new ArrayList<>();
        for (int i = 0; i < scoreGoodDetailBean.obj.goodsImages.size(); i++) {
            ImageView imageView = new ImageView(this);
            imgList.add(scoreGoodDetailBean.obj.goodsImages.get(i).file_path);
        }
        ScoreGoodDetailVPAdapter adapter = new ScoreGoodDetailVPAdapter(imgList, this);
        vp_good_img.setAdapter(adapter);
        //将当前条目设置到一个很大的位置
        vp_good_img.setCurrentItem(imgList.size() * 10000);
    }

    private void initListener() {
        vp_good_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mDots == null) {
                    return;
                }
                for (int a = 0; a < mDots.size(); a++) {
                    mDots.get(a).setImageResource(R.drawable.score_intropageround);
                }
                // Maps the pager position back to a dot; for example, position 30004 with 3 images
                // lights dot 1.
                mDots.get(position % imgList.size()).setImageResource(R.drawable.score_detail_intropagecur);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Back also works before loading because initView sets its listener; the other three
        // buttons respond only once the detail has loaded.
        btn_back.setOnClickListener(this);
        btn_min.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==btn_back){
            finish();
        }else if(v==btn_add){
            // The quantity has no upper limit; it is read back from the text each time.
            int n = Integer.parseInt(tv_number.getText().toString());
            tv_number.setText(""+(n+1));
        }else if(v==btn_min){
            int n = Integer.parseInt(tv_number.getText().toString());
            // Keeps the quantity at 1 or more.
            if(n<=1){
                return;
            }
            tv_number.setText(""+(n-1));
        }else if(v==btn_confirm){
            Intent intent = new Intent(this, ScoreConfirmOrderActivity.class);
            intent.putExtra("score",""+scoreGoodDetailBean.obj.score);
            intent.putExtra("id",""+scoreGoodDetailBean.obj.id+"");
            intent.putExtra("goods_name",scoreGoodDetailBean.obj.goods_name);
            intent.putExtra("goods_number",tv_number.getText().toString());

            // "goods_image" is sent only when at least one image exists, so the next screen may
            // not receive it.
            if(scoreGoodDetailBean.obj.goodsImages!=null&&scoreGoodDetailBean.obj.goodsImages.size()!=0){
                intent.putExtra("goods_image",""+scoreGoodDetailBean.obj.goodsImages.get(0).file_path);
            }


            startActivity(intent);
        }
    }

    public void getDetail(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response's "msg" value, taken as a string, is the JSON that Gson maps to
                    // ScoreGoodDetailBean.
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectGoodsInfo?goods_id=" + goods_id, "");
                    scoreGoodDetailBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreGoodDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            initAdapter();
                            initDots();
                            initListener();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
