/*
 * Lets the user pick children and hands the picks back to the caller as the "chosenList" extra
 * with RESULT_OK. The starting picks come in through the same extra and are given both to the
 * horizontal strip of chosen children and to the candidate list. Candidates are posted for on a
 * pool thread, using a term and class id, and the parsed reply is applied on the UI thread. A
 * drop-down filter popup, built on the first tap, loads the terms, then the classes of the chosen
 * term, and its confirm button reloads the candidates. Every request failure shows the same
 * load-error toast.
 */
package com.melsatia.org.observation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.adapter.ObservationSelectChildChooseChildAdapter;
import com.melsatia.org.observation.adapter.ObservationSelectChildChooseClassRvAdapter;
import com.melsatia.org.observation.adapter.ObservationSelectChildChooseTermRvAdapter;
import com.melsatia.org.observation.adapter.ObservationSelectChildChosenChildAdapter;
import com.melsatia.org.observation.bean.ObservationChildBean;
import com.melsatia.org.observation.bean.ObservationClassBean;
import com.melsatia.org.observation.bean.ObservationTermBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;

import hzkj.hzkj_data_library.base.network.http.HttpRequestContextKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObservationSelectChildActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private static final String TAG = "ObservationSelectChildActivity";
    private EditText et_search;
    private LinearLayout ll_choose;
    private static final int REQUEST_SELECT_CHILD = 100;
    private ImageView iv_choose_all;
    private RecyclerView rv_choose_child;
    private View gray_layout;
    /**
     * Last parsed candidate reply. It is null until the first load returns, and the select-all
     * toggle does nothing while it is null.
     */
    private ObservationChildBean observationChildBean;
    /**
     * Cached terms. Once this is non-null, initRvChooseTerm makes no request, so the terms are
     * fetched at most once while a reply parses to a bean.
     */
    private ObservationTermBean observationTermBean;
    private ObservationClassBean observationClassBean;
    private RecyclerView rv_child_list;
    private ObservationSelectChildChosenChildAdapter observationSelectChildChosenChildAdapter;
    /**
     * Filter popup. It is created on the first tap of ll_choose and reused on later taps.
     */
    private PopupWindow window3;
    private TextView tv_choose;
    private RelativeLayout rl_choose_class;
    private LinearLayout ll_choose_class;
    private RecyclerView rv_choose_class;
    private ImageView iv_choose_class;
    private RelativeLayout rl_choose_term;
    private LinearLayout ll_choose_term;
    private RecyclerView rv_choose_term;
    private ImageView iv_choose_term;
    /**
     * Both flags start true because both filter sections start expanded. The header taps in
     * initRlChoose flip them.
     */
    private boolean ll_choose_term_isOpen = true;
    private boolean ll_choose_class_isOpen = true;
    private Button btn_confirm;
    /**
     * The selected children. After initBundle it is never null, and btn_confirm returns this list
     * to the caller.
     */
    List<ObservationChildBean.MsgBean.ObjBean> chosenList;
    private ObservationSelectChildChooseTermRvAdapter observationSelectChildChooseTermRvAdapter;
    private ObservationSelectChildChooseClassRvAdapter observationSelectChildChooseClassRvAdapter;
    private ObservationSelectChildChooseChildAdapter observationSelectChildChooseChildAdapter;
    private TextView btn_choose_3_reset;
    private TextView btn_choose_3_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation_select_child);
        // initBundle has to run before initView, because initView hands chosenList to the
        // chosen-child adapter.
        initBundle();
        initView();
    }

    private void initBundle() {
        Serializable extra = getIntent().getSerializableExtra("chosenList");
        if (null != extra) {
            // Unchecked cast. The caller must put a List of ObjBean into the extra. Without the
            // extra the activity starts with an empty list.
            chosenList = (List<ObservationChildBean.MsgBean.ObjBean>) extra;
        } else {
            chosenList = new ArrayList<>();
        }
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);

        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        ll_choose.setOnClickListener(this);

        iv_choose_all = (ImageView) findViewById(R.id.iv_choose_all);
        iv_choose_all.setOnClickListener(this);

        rv_choose_child = (RecyclerView) findViewById(R.id.rv_choose_child);

        rv_child_list = (RecyclerView) findViewById(R.id.rv_child_list);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(this);

        tv_choose = (TextView) findViewById(R.id.tv_choose);

        gray_layout = findViewById(R.id.gray_layout);

        // This adapter is created before initRvChooseChild runs, because the load callback calls
        // bindAdapter on it with each new candidate adapter.
        observationSelectChildChosenChildAdapter = new ObservationSelectChildChosenChildAdapter(this, chosenList, btn_confirm);
        rv_child_list.setAdapter(observationSelectChildChosenChildAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_child_list.setLayoutManager(linearLayoutManager);

        // The first load happens before any filter adapter exists, so it uses the term_id and
        // class_id extras.
        initRvChooseChild();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose:
                // There are three cases. If the popup is showing, the tap closes it. If it was
                // built earlier, the tap shows it again. Otherwise the tap inflates and builds it.
                if (null != window3 && window3.isShowing()) {
                    window3.dismiss();
                } else if (null != window3) {
                    tv_choose.setTextColor(Color.parseColor("#000000"));
                    // The header is disabled while the popup is up. The dismiss listener turns it
                    // back on 10 ms after the popup closes.
                    ll_choose.setEnabled(false);
                    window3.showAsDropDown(ll_choose, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                } else {
                    tv_choose.setTextColor(Color.parseColor("#000000"));
                    View popupWindowView = getLayoutInflater().inflate(R.layout.popupwindow_observation_choose_child, null);
                    //内部控件初始化
                    initRlChoose(popupWindowView);
                    ll_choose.setEnabled(false);
                    // Full width, with a fixed height of 1250 pixels.
                    window3 = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, 1250);
                    window3.setAnimationStyle(R.style.popup_window_anim);
                    window3.setBackgroundDrawable(new BitmapDrawable());
                    // Because the popup is focusable, it receives key events, so the back key
                    // closes it.
                    window3.setFocusable(true); //设置PopupWindow可获得焦点
                    window3.setOutsideTouchable(false);
                    window3.update();
                    window3.showAsDropDown(ll_choose, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    // The gray overlay lies under the popup, and tapping it closes the popup.
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window3.dismiss();
                        }
                    });
                    // The listener is registered only here, at build time. Since the popup object
                    // is reused, it covers every later dismissal.
                    window3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_choose.setTextColor(Color.parseColor("#575757"));
                            gray_layout.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose.setEnabled(true);
                                }
                            }, 10);
                        }
                    });
                }
                break;
            case R.id.iv_choose_all:
                if (null != observationSelectChildChooseChildAdapter && null != observationChildBean && null != observationChildBean.msg) {
                    if (observationSelectChildChooseChildAdapter != null) {
                        // If every loaded child is already chosen, the tap clears the picks;
                        // otherwise it selects all. For example, with 5 loaded and 5 chosen it
                        // calls cancelAll, and with 4 of 5 chosen it calls chooseAll. An empty
                        // candidate list counts as all chosen.
                        if (chosenList.containsAll(observationChildBean.msg.obj)) {
                            observationSelectChildChooseChildAdapter.cancelAll();
                        } else {
                            observationSelectChildChooseChildAdapter.chooseAll();
                        }
                    }

                }
                break;
            case R.id.btn_confirm:
                Intent intent = new Intent();
                // The cast holds because chosenList is either a new ArrayList or the object read
                // with getSerializableExtra.
                intent.putExtra("chosenList", (Serializable) chosenList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initRvChooseChild() {
        // The term and class chosen in the filter, else the ones the form sent.
        final String term_id = null != observationSelectChildChooseTermRvAdapter && observationSelectChildChooseTermRvAdapter.data.size() > 0
                ? observationSelectChildChooseTermRvAdapter.data.get(0).id : getIntent().getStringExtra("term_id");
        // Adding "" turns the class id into a String whatever its type, so an id of 12 is sent as
        // "12".
        final String class_id = null != observationSelectChildChooseClassRvAdapter && observationSelectChildChooseClassRvAdapter.data.size() > 0
                ? observationSelectChildChooseClassRvAdapter.data.get(0).id + "" : getIntent().getStringExtra("class_id");
        // The ids are read into finals before the task starts, so later changes to the filter do
        // not alter a request already running.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    // Posted fields are user, branch, term and class.
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    paramContainer.put("term_id", term_id);
                    paramContainer.put("class_id", class_id);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectInfants", paramContainer);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Gson returns null for an empty body, which keeps the select-all
                            // branch inactive.
                            observationChildBean = new Gson().fromJson(_response, ObservationChildBean.class);
                            // Each load builds a new candidate adapter. bindAdapter then points
                            // the chosen strip at this current adapter, not an earlier one.
                            observationSelectChildChooseChildAdapter = new ObservationSelectChildChooseChildAdapter(ObservationSelectChildActivity.this,
                                    observationChildBean, observationSelectChildChosenChildAdapter, chosenList, iv_choose_all);
                            observationSelectChildChosenChildAdapter.bindAdapter(observationSelectChildChooseChildAdapter);
                            rv_choose_child.setLayoutManager(new LinearLayoutManager(ObservationSelectChildActivity.this));
                            rv_choose_child.setAdapter(observationSelectChildChooseChildAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // showLoadError posts to the UI thread itself, so calling it from the worker
                    // thread is fine.
                    showLoadError();
                }
            }
        });
    }

    private void initRvChooseTerm() {
        // Built at once on the terms loaded so far (none at first), so 确定 always finds it; the terms come once.
        observationSelectChildChooseTermRvAdapter = new ObservationSelectChildChooseTermRvAdapter(this, observationTermBean);
        // Choosing a term reloads the class grid for that term.
        observationSelectChildChooseTermRvAdapter.setOnChooseListener(new ObservationSelectChildChooseTermRvAdapter.OnChooseListener() {
            @Override
            public void onChoose() {
                initRvChooseClass();
            }
        });
        rv_choose_term.setLayoutManager(new GridLayoutManager(this, 3));
        rv_choose_term.setAdapter(observationSelectChildChooseTermRvAdapter);
        // The class grid is rebuilt right away to match the freshly built term adapter.
        initRvChooseClass();
        // On the first call the bean is null, so the adapter starts empty and a request is made.
        // When the reply parses, the method runs again with the terms and returns here. The reset
        // button also comes through here, rebuilding from the cached terms.
        if (null != observationTermBean) return;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectTerms", paramContainer);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            observationTermBean = new Gson().fromJson(_response, ObservationTermBean.class);
                            // If parsing gives null, the term grid stays empty. The next call,
                            // such as a reset, requests the terms again.
                            if (null != observationTermBean) initRvChooseTerm();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        });
    }

    private void initRlChoose(View popupWindowView) {
        // These lookups must come before initRvChooseTerm, because that method and
        // initRvChooseClass use rv_choose_term and rv_choose_class.
        iv_choose_term = (ImageView) popupWindowView.findViewById(R.id.iv_choose_term);
        rl_choose_term = (RelativeLayout) popupWindowView.findViewById(R.id.rl_choose_term);
        rv_choose_term = (RecyclerView) popupWindowView.findViewById(R.id.rv_choose_term);
        ll_choose_term = (LinearLayout) popupWindowView.findViewById(R.id.ll_choose_term);

        iv_choose_class = (ImageView) popupWindowView.findViewById(R.id.iv_choose_class);
        rl_choose_class = (RelativeLayout) popupWindowView.findViewById(R.id.rl_choose_class);
        rv_choose_class = (RecyclerView) popupWindowView.findViewById(R.id.rv_choose_class);
        ll_choose_class = (LinearLayout) popupWindowView.findViewById(R.id.ll_choose_class);

        btn_choose_3_reset = (TextView) popupWindowView.findViewById(R.id.btn_choose_3_reset);
        btn_choose_3_confirm = (TextView) popupWindowView.findViewById(R.id.btn_choose_3_confirm);

        initRvChooseTerm();
        rl_choose_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing removes the RecyclerView from its section, and expanding adds it
                // back. The adapter stays attached, so the term selection is kept.
                if (!ll_choose_term_isOpen) {
                    ll_choose_term_isOpen = true;
                    ll_choose_term.addView(rv_choose_term);
                    iv_choose_term.setImageResource(R.drawable.observation_arrow_down);
                } else {
                    ll_choose_term.removeView(rv_choose_term);
                    ll_choose_term_isOpen = false;
                    iv_choose_term.setImageResource(R.drawable.observation_arrow_up);
                }
            }
        });
        rl_choose_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ll_choose_class_isOpen) {
                    ll_choose_class_isOpen = true;
                    ll_choose_class.addView(rv_choose_class);
                    iv_choose_class.setImageResource(R.drawable.observation_arrow_down);
                } else {
                    ll_choose_class.removeView(rv_choose_class);
                    ll_choose_class_isOpen = false;
                    iv_choose_class.setImageResource(R.drawable.observation_arrow_up);
                }
            }
        });
        btn_choose_3_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRvChooseTerm();
                // Reset rebuilds the term grid from the cached terms and then shows an empty class
                // grid.
                observationSelectChildChooseClassRvAdapter = new ObservationSelectChildChooseClassRvAdapter(ObservationSelectChildActivity.this, null);
                rv_choose_class.setAdapter(observationSelectChildChooseClassRvAdapter);
            }
        });
        btn_choose_3_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs both a term and a class in the adapters' data. initRvChooseChild
                // then reads the first of each, and the popup is closed.
                if (observationSelectChildChooseTermRvAdapter.data.size() == 0) {
                    Toast.makeText(ObservationSelectChildActivity.this, "请选中一个学期", Toast.LENGTH_SHORT).show();
                    return;
                } else if (observationSelectChildChooseClassRvAdapter.data.size() == 0) {
                    Toast.makeText(ObservationSelectChildActivity.this, "请选中一个班级", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    initRvChooseChild();
                    window3.dismiss();
                }

            }
        });
    }

    private void initRvChooseClass() {
        // With no term chosen, the class grid is set to an empty adapter and no request is made.
        if (observationSelectChildChooseTermRvAdapter.data.size() == 0) {
            observationSelectChildChooseClassRvAdapter = new ObservationSelectChildChooseClassRvAdapter(this, null);
            rv_choose_class.setAdapter(observationSelectChildChooseClassRvAdapter);
            rv_choose_class.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            // The chosen term's classes.
            final String term_id = observationSelectChildChooseTermRvAdapter.data.get(0).id;
            CcThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> paramContainer = new HashMap<>();
                        paramContainer.put("userId", CommonUtil.userInfo.user_id);
                        paramContainer.put("branch_id", CommonUtil.branchId);
                        // This endpoint takes the key termId, unlike the term_id sent to
                        // selectInfants.
                        paramContainer.put("termId", term_id);
                        final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                                CommonUtil.getUrl() + "/api/obserCase/selectClasses", paramContainer);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                observationClassBean = new Gson().fromJson(_response, ObservationClassBean.class);
                                // Every reply replaces the class adapter, so the earlier class
                                // choice is dropped after a term change, and confirm checks the
                                // class data again.
                                observationSelectChildChooseClassRvAdapter = new ObservationSelectChildChooseClassRvAdapter(ObservationSelectChildActivity.this, observationClassBean);
                                rv_choose_class.setAdapter(observationSelectChildChooseClassRvAdapter);
                                rv_choose_class.setLayoutManager(new GridLayoutManager(ObservationSelectChildActivity.this, 3));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }
            });
        }
    }

    /**
     * Safe to call from any thread, because the toast is posted to the UI thread.
     */
    private void showLoadError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ObservationSelectChildActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
