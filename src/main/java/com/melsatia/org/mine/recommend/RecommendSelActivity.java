/*
 * Lets the user pick either a recommendation type from four fixed entries (sel_type 1) or an
 * administrative area, drilling down from province (2) to city (3) to area (4), all in one list
 * view. The starting level comes from the sel_type extra. Later levels arrive as a "prov_param"
 * broadcast carrying the new level, a code and a name, and back steps up one level until it closes
 * the screen at level 1 or 2. Each area load runs on a pool thread and is numbered, and
 * recommendHandler shows only the newest result.
 */
package com.melsatia.org.mine.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.model.RecommendCityInfo;
import com.melsatia.org.util.model.RecommendTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendSelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView recommend_sel_back;
    private TextView recommend_sel_title;

    private RecyclerView recommend_sel_recyclerview;

    /**
     * Current level: 1 type list, 2 provinces, 3 cities, 4 areas. Broadcasts and back change it,
     * and find_prov_list reads it to choose the URL and the fields to fill.
     */
    private int sel_type = 0;

    private List<Object> listType = new ArrayList<>();
    private List<Object> listCity = new ArrayList<>();
    /**
     * Raised by each find_prov_list call; replies carrying an older number are ignored.
     */
    private int loadSeq = 0;

    private RecommendCityInfo tempInfo = new RecommendCityInfo();

    private String title;
    private String type_id;
    private String type_title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chip_sel);

        initBundle();
        initView();
        setViewClick();
        regBr();

        // Only levels 1 and 2 start a load; when the extra is missing, sel_type is 0 and nothing
        // is fetched.
        if (sel_type == 1) {
            title = "选择类型";
            find_type_list();
        } else if (sel_type == 2) {
            title = "选择省份";
            find_prov_list();
            // Clears the shared selection whose prov_id and city_id later levels use as
            // parentCode.
            CommonUtil.cityInfo = new RecommendCityInfo();
        }

        recommend_sel_title.setText(title);
    }

    private void initBundle() {
        Intent intent = getIntent();
        sel_type = intent.getIntExtra("sel_type", 0);
    }

    private void initView() {
        recommend_sel_back = (ImageView) findViewById(R.id.chip_sel_back);
        recommend_sel_title = (TextView) findViewById(R.id.chip_sel_title);

        recommend_sel_recyclerview = (RecyclerView) findViewById(R.id.chip_sel_recyclerview);
        recommend_sel_recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setViewClick() {
        recommend_sel_back.setOnClickListener(this);
    }
    private String city_code = null;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chip_sel_back:
                // Same steps as onBackPressed: levels 1 and 2 close the screen, while 3 and 4 go
                // up one level and reload it.
                if (sel_type == 1) {
                    finish();
                }  else if (sel_type == 2) {
                    finish();
                } else if (sel_type == 3) {
                    recommend_sel_title.setText("选择省");
                    sel_type = 2;
                    find_prov_list();
                } else if (sel_type == 4) {
                    sel_type = 3;
                    recommend_sel_title.setText(CommonUtil.cityInfo.prov_name);
                    find_prov_list();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Replaces listCity, numbers the load and fetches the children for the current level: no
     * parentCode at level 2, the stored province at 3, the stored city at 4. Each element's code
     * and name go into the id and name fields of that level. On success the list is sent with its
     * number in arg1. On any failure only a stack trace is printed, and the current adapter stays
     * on screen.
     */
    private void find_prov_list() {
        listCity = new ArrayList<>();
        final int seq = ++loadSeq;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String req_url = "";
                // sel_type is read when the task runs, not when it was queued.
                if (sel_type == 2) {
                    req_url = NetWorkUtils.req_url + "api/user/selectAdminAreaByParentCode";
                } else if (sel_type == 3) {
                    req_url = NetWorkUtils.req_url + "api/user/selectAdminAreaByParentCode?parentCode=" + CommonUtil.cityInfo.prov_id;
                } else if (sel_type == 4) {
                    req_url = NetWorkUtils.req_url + "api/user/selectAdminAreaByParentCode?parentCode=" + CommonUtil.cityInfo.city_id;
                }

                try {
                    String response = NetWorkUtils.request(req_url, "");
                    final List<Object> result = new ArrayList<>();

                    JSONArray arryResponse =new JSONObject(response).getJSONObject("msg").getJSONArray("obj");
                    for (int i = 0; i < arryResponse.length(); i++)  {
                        JSONObject childObject = arryResponse.getJSONObject(i);
                        RecommendCityInfo cityInfo = new RecommendCityInfo();

                        if (sel_type == 2) {
                            cityInfo.prov_id = childObject.getString("code");
                            cityInfo.prov_name = childObject.getString("name");
                        } else if (sel_type == 3) {
                            cityInfo.city_id = childObject.getString("code");
                            cityInfo.city_name = childObject.getString("name");
                        } else if (sel_type == 4) {
                            cityInfo.area_id = childObject.getString("code");
                            cityInfo.area_name = childObject.getString("name");
                        }

                        result.add(cityInfo);
                    }
                    // Example: if a back press starts load 6 while load 5 is still running, load
                    // 5's reply reaches the handler with arg1 5, finds loadSeq 6 and is dropped.
                    recommendHandler.obtainMessage(0, seq, 0, result).sendToTarget();

                    Log.e("response", response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the four type entries on a pool thread and appends them to listType, then sends a
     * message with no obj, which the handler renders without the sequence check.
     */
    private void find_type_list() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                RecommendTypeInfo recommendTypeInfo1 = new RecommendTypeInfo();
                recommendTypeInfo1.id = "k";
                recommendTypeInfo1.name = "幼儿园";
                RecommendTypeInfo recommendTypeInfo2 = new RecommendTypeInfo();
                recommendTypeInfo2.id = "u";
                recommendTypeInfo2.name = "个人代理";
                RecommendTypeInfo recommendTypeInfo3 = new RecommendTypeInfo();
                recommendTypeInfo3.id = "e";
                recommendTypeInfo3.name = "企业代理";
                RecommendTypeInfo recommendTypeInfo4 = new RecommendTypeInfo();
                recommendTypeInfo4.id = "g";
                recommendTypeInfo4.name = "普通用户";

                listType.add(recommendTypeInfo1);
                listType.add(recommendTypeInfo2);
                listType.add(recommendTypeInfo3);
                listType.add(recommendTypeInfo4);

                recommendHandler.sendEmptyMessage(0);
            }

        });
    }
    /**
     * Every message from the latest load replaces the adapter, so the list is rebuilt and scrolls
     * back to the top.
     */
    private Handler recommendHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only area results carry an obj, so the sequence check applies to them alone; the
            // type message passes straight through.
            if (msg.obj != null) {
                if (msg.arg1 != loadSeq) {
                    return;
                }
                listCity = (List<Object>) msg.obj;
            }
            if (sel_type == 1) {
                recommend_sel_recyclerview.setAdapter(new RecommendSelAdapter(RecommendSelActivity.this, listType, sel_type, R.layout.chip_sel_list_item, sel_type));
            } else if (sel_type == 2 || sel_type == 3 || sel_type == 4) {
                recommend_sel_recyclerview.setAdapter(new RecommendSelAdapter(RecommendSelActivity.this, listCity, sel_type, R.layout.chip_sel_list_item, sel_type));
            }

        }
    };
    private void regBr() {
        IntentFilter intentFilter = new IntentFilter("prov_param");
        registerReceiver(broadcastReceiver, intentFilter);
    }
    /**
     * Moves to the level named in the broadcast. sel_type is stored for any value, but only 3 and
     * 4 set the title to the sent name and load that level.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            sel_type = intent.getIntExtra("sel_type", 0);
            city_code = intent.getStringExtra("id");
            title = intent.getStringExtra("name");

            if (sel_type == 3) {
                recommend_sel_title.setText(title);
                find_prov_list();
            } else if (sel_type == 4) {
                recommend_sel_title.setText(title);
                find_prov_list();
            }

        }

    };
    @Override
    protected void onDestroy() {
        // Pairs with regBr in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        if (sel_type == 1) {
            finish();
        }  else if (sel_type == 2) {
            finish();
        } else if (sel_type == 3) {
            recommend_sel_title.setText("选择省");
            sel_type = 2;
            find_prov_list();
        } else if (sel_type == 4) {
            sel_type = 3;
            recommend_sel_title.setText(CommonUtil.cityInfo.prov_name);
            find_prov_list();
        }

    }
}
