/*
 * Shows one points-exchange order. The order id arrives as the sc_id extra, a pool-thread request
 * fetches the order's details, and initDetail fills the address, goods, timing, status and total
 * views on the main thread. onCreate binds the views before starting the request, so they exist
 * when the result arrives.
 */
package com.melsatia.org.mine.score;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.bean.ScoreExchangeDetailBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;

import org.json.JSONObject;

//兑换详情页面
public class ScoreExchangeDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ScoreExchangeDetailActivity";

    ImageView iv_back;
    TextView tv_title;
    TextView tv_address;
    TextView tv_consignee;
    TextView tv_express;
    TextView tv_phone;
    TextView tv_status;
    ImageView iv_good_img;
    TextView tv_good_name;
    TextView tv_score;
    TextView tv_sum;
    TextView tv_purchase_time;
    TextView tv_order_number;
    TextView tv_create_time;
    TextView tv_send_time;

    TextView tv_number;

    //传来的兑换订单id
    private String sc_id;

    private ScoreExchangeDetailBean scoreExchangeDetailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange_detail);

        initBundle();
        initView();
        initData();
        initListener();
    }

    private void initBundle() {
        // If the extra is absent, string concatenation sends the literal text null as the sc_id
        // value.
        sc_id = getIntent().getStringExtra("sc_id");
    }

    private void initView() {
        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_express = findViewById(R.id.tv_express);
        tv_status = findViewById(R.id.tv_status);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_address = findViewById(R.id.tv_address);
        tv_phone = findViewById(R.id.tv_phone);
        iv_good_img = findViewById(R.id.iv_good_img);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_score = findViewById(R.id.tv_score);
        tv_sum = findViewById(R.id.tv_sum);
        tv_purchase_time = findViewById(R.id.tv_purchase_time);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_send_time = findViewById(R.id.tv_send_time);

        tv_number = findViewById(R.id.tv_number);
    }

    private void initDetail() {
        //设置基本信息
        tv_address.setText(scoreExchangeDetailBean.obj.recv_area+scoreExchangeDetailBean.obj.recv_addr);
        tv_consignee.setText(scoreExchangeDetailBean.obj.receiver);
        tv_create_time.setText("创建时间:"+scoreExchangeDetailBean.obj.create_date);
        // Optional fields such as carrier, order number and delivery date are written only when
        // present; otherwise the layout's own text stays.
        if (scoreExchangeDetailBean.obj.carry_no != null && scoreExchangeDetailBean.obj.carrier_name != null) {
            tv_express.setText(scoreExchangeDetailBean.obj.carrier_name+scoreExchangeDetailBean.obj.carry_no);
        }
        tv_good_name.setText(scoreExchangeDetailBean.obj.goods_name);
        if (scoreExchangeDetailBean.obj.order_no != null) {
            tv_order_number.setText("订单编号:"+scoreExchangeDetailBean.obj.order_no);
        }
        tv_phone.setText(scoreExchangeDetailBean.obj.recv_tel);
        tv_purchase_time.setText("下单时间:"+scoreExchangeDetailBean.obj.create_date);
        tv_score.setText(scoreExchangeDetailBean.obj.score+"");
        if (scoreExchangeDetailBean.obj.delivery_date != null) {
            tv_send_time.setText("发货时间:"+scoreExchangeDetailBean.obj.delivery_date);
        }
        // Status codes map to labels: cancelled and awaiting shipment share one colour, completed
        // and shipped share another, and any other code leaves tv_status as inflated.
        switch (scoreExchangeDetailBean.obj.status) {
            case "c":
                //已取消
                tv_status.setText("已取消");
                tv_status.setTextColor(Color.rgb(249, 87, 93));
                break;
            case "f":
                //已完成
                tv_status.setText("已完成");
                tv_status.setTextColor(Color.rgb(13, 62, 44));
                break;
            case "r":
                //待发货
                tv_status.setText("待发货");
                tv_status.setTextColor(Color.rgb(249, 87, 93));
                break;
            case "t":
                //已发货
                tv_status.setText("已发货");
                tv_status.setTextColor(Color.rgb(13, 62, 44));
                break;
            default:
                break;
        }
        tv_number.setText("x "+scoreExchangeDetailBean.obj.out_cnt);
        // The total is count times points per item, for example out_cnt 3 and score 20 show 60.
        tv_sum.setText(scoreExchangeDetailBean.obj.out_cnt*scoreExchangeDetailBean.obj.score+"");
        Glide.with(this).load(scoreExchangeDetailBean.obj.first_pic).apply(GlideOptions._options).into(iv_good_img);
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

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectExchangeOrderInfo?sc_id=" + sc_id, "");
                    // The bean is stored before the UI task is posted, so initDetail can read it.
                    scoreExchangeDetailBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreExchangeDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDetail();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the views keep their layout defaults.
                            Toast.makeText(ScoreExchangeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
