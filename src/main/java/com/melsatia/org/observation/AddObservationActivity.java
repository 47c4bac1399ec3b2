/*
 * Builds a new observation case from a form: the user picks a term, week, class, areas and
 * children, types a title and content, and submits. Term and area lists load from the server when
 * the screen opens, and choosing a term reloads the week and class lists for that term. One
 * right-hand drawer hosts all four pick lists, and onClick shows just one of them before opening
 * it. The chosen term, week and class are carried as the tag and text of their TextViews, which
 * the submit request reads back. Children come from a separate picker screen and return through
 * onActivityResult.
 */
package com.melsatia.org.observation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.adapter.ObservationChooseAreaAdapter;
import com.melsatia.org.observation.adapter.ObservationChooseClassAdapter;
import com.melsatia.org.observation.adapter.ObservationChooseTermAdapter;
import com.melsatia.org.observation.adapter.ObservationChooseWeekAdapter;
import com.melsatia.org.observation.adapter.ObservationChosenAreaAdapter;
import com.melsatia.org.observation.adapter.ObservationChosenChildAdapter;
import com.melsatia.org.observation.bean.ObservationAreaBean;
import com.melsatia.org.observation.bean.ObservationChildBean;
import com.melsatia.org.observation.bean.ObservationClassBean;
import com.melsatia.org.observation.bean.ObservationTermBean;
import com.melsatia.org.observation.bean.ObservationWeekBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.L;
import com.melsatia.org.util.dialog.MessageDialog;

import hzkj.hzkj_data_library.base.network.http.HttpRequestContextKt;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every row and button registered in initView, so all taps meet in
 * the one switch in onClick.
 */
public class AddObservationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddObservationActivity";
    private LinearLayout ll_back;
    //提交按钮
    private RelativeLayout btn_confirm_1, btn_confirm_2;
    //初始化选择菜单
    private RelativeLayout rl_choose_term, rl_choose_week, rl_choose_class, rl_choose_area, rl_choose_child,
            rl_title, rl_content;
    private TextView tv_choose_term, tv_choose_week, tv_choose_class, tv_choose_area, tv_choose_child;
    private RecyclerView rv_choose_term, rv_choose_week, rv_choose_class, rv_choose_area;
    private RecyclerView rv_chosen_area, rv_chosen_child;
    //已选区域适配器
    private ObservationChosenAreaAdapter observationChosenAreaAdapter;
    //学期适配器
    private ObservationChooseTermAdapter observationChooseTermAdapter;
    //学期实体类
    private ObservationTermBean observationTermBean;

    //周次适配器
    private ObservationChooseWeekAdapter observationChooseWeekAdapter;
    //周次实体类
    private ObservationWeekBean observationWeekBean;

    //班级适配器
    private ObservationChooseClassAdapter observationChooseClassAdapter;
    //班级实体类
    private ObservationClassBean observationClassBean;

    //区域实体类
    private ObservationAreaBean observationAreaBean;
    //选择区域适配器
    private ObservationChooseAreaAdapter observationChooseAreaAdapter;

    //跳转选择幼儿回跳判别码
    private static final int REQUEST_SELECT_CHILD = 100;

    //已选幼儿，用来传回去选择界面
    List<ObservationChildBean.MsgBean.ObjBean> chosenList;

    /**
     * Holds both the form and the right-hand menu; every pick list opens and closes through this
     * one drawer.
     */
    private DrawerLayout drawer;

    private RelativeLayout id_right_menu;//右侧菜单布局
    private Button btn_confirm_choose;
    /**
     * Header of the right-hand menu; onClick retitles it to name the list now showing.
     */
    private TextView tv_choose;
    /**
     * Kept between back presses so MessageDialog.getIns receives the previous instance.
     */
    private MessageDialog messageDialog;

    //已选幼儿适配器
    private ObservationChosenChildAdapter observationChosenChildAdapter;

    private EditText et_title, et_content;//标题，内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_observation);
        // initView must run before initData, because the network callbacks started there write
        // into the RecyclerViews and TextViews that initView looks up.
        initView();
        initData();
    }

    /**
     * Only looks up views and wires their clicks to this activity; it starts no requests.
     */
    private void initView() {
        //提交按钮与返回
        btn_confirm_1 = findViewById(R.id.btn_confirm_1);
        btn_confirm_1.setOnClickListener(this);
        btn_confirm_2 = findViewById(R.id.btn_confirm_2);
        btn_confirm_2.setOnClickListener(this);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        //选择学期
        tv_choose_term = findViewById(R.id.tv_choose_term);
        rl_choose_term = findViewById(R.id.rl_choose_term);
        rl_choose_term.setOnClickListener(this);
        //选择周次、班级、区域
        tv_choose_week = findViewById(R.id.tv_choose_week);
        rl_choose_week = findViewById(R.id.rl_choose_week);
        rl_choose_week.setOnClickListener(this);
        tv_choose_class = findViewById(R.id.tv_choose_class);
        rl_choose_class = findViewById(R.id.rl_choose_class);
        rl_choose_class.setOnClickListener(this);
        tv_choose_area = findViewById(R.id.tv_choose_area);
        rl_choose_area = findViewById(R.id.rl_choose_area);
        rl_choose_area.setOnClickListener(this);
        rv_chosen_area = findViewById(R.id.rv_chosen_area);
        //初始化已选幼儿
        tv_choose_child = findViewById(R.id.tv_choose_child);
        rl_choose_child = findViewById(R.id.rl_choose_child);
        rl_choose_child.setOnClickListener(this);
        rv_chosen_child = findViewById(R.id.rv_chosen_child);
        //初始化标题和内容
        rl_title = findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        rl_content = findViewById(R.id.rl_content);
        rl_content.setOnClickListener(this);
        //右侧布局，添加学期、班级、区域、周次的容器
        rv_choose_term = findViewById(R.id.rv_choose_term);
        rv_choose_week = findViewById(R.id.rv_choose_week);
        rv_choose_class = findViewById(R.id.rv_choose_class);
        rv_choose_area = findViewById(R.id.rv_choose_area);

        //右侧菜单布局
        id_right_menu = findViewById(R.id.id_right_menu);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        //滑动冲突修复
        rv_chosen_child.setNestedScrollingEnabled(false);
        rv_chosen_area.setNestedScrollingEnabled(false);

        //头布局：箭头和选择什么
        tv_choose = (TextView) findViewById(R.id.tv_choose);

        //右侧抽屉使用默认锁定模式
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, Gravity.RIGHT);

        //右侧侧滑菜单监听
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerView.setClickable(true);//设置单击内容设置为true，不然会出现右侧菜单侧滑后主内容区域也会触发。
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        //确定筛选按钮
        btn_confirm_choose = (Button) findViewById(R.id.btn_confirm_choose);
        // The shared confirm button is made visible only for the area list, and it is handed to
        // the area adapter when that adapter is built and again each time the area list opens.
        btn_confirm_choose.setOnClickListener(this);

        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
    }

    /**
     * Only terms and areas load at start; weeks and classes wait for a term because their requests
     * send its id.
     */
    private void initData() {
        initTerm();
        initArea();
    }

    //#######################################################################学期模块开始
    private void initTerm() {
        // The request runs on a pool thread, and only the parsing and adapter setup move to the UI
        // thread. Any exception from the request is printed, and the term list then shows nothing.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    // userId and branch_id are read from static fields of CommonUtil at the moment
                    // the request runs.
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectTerms", paramContainer);
                    AddObservationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            observationTermBean = new Gson().fromJson(_response, ObservationTermBean.class);
                            // Passing drawer and tv_choose_term gives the adapter direct access to
                            // the drawer and the term row.
                            observationChooseTermAdapter = new ObservationChooseTermAdapter(AddObservationActivity.this, observationTermBean, drawer, tv_choose_term);
                            // The weeks and classes are the chosen term's.
                            observationChooseTermAdapter.setOnItemClickListener(new ObservationChooseTermAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick() {
                                    // Both reloads read tv_choose_term's tag as it stands when
                                    // they are called, and each first blanks its own row.
                                    initWeek();
                                    initClass();
                                }
                            });
                            rv_choose_term.setLayoutManager(new LinearLayoutManager(AddObservationActivity.this));
                            // The term list is attached only once the reply is in; until then,
                            // opening the term drawer shows an empty list.
                            rv_choose_term.setAdapter(observationChooseTermAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //#######################################################################学期模块结束


    //#######################################################################区域模块开始

    private void initArea() {
        // Follows the same background-then-UI pattern as initTerm, against the area endpoint, and
        // needs no term id.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectCaseClass", paramContainer);
                    AddObservationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            observationAreaBean = new Gson().fromJson(_response, ObservationAreaBean.class);
                            // Unlike the term adapter, this one is given the confirm button
                            // instead of the drawer, so the drawer for an area pick is closed in
                            // the confirm listener below.
                            observationChooseAreaAdapter = new ObservationChooseAreaAdapter(AddObservationActivity.this, observationAreaBean, btn_confirm_choose);
                            // The areas confirmed are shown under the area row, and they are what the case sends.
                            observationChooseAreaAdapter.setOnConfirmListener(new ObservationChooseAreaAdapter.OnConfirmListener() {
                                @Override
                                public void onConfirmClick(List<ObservationAreaBean.MsgBean.ObjBean> selected) {
                                    // The selection is copied into a new list, so the chosen-area
                                    // adapter does not share the list passed in. Each confirm
                                    // replaces the adapter, so the chosen set is the last one
                                    // confirmed, not a merge with earlier picks.
                                    observationChosenAreaAdapter = new ObservationChosenAreaAdapter(AddObservationActivity.this, new ArrayList<>(selected));
                                    // Lays out three chosen areas per row.
                                    rv_chosen_area.setLayoutManager(new GridLayoutManager(AddObservationActivity.this, 3));
                                    rv_chosen_area.setAdapter(observationChosenAreaAdapter);
                                    // Closing the drawer here is what ends an area pick.
                                    drawer.closeDrawer(Gravity.RIGHT);
                                }
                            });
                            rv_choose_area.setLayoutManager(new LinearLayoutManager(AddObservationActivity.this));
                            rv_choose_area.setAdapter(observationChooseAreaAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //#######################################################################区域模块结束

    private void initClass() {
        // Blanking the tag and text first means a class from an earlier term cannot linger; until
        // a new one is picked, addObservationCase sees empty text and asks for a class.
        tv_choose_class.setTag("");
        tv_choose_class.setText("");

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    // toString on the tag throws if no term tag has been set; the catch prints the
                    // error and no class list loads.
                    paramContainer.put("termId", tv_choose_term.getTag().toString());
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectClasses", paramContainer);
                    AddObservationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh adapter replaces the earlier term's class list.
                            observationClassBean = new Gson().fromJson(_response, ObservationClassBean.class);
                            observationChooseClassAdapter = new ObservationChooseClassAdapter(AddObservationActivity.this, observationClassBean, drawer, tv_choose_class);
                            rv_choose_class.setLayoutManager(new LinearLayoutManager(AddObservationActivity.this));
                            rv_choose_class.setAdapter(observationChooseClassAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initWeek() {
        // Same reset as in initClass, applied to the week row.
        tv_choose_week.setTag("");
        tv_choose_week.setText("");

        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    paramContainer.put("termId", tv_choose_term.getTag().toString());
                    // The reply is turned into a String here, on the pool thread, and parsed on
                    // the UI thread below.
                    String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectWeeks",
                            paramContainer
                    ).toString();
                    AddObservationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            observationWeekBean = gson.fromJson(_response, ObservationWeekBean.class);
                            // Like the term and class adapters, this one gets the drawer and its
                            // own row TextView.
                            observationChooseWeekAdapter = new ObservationChooseWeekAdapter(AddObservationActivity.this, observationWeekBean, drawer, tv_choose_week);
                            rv_choose_week.setLayoutManager(new LinearLayoutManager(AddObservationActivity.this));
                            rv_choose_week.setAdapter(observationChooseWeekAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //重置右侧菜单状态
    private void resetRightMenu() {
        // Hides all four lists and the confirm button, so the drawer shows only what the next
        // onClick branch turns back on.
        rv_choose_term.setVisibility(View.GONE);
        rv_choose_week.setVisibility(View.GONE);
        rv_choose_class.setVisibility(View.GONE);
        rv_choose_area.setVisibility(View.GONE);
        btn_confirm_choose.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each choose row resets the drawer, shows its own list, opens the drawer from the right
        // and sets the header.
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.rl_choose_term:
                resetRightMenu();
                rv_choose_term.setVisibility(View.VISIBLE);
                drawer.openDrawer(Gravity.RIGHT);
                tv_choose.setText("选择学期");
                break;
            case R.id.rl_choose_week:
                resetRightMenu();
                rv_choose_week.setVisibility(View.VISIBLE);
                drawer.openDrawer(Gravity.RIGHT);
                tv_choose.setText("选择周次");
                break;
            case R.id.rl_choose_class:
                resetRightMenu();
                rv_choose_class.setVisibility(View.VISIBLE);
                drawer.openDrawer(Gravity.RIGHT);
                tv_choose.setText("选择班级");
                break;
            case R.id.rl_choose_area:
                resetRightMenu();
                rv_choose_area.setVisibility(View.VISIBLE);
                drawer.openDrawer(Gravity.RIGHT);
                tv_choose.setText("选择区域");
                // Only the area list shows the confirm button, since its selection arrives as a
                // list in onConfirmClick.
                btn_confirm_choose.setVisibility(View.VISIBLE);
                // The area adapter exists only once the area request has returned, so it is
                // handed the confirm button only when it is there.
                if (observationChooseAreaAdapter != null) {
                    observationChooseAreaAdapter.setButton(btn_confirm_choose);
                }
                break;
            case R.id.btn_confirm_2:
                // The two submit buttons differ only in the status string sent with the case,
                // passed unchanged as "Pu" or "Dr".
                addObservationCase("Pu");
                break;
            case R.id.btn_confirm_1:
                addObservationCase("Dr");
                break;
            case R.id.rl_choose_child:
                // The child picker needs both ids, so a null tag on either row stops here with a
                // toast and no screen opens.
                if (tv_choose_term.getTag() == null) {
                    Toast.makeText(this, "请选择学期", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (tv_choose_class.getTag() == null) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(AddObservationActivity.this, ObservationSelectChildActivity.class);
                // The children already chosen are sent along so the picker can start from them;
                // before the first return, chosenList is null.
                intent.putExtra("chosenList", (Serializable) chosenList);
                intent.putExtra("term_id", tv_choose_term.getTag().toString());
                intent.putExtra("class_id", tv_choose_class.getTag().toString());
                // The picked list comes back in onActivityResult under REQUEST_SELECT_CHILD.
                startActivityForResult(intent, REQUEST_SELECT_CHILD);
                break;
        }
    }

    //校验观察案例填写内容，status为案例状态
    private void addObservationCase(final String status) {
        // The checks run in this order and stop at the first gap, each with its own toast: week,
        // term, class, areas, children, title, content. Week, term and class are judged by the
        // text of their rows; areas and children by the data of their chosen adapters.
        if (tv_choose_week.getText().toString().equals("")) {
            Toast.makeText(this, "请选择周次", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tv_choose_term.getText().toString().equals("")) {
            Toast.makeText(this, "请选择学期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tv_choose_class.getText().toString().equals("")) {
            Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (observationChosenAreaAdapter == null || observationChosenAreaAdapter.data == null || observationChosenAreaAdapter.data.size() == 0) {
            Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
            return;
        }
        if (observationChosenChildAdapter == null || observationChosenChildAdapter.data == null || observationChosenChildAdapter.data.size() == 0) {
            Toast.makeText(this, "请选择幼儿", Toast.LENGTH_SHORT).show();
            return;
        }
        // Title and content are trimmed, so input of only spaces counts as empty, and the trimmed
        // text is what gets sent.
        if (et_title.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (et_content.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The areas and children go as lists of their ids.
        final JsonArray areas = new JsonArray(), children = new JsonArray();
        // Ids are added in adapter order; for example, two chosen areas give a two-element array
        // of their ids, which toString later sends as JSON text.
        for (ObservationAreaBean.MsgBean.ObjBean area : observationChosenAreaAdapter.data) {
            areas.add(area.id);
        }
        for (ObservationChildBean.MsgBean.ObjBean child : observationChosenChildAdapter.data) {
            children.add(child.id);
        }
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("user_id", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    // Term, week and class go as their rows' tags. toString throws on a null tag,
                    // and that lands in the catch below with the failure toast.
                    paramContainer.put("term_id", tv_choose_term.getTag().toString());
                    paramContainer.put("week_id", tv_choose_week.getTag().toString());
                    paramContainer.put("class_id", tv_choose_class.getTag().toString());
                    // Both id lists go as JSON text in single string fields, not as arrays in the
                    // map.
                    paramContainer.put("case_class_id_list", areas.toString());
                    paramContainer.put("infant_id_list", children.toString());
                    paramContainer.put("title", et_title.getText().toString().trim());
                    paramContainer.put("analysis", et_content.getText().toString().trim());
                    paramContainer.put("status", status);
                    String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/addObserCase", paramContainer);
                    // An answer that is no success is a failed save: the form stays open with its input.
                    if (!new JSONObject(_response).getJSONObject("msg").optBoolean("success")) {
                        // Throwing sends a refused reply to the same catch as a network error, so
                        // both end in one toast.
                        throw new Exception(_response);
                    }
                    // The list reloads on this broadcast.
                    sendBroadcast(new Intent("_refresh_observation"));
                    // Runs on the pool thread; the activity closes only after a success reply and
                    // the broadcast.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    AddObservationActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toast has to be posted to the UI thread because this catch runs
                            // on the pool thread.
                            Toast.makeText(AddObservationActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //点击返回键，显示提示框
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it ask whether to
        // drop the edit.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            messageDialog = MessageDialog.getIns(AddObservationActivity.this, messageDialog)
                    .setDialogTitle("是否放弃该次编辑?")
                    .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                        @Override
                        public void onClickLeft(View v) {
                            // The left button leaves without saving; the right button has no
                            // action of its own here.
                            AddObservationActivity.this.finish();
                        }

                        @Override
                        public void onClickRight(View v) {

                        }
                    });
        }
    }

    /*
    获取子界面传回的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当前为选择幼儿时的回调
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_CHILD) {
            //获取传递过来的已选幼儿
            chosenList = (List<ObservationChildBean.MsgBean.ObjBean>) data.getSerializableExtra("chosenList");

            //赋值
            observationChosenChildAdapter = new ObservationChosenChildAdapter(AddObservationActivity.this, chosenList);
            // The returned list is kept in chosenList for the next trip to the picker and shown
            // through a new adapter, so it replaces any earlier pick rather than adding to it.
            rv_chosen_child.setAdapter(observationChosenChildAdapter);
            // Lays out three chosen children per row, matching the area grid.
            rv_chosen_child.setLayoutManager(new GridLayoutManager(this, 3));
            // Logs the returned children under this screen's tag.
            L.i("AddObservationActivity", chosenList.toString());
        }
    }
}
