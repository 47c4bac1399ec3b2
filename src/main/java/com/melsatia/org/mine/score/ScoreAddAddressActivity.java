/*
 * Adds a new shipping address, or edits one passed in as the addressbean extra, by sending it to
 * the addRecvAddr endpoint on a worker thread and closing when the request returns. The area comes
 * from a three-level province, city and district picker whose lists are fetched from the server
 * level by level each time it opens. The names met during that fetch are mapped to their codes in
 * areaCodes, so searchCityCode can turn the picked names into the area_code that save sends. Text
 * watchers on all five inputs keep the save button disabled until each one is non-blank.
 */
package com.melsatia.org.mine.score;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.JsonObject;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.bean.ScoreAddressListBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.widget.SwitchView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScoreAddAddressActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="ScoreAddAddressActivity";
    private LinearLayout ll_back;
    private TextView tv_title;
    EditText et_consignee;//增加收货人
    EditText et_phone;//增加电话
    EditText et_address;//增加新的地址
    EditText et_zip_code;//增加邮编
    Button btn_save;//保存按钮
    private SwitchView sv_default_address;//设置默认地址
    private String province;
    private String city;
    private String district;
    private String code;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String areaCode;//地址编码
    /**
     * Keys are the names joined with no separator: for province P, city C and district D the keys
     * are "P", "PC" and "PCD". It is concurrent because the picker loader fills it on a pool
     * thread while searchCityCode reads it on the UI thread.
     */
    private Map<String, String> areaCodes = new ConcurrentHashMap<>();//地区名(省、省市、省市区)对应的编码

    TextView tv_area;//地区选择
    ImageView iv_rightarrow_area;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_add_address);
        initView();
        initListener();
        // Must run after initListener: the setText calls that prefill an edit fire the text
        // watchers, which then enable the save button for a complete address.
        initBundle();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        et_consignee = (EditText)findViewById(R.id.et_consignee);
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_zip_code = (EditText)findViewById(R.id.et_zip_code);
        tv_area = (TextView)findViewById(R.id.tv_area);
        iv_rightarrow_area = (ImageView)findViewById(R.id.iv_rightarrow_area);
        et_address = (EditText)findViewById(R.id.et_address);
        btn_save = (Button)findViewById(R.id.btn_save);
        sv_default_address = (SwitchView)findViewById(R.id.sv_default_address);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
    }

    private void initBundle() {

        final ScoreAddressListBean.ObjBean.ListBean addressbean = (ScoreAddressListBean.ObjBean.ListBean) getIntent().getSerializableExtra("addressbean");
        // Without the extra nothing is prefilled, the title stays as the layout left it and save
        // adds a new address.
        if(addressbean!=null) {
            // The area code comes from the bean and is sent on save unless another area is picked.
            // The area text shown in tv_area is never sent.
            areaCode = addressbean.area_code;
            et_consignee.setText(addressbean.receiver);
            et_phone.setText(addressbean.recv_tel);
            et_zip_code.setText(addressbean.zip_code);
            et_address.setText(addressbean.recv_addr);
            tv_area.setText(addressbean.recv_area);
            // Any value other than 1 leaves the switch as the layout set it.
            if(addressbean.is_default == 1){
                sv_default_address.setState(true);
            }
            tv_title.setText("编辑收货地址");
        }

        //保存地址信息
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs on a pool thread and reads the view texts and switch state from
                // there. finish() is reached only if request() returns without throwing; a failure
                // is only logged, and the screen stays open with no message.
                CcThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String url = NetWorkUtils.req_url+"api/goods/addRecvAddr";

                        JsonObject jsonObject = new JsonObject();
                        // The same addRecvAddr endpoint also serves deletes (status "d" in
                        // ScoreAddressChooseActivity), and the id names the record being edited;
                        // a new address goes without one.
                        if (addressbean != null) jsonObject.addProperty("id",addressbean.id);
                        jsonObject.addProperty("user_id",CommonUtil.userInfo.un_id);
                        jsonObject.addProperty("receiver",et_consignee.getText().toString().trim());
                        // This is null if an add is saved without picking an area, or if the
                        // picked names were not found in areaCodes.
                        jsonObject.addProperty("area_code",areaCode);
                        jsonObject.addProperty("recv_addr",et_address.getText().toString().trim());
                        jsonObject.addProperty("zip_code",et_zip_code.getText().toString().trim());
                        jsonObject.addProperty("recv_tel",et_phone.getText().toString().trim());
                        // 开关状态决定是否设为默认地址
                        switch(sv_default_address.getState()){
                            case 1:
                                jsonObject.addProperty("is_default",0);
                                break;
                            case 4:
                                jsonObject.addProperty("is_default",1);
                                break;
                        }

                        // The whole JSON object is percent-encoded into the URL as the raObj query
                        // parameter, with an empty second argument to request().
                        String s1 = url + "?raObj=" + Uri.encode(jsonObject.toString());
                        Log.i(TAG,s1);
                        try {
                            String json2 = NetWorkUtils.request(s1, "");
                            Log.i(TAG,json2);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });


    }

    private void initListener() {

        et_consignee.addTextChangedListener(new MyTextWatcher());
        et_phone.addTextChangedListener(new MyTextWatcher());
        et_zip_code.addTextChangedListener(new MyTextWatcher());
        et_address.addTextChangedListener(new MyTextWatcher());
        tv_area.addTextChangedListener(new MyTextWatcher());
        // Both the area text and its arrow open the picker through onClick below.
        tv_area.setOnClickListener(this);
        iv_rightarrow_area.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        // initBundle runs after this and sets its own save listener, which replaces this one, so
        // onClick never receives btn_save.
        btn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == ll_back) {
            finish();
        } else if (v == tv_area || v == iv_rightarrow_area) {
            //地区选择: 省、市、区三级联动
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final List<String> provinces = new ArrayList<>();
                    final List<List<String>> cities = new ArrayList<>();
                    final List<List<List<String>>> districts = new ArrayList<>();
                    try {
                        // Any failing request or missing JSON key ends the whole load in the catch
                        // below, so the picker appears only when every level has loaded.
                        JSONArray ps = areas(null);
                        for (int i = 0; i < ps.length(); i++) {
                            String p = ps.getJSONObject(i).getString("name");
                            areaCodes.put(p, ps.getJSONObject(i).getString("code"));
                            List<String> cs = new ArrayList<>();
                            List<List<String>> ds = new ArrayList<>();
                            // Children are fetched with the code stored just before, so the map
                            // entry must be written before this lookup.
                            JSONArray ca = areas(areaCodes.get(p));
                            for (int j = 0; j < ca.length(); j++) {
                                String c = ca.getJSONObject(j).getString("name");
                                areaCodes.put(p + c, ca.getJSONObject(j).getString("code"));
                                List<String> d = new ArrayList<>();
                                JSONArray da = areas(areaCodes.get(p + c));
                                for (int k = 0; k < da.length(); k++) {
                                    d.add(da.getJSONObject(k).getString("name"));
                                    areaCodes.put(p + c + d.get(k), da.getJSONObject(k).getString("code"));
                                }
                                cs.add(c);
                                ds.add(d);
                            }
                            // The three lists stay index-aligned: cities.get(i) holds the cities
                            // of provinces.get(i), and districts.get(i).get(j) holds the districts
                            // of that province's j-th city.
                            provinces.add(p);
                            cities.add(cs);
                            districts.add(ds);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OptionsPickerView<String> picker = new OptionsPickerView.Builder(ScoreAddAddressActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        // The picker's three indices are resolved through those
                                        // aligned lists; for example (2, 0, 5) gives the third
                                        // province, its first city and that city's sixth district.
                                        province = provinces.get(options1);
                                        city = cities.get(options1).get(options2);
                                        district = districts.get(options1).get(options2).get(options3);
                                        // The text watcher also sees this change, so picking an
                                        // area can enable save.
                                        tv_area.setText(province + city + district);
                                        searchCityCode(province, city, district);
                                    }
                                }).build();
                                picker.setPicker(provinces, cities, districts);
                                picker.show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ScoreAddAddressActivity.this, "地区加载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 下级地区(code, name); 不带编码时为省
     */
    private JSONArray areas(String parentCode) throws Exception {
        // With no parent code the query string is left off, which asks for the top level; a child
        // level is fetched by appending the parent's code.
        String url = NetWorkUtils.req_url + "api/user/selectAdminAreaByParentCode" + (parentCode == null ? "" : "?parentCode=" + parentCode);
        // The response must be a JSON object whose msg object holds the obj array; the caller
        // reads name and code from each element.
        return new JSONObject(NetWorkUtils.request(url, "")).getJSONObject("msg").getJSONArray("obj");
    }

    public void searchCityCode(final String province, final String city, final String district) {
        // The province and city codes are looked up too, but only the district code becomes
        // areaCode, the one value save sends. A name combination missing from the map gives null.
        provinceCode = areaCodes.get(province);
        cityCode = areaCodes.get(province + city);
        districtCode = areaCodes.get(province + city + district);
        areaCode = districtCode;
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every field is checked, not just the one that changed, so the button is enabled only
            // when all five are non-blank after trimming.
            if (s == "" || et_phone.getText().toString().trim().equals("") || et_zip_code.getText().toString().trim().equals("") ||
                    tv_area.getText().toString().trim().equals("") || et_address.getText().toString().trim().equals("") ||
                    et_consignee.getText().toString().trim().equals("")){
                btn_save.setBackground(getResources().getDrawable(R.drawable.shape_btn_addaddress_background));
                btn_save.setEnabled(false);
            }else{
                btn_save.setBackground(getResources().getDrawable(R.drawable.select_reset_pass));
                btn_save.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
