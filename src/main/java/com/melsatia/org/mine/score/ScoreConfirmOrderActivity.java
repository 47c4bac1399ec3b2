/*
 * Shows an order-confirmation screen for exchanging goods for points. The goods details arrive as
 * string extras, and the goods card, quantity stepper and points total are rebuilt on every
 * resume. The default receiving address is fetched on a pool thread and inserted at the top of the
 * list. The quantity buttons change the count and total by reading back the displayed text, so
 * those text views hold the running state. Confirming picks an address id, sends the order as a
 * JSON query parameter from a pool thread, and closes the screen when the server reports success.
 */
package com.melsatia.org.mine.score;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.bean.ScoreDefaultAddressBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;

import org.json.JSONObject;

//确认订单
public class ScoreConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ScoreConfirmOrderActivity";
    private LinearLayout ll_content, ll_back;

    //view
    private TextView tv_good_name;
    private ImageView iv_good_img;
    private TextView tv_score;

    //foot view
    private TextView tv_sum_all;
    private TextView btn_confirm;

    //number view
    private Button btn_add, btn_min;
    private TextView tv_number;

    //pay number
    private TextView tv_sum;
    //address
    private TextView tv_consignee;
    private TextView tv_address;
    private TextView tv_phone;

    private static final int REQUEST_CHOOSE_ADDRESS = 0x01;

    //address bean
    private ScoreDefaultAddressBean scoreDefaultAddressBean;

    /**
     * Starts true and is reassigned on every resume from the default-address response; the
     * parameter of initAddress shadows this field.
     */
    private boolean hasAddress = true;
    /**
     * Goods count, points per item, goods id, name and image come from the launching intent as
     * strings; goods_number and score must parse as decimal integers, or Integer.parseInt throws
     * NumberFormatException in initView and initContent.
     */
    private String goods_number;
    private String score;
    private String id;
    private String goods_name;
    private String goods_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_confirm_order);

        // initBundle has to run before initView, which parses the score and count extras.
        initBundle();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initContent clears ll_content first, so returning from the address chooser rebuilds the
        // list instead of stacking a second copy; the address block is added later by the callback
        // below.
        initContent();
        //默认地址
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a pool thread; the response's msg field is itself a JSON string,
                    // which Gson maps to the bean.
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectDefaultRecvAddr?userId=" + CommonUtil.userInfo.un_id, "");
                    scoreDefaultAddressBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreDefaultAddressBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An address counts as present if the server returned one or the user
                            // already holds a selected address id.
                            hasAddress = scoreDefaultAddressBean.obj != null || CommonUtil.userInfo.default_address_id != null;
                            initAddress(hasAddress);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScoreConfirmOrderActivity.this, "获取默认地址失败", Toast.LENGTH_SHORT).show();
                            // On any failure, including a malformed response, the no-address
                            // prompt is shown so the user can still pick an address.
                            initAddress(false);
                        }
                    });
                }
            }
        });
    }

    private void initBundle() {
        //商品个数
        goods_number = getIntent().getStringExtra("goods_number");
        //商品积分
        score = getIntent().getStringExtra("score");
        //商品id
        id = getIntent().getStringExtra("id");
        //商品名
        goods_name = getIntent().getStringExtra("goods_name");
        //商品图片地址
        goods_image = getIntent().getStringExtra("goods_image");
    }

    private void initView() {
        //设置全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        ll_content = findViewById(R.id.ll_content);
        ll_back = findViewById(R.id.ll_back);

        tv_sum_all = findViewById(R.id.tv_sum_all);
        // The initial total is points times count, for example score 50 and goods_number 2 give
        // 100; initContent sets the same value again.
        tv_sum_all.setText(Integer.parseInt(score) * Integer.parseInt(goods_number) + "");

        btn_confirm = findViewById(R.id.btn_confirm);

    }

    private void initContent() {
        ll_content.removeAllViews();

        // Each row is inflated with attachToRoot false and added explicitly, in the order goods
        // card, quantity row, total; the address row is later inserted ahead of them at index 0.
        View view = LayoutInflater.from(this).inflate(R.layout.item_score_confirm_good, ll_content, false);
        tv_good_name = view.findViewById(R.id.tv_good_name);
        tv_good_name.setText(goods_name.trim());
        iv_good_img = view.findViewById(R.id.iv_good_img);
        Glide.with(this).load(goods_image).apply(GlideOptions._options).into(iv_good_img);
        tv_score = view.findViewById(R.id.tv_score);
        tv_score.setText(score);
        ll_content.addView(view);

        View view2 = LayoutInflater.from(this).inflate(R.layout.item_score_confirm_good_number, ll_content, false);
        btn_add = view2.findViewById(R.id.btn_add);
        btn_min = view2.findViewById(R.id.btn_min);
        tv_number = view2.findViewById(R.id.tv_number);
        tv_number.setText(goods_number);
        ll_content.addView(view2);

        View view3 = LayoutInflater.from(this).inflate(R.layout.item_score_confirm_pay_number, ll_content, false);
        tv_sum = view3.findViewById(R.id.tv_sum);
        // tv_sum is the base that the quantity buttons read back from, so it must always hold a
        // plain integer string.
        tv_sum.setText(Integer.parseInt(score) * Integer.parseInt(goods_number) + "");
        tv_sum_all.setText(tv_sum.getText());
        ll_content.addView(view3);

        // Listeners are bound here rather than in onCreate because btn_add and btn_min are
        // recreated on every resume.
        initListener();
    }

    public void initAddress(boolean hasAddress) {
        if (hasAddress) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_score_confirm_hasaddress, ll_content, false);
            tv_consignee = view.findViewById(R.id.tv_consignee);
            tv_address = view.findViewById(R.id.tv_address);
            tv_phone = view.findViewById(R.id.tv_phone);
            // Index 0 places the address block above the goods card.
            ll_content.addView(view, 0);

            // The server default fills the fields first; the check below then overrides them with
            // the user's stored receiver, address and phone when all three are non-null.
            if (scoreDefaultAddressBean.obj != null) {
                tv_consignee.setText(scoreDefaultAddressBean.obj.receiver);
                tv_address.setText(scoreDefaultAddressBean.obj.recv_area + scoreDefaultAddressBean.obj.recv_addr);
                tv_phone.setText(scoreDefaultAddressBean.obj.recv_tel);
            }

            // Both branches open the chooser with startActivity rather than for a result; when
            // this screen resumes, onResume reads CommonUtil.userInfo again and redraws the
            // address.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ScoreConfirmOrderActivity.this, ScoreAddressChooseActivity.class);
                    startActivity(intent);
                }
            });

            //设置门户的地址基本信息
            if (CommonUtil.userInfo.default_receiver != null && CommonUtil.userInfo.default_address != null && CommonUtil.userInfo.default_phone != null && tv_consignee != null && tv_address != null) {
                tv_consignee.setText(CommonUtil.userInfo.default_receiver);
                tv_address.setText(CommonUtil.userInfo.default_address);
                tv_phone.setText(CommonUtil.userInfo.default_phone);
            }
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.item_score_confirm_noaddress, ll_content, false);
            ll_content.addView(view, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ScoreConfirmOrderActivity.this, ScoreAddressChooseActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_min.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields, so the fields must point at the
        // currently attached buttons.
        if (v == ll_back) {
            //返回
            finish();
        } else if (v == btn_add) {
            //增加
            int number = Integer.parseInt(tv_number.getText().toString()) + 1;
            // Count and total are read back from the views and shifted by one item's points: with
            // score 50, going from 2 to 3 items raises the total from 100 to 150.
            tv_number.setText(number + "");
            int sum = Integer.parseInt(tv_sum.getText().toString()) + Integer.parseInt(score);
            tv_sum.setText(sum + "");
            tv_sum_all.setText(sum + "");
        } else if (v == btn_min) {
            //减少
            int number = Integer.parseInt(tv_number.getText().toString());
            //最小为1
            if (number <= 1) {
                return;
            }
            number = number - 1;
            tv_number.setText(number + "");
            // Subtracts one item's points, for example 3 items at 50 go from 150 to 100.
            int sum = Integer.parseInt(tv_sum.getText().toString()) - Integer.parseInt(score);
            tv_sum.setText(sum + "");
            tv_sum_all.setText(sum + "");
        } else if (v == btn_confirm) {
            //确认提交
            if (CommonUtil.userInfo.default_address_id == null
                    && (scoreDefaultAddressBean == null || scoreDefaultAddressBean.obj == null)) {
                // Uses the same condition as hasAddress in onResume, plus a null check on the bean
                // because the default-address request may not have finished or may have failed.
                Toast.makeText(this, "请选择一个地址", Toast.LENGTH_SHORT).show();
            } else {
                // The address shown: the one chosen in the chooser, else the default one.
                final String recv_addr_id = CommonUtil.userInfo.default_address_id != null ? CommonUtil.userInfo.default_address_id : scoreDefaultAddressBean.obj.id + "";
                // Both values are captured on the UI thread before the pool task reads them.
                final String out_cnt = tv_number.getText().toString();
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("user_id", CommonUtil.userInfo.un_id);
                        jsonObject.addProperty("goods_id", id);
                        jsonObject.addProperty("out_cnt", out_cnt);
                        jsonObject.addProperty("recv_addr_id", recv_addr_id);
                        try {
                            // The order object is appended as the scObj query parameter, and the
                            // server's verdict is read from msg.success.
                            final JSONObject msgObject = new JSONObject(NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/addExchangeOrder?scObj=" + jsonObject.toString(), "")).getJSONObject("msg");
                            if (msgObject.getBoolean("success")) {
                                // On success the screen closes without a toast; finish is called
                                // directly from the pool thread.
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // optString yields an empty string when the server sends
                                        // no message.
                                        Toast.makeText(ScoreConfirmOrderActivity.this, msgObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScoreConfirmOrderActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
