/*
 * Shows a pull-to-refresh list of observation cases fetched from the server, with three drop-down
 * popups above it: a picker that only changes its own label and check marks, a switch between
 * class cases and child cases, and a filter panel for term and case class. Each fetch runs on
 * CcThreadPoolUtils, posts a parameter map to an endpoint under CommonUtil.getUrl(), parses the
 * JSON with Gson and, on the UI thread, installs the result. The type field picks the list
 * endpoint and bean type, pageSize grows on load-more, and terms loaded at start feed the filter
 * panel later. A broadcast named "_refresh_observation" triggers an unfiltered reload, and its
 * receiver is unregistered once, by whichever of finish or onDestroy runs first.
 */
package com.melsatia.org.observation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.adapter.ObservationChildListRvAdapter;
import com.melsatia.org.observation.adapter.ObservationListChooseAreaRvAdapter;
import com.melsatia.org.observation.adapter.ObservationListRvAdapter;
import com.melsatia.org.observation.adapter.ObservationSelectChildChooseTermRvAdapter;
import com.melsatia.org.observation.bean.ObservationAreaBean;
import com.melsatia.org.observation.bean.ObservationChildListBean;
import com.melsatia.org.observation.bean.ObservationListBean;
import com.melsatia.org.observation.bean.ObservationTermBean;
import com.melsatia.org.util.BroadCastUtil;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import hzkj.hzkj_data_library.base.network.http.HttpRequestContextKt;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks itself for the add, back and chooser views; each chooser's popup is built on its
 * first tap inside onClick.
 */
public class ObservationListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ObservationListActivity";
    private ImageView iv_add;
    private ImageView iv_back;
    private TextView tv_search;
    private LinearLayout ll_search;
    private RecyclerView rv_observation;
    private ObservationListRvAdapter observationListRvAdapter;
    private SmartRefreshLayout srl;
    private ObservationListBean observationListBean;
    /**
     * pageNo stays 1 in this code; load-more grows pageSize by 10 instead, so the list goes 10,
     * then 20, then 30 rows, each time fetched as page 1 and replaced whole.
     */
    private int pageNo = 1, pageSize = 10;
    private String title = "";
    private TextView tv_choose_1;
    private ImageView iv_choose_1;
    private LinearLayout ll_choose_1;
    private TextView tv_choose_2;
    private LinearLayout ll_choose_2;
    private TextView tv_choose_3;
    private LinearLayout ll_choose_3;
    private View gray_layout;
    private LinearLayout ll_content;
    /**
     * "class" selects the class-case endpoint and ObservationListBean; any other value, such as
     * the "child" set in popup two, selects the child-case endpoint and ObservationChildListBean.
     */
    private String type = "class";
    private ImageView iv_choose_2;
    /**
     * Each popup is created on the first tap of its chooser and reused afterwards, so its inner
     * views, handlers and dismiss listener are set up only once.
     */
    private PopupWindow window1;
    private PopupWindow window2;
    private PopupWindow window3;
    private ObservationChildListBean observationChildListBean;
    private ObservationChildListRvAdapter observationChildListRvAdapter;
    /**
     * Written by the filter confirm button with the first chosen term id, or an empty string when
     * none is chosen.
     */
    private String term_id;
    private RecyclerView rv_choose_area;
    private RecyclerView rv_choose_term;
    /**
     * True means the matching RecyclerView is attached inside its section; toggling removes or
     * re-adds the view itself rather than hiding it, and both start true because the grids begin
     * attached.
     */
    private boolean ll_choose_term_isOpen = true;
    private boolean ll_choose_area_isOpen = true;
    private ObservationTermBean observationTermBean;
    private ObservationSelectChildChooseTermRvAdapter observationSelectChildChooseTermRvAdapter;
    private ObservationListChooseAreaRvAdapter observationChooseAreaAdapter;
    private ObservationAreaBean observationAreaBean;
    /**
     * Guards unregistering so it runs once even though both finish and onDestroy attempt it.
     */
    private boolean _br_tag = true;
    private BroadcastReceiver _br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with empty filters using the current type and pageSize, not the filters last
            // confirmed in the panel.
            searchObservation("", null, "", "");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation_list);
        // initView must run before firstInitData, because the fetch callbacks use rv_observation
        // and the refresh layout set up there.
        initView();
        firstInitData();

        // Registered after the first load has been started; the matching unregistration is in
        // finish and onDestroy.
        BroadCastUtil
                .getIns(this)
                ._get_broadcast("_refresh_observation", this._br);

    }

    private void firstInitData() {
        // Terms are fetched ahead of time so the filter panel can show them when first opened; if
        // they arrive later, initTerm's callback rebuilds the term grid itself.
        initTerm();
        // Both requests run on the pool concurrently, so which response is handled first is not
        // fixed.
        searchObservation("", null, "", "");
    }

    private void initView() {
        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_search = findViewById(R.id.tv_search);
        ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_choose_1 = findViewById(R.id.tv_choose_1);
        iv_choose_1 = findViewById(R.id.iv_choose_1);
        ll_choose_1 = findViewById(R.id.ll_choose_1);
        ll_choose_1.setOnClickListener(this);
        tv_choose_2 = findViewById(R.id.tv_choose_2);
        ll_choose_2 = findViewById(R.id.ll_choose_2);
        ll_choose_2.setOnClickListener(this);
        tv_choose_3 = findViewById(R.id.tv_choose_3);
        ll_choose_3 = findViewById(R.id.ll_choose_3);
        ll_choose_3.setOnClickListener(this);
        rv_observation = findViewById(R.id.rv_observation);
        srl = findViewById(R.id.srl);
        // Pull-to-refresh re-enables load-more, which the filter confirm turns off, and reloads
        // without filters at the current pageSize.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                srl.setEnableLoadMore(true);
                searchObservation("", refreshlayout, "", "");
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // From pageSize 10, one load-more requests 20 rows and another 30; because pageNo
                // stays 1, each response holds every row shown so far.
                pageSize += 10;
                searchObservation("", refreshlayout, "", "");
            }
        });
        ll_content = findViewById(R.id.ll_content);
        gray_layout = findViewById(R.id.gray_layout);
        iv_choose_2 = findViewById(R.id.iv_choose_2);
    }

    /**
     * Only the endpoint is chosen on the calling thread; the request runs on a pool thread.
     * refreshlayout is null when the call does not come from a pull or load-more gesture, and then
     * no indicator is stopped.
     */
    private void searchObservation(
            final String title,
            final RefreshLayout refreshlayout,
            final String term_id,
            final String case_class_id) {
        // The class cases and the child cases are two lists, asked with the same filters.
        final String path = type.equals("class") ? "/api/obserCase/selectObserCaseList" : "/api/obserCase/selectInfantCaseList";
        // path is fixed before the task starts, so a type change while this request is in flight
        // does not change which bean this response is parsed into.
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    // CommonUtil.userInfo must already be set; a null there throws here, is caught
                    // below, and leaves the list as it was.
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    // Empty strings are sent rather than omitted when no filter is chosen.
                    paramContainer.put("title", title);
                    paramContainer.put("term_id", term_id);
                    paramContainer.put("case_class_id", case_class_id);
                    // pageNo and pageSize are read when the task runs on the pool thread, not when
                    // searchObservation was called.
                    paramContainer.put("pageNo", pageNo);
                    paramContainer.put("pageSize", pageSize);
                    // The call returns the response body directly, blocking until it arrives,
                    // which is why it runs on the pool thread and not the UI thread.
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + path, paramContainer);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new layout manager and a new adapter are installed on every
                            // response, so the list is rebuilt from the whole response instead of
                            // appended to.
                            rv_observation.setLayoutManager(new LinearLayoutManager(ObservationListActivity.this));
                            // Keys on the captured path so the parsing matches the endpoint that
                            // was actually called.
                            if (path.endsWith("selectObserCaseList")) {
                                observationListBean = new Gson().fromJson(_response, ObservationListBean.class);
                                observationListRvAdapter = new ObservationListRvAdapter(ObservationListActivity.this, observationListBean);
                                rv_observation.setAdapter(observationListRvAdapter);
                            } else {
                                observationChildListBean = new Gson().fromJson(_response, ObservationChildListBean.class);
                                observationChildListRvAdapter = new ObservationChildListRvAdapter(ObservationListActivity.this, observationChildListBean);
                                rv_observation.setAdapter(observationChildListRvAdapter);
                            }
                            // Both finish calls are made because the same callback serves the
                            // refresh and the load-more gesture.
                            if (refreshlayout != null) {
                                refreshlayout.finishRefresh();
                                refreshlayout.finishLoadMore();
                            }
                        }
                    });
                } catch (Exception e) {
                    // On any failure, including a Gson parse error, the trace is printed and the
                    // current list is kept; only the indicator is stopped so the gesture does not
                    // keep spinning.
                    e.printStackTrace();
                    if (refreshlayout != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshlayout.finishRefresh();
                                refreshlayout.finishLoadMore();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Pass-through used by the filter confirm button; it adds nothing to searchObservation.
     */
    private void searchObservationAll(
            String title,
            RefreshLayout refreshlayout,
            String term_id,
            String case_class_id) {
        searchObservation(title, refreshlayout, term_id, case_class_id);
    }

    /**
     * Each chooser case shows its popup below the tapped row, shows gray_layout as a backdrop
     * whose tap dismisses that popup, and highlights the row; the backdrop listener is reset on
     * every show so it targets the popup just opened.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add: {
                // This activity has no reload on return in this code; the list refreshes through
                // the broadcast receiver or a pull.
                startActivity(new Intent(this, AddObservationActivity.class));
            }
            break;
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.ll_choose_1: {
                // Reuse path: the dismiss listener set when the popup was created still restores
                // the row and hides the backdrop.
                if (window1 != null) {
                    window1.showAsDropDown(ll_choose_1, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window1.dismiss();
                        }
                    });

                    // White background and down arrow mark the row as open; the dismiss listener
                    // restores transparent and the up arrow.
                    ll_choose_1.setBackgroundColor(Color.WHITE);
                    iv_choose_1.setImageResource(R.drawable.observation_arrow_down);
                } else {
                    // Inflated with a null parent, so the popup's size comes from the width and
                    // height given to the PopupWindow constructor below.
                    View popupView1 = getLayoutInflater().inflate(R.layout.popupwindow_observation_choose_1, null);
                    initRlChoose1(popupView1);
                    window1 = new PopupWindow(popupView1,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置动画
                    window1.setAnimationStyle(R.style.popup_window_anim);
                    //设置背景颜色
                    window1.setBackgroundDrawable(new BitmapDrawable());
                    //设置可以获取焦点
                    window1.setFocusable(true);
                    //设置可以触摸弹出框以外的区域
                    window1.setOutsideTouchable(true);
                    //更新popupwindow的状态
                    window1.update();
                    // Shown only after focusable and outside-touchable are set, so a tap outside
                    // dismisses it and runs the dismiss listener.
                    window1.showAsDropDown(ll_choose_1, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window1.dismiss();
                        }
                    });

                    ll_choose_1.setBackgroundColor(Color.WHITE);
                    iv_choose_1.setImageResource(R.drawable.observation_arrow_down);
                    // Set once, at creation; it undoes the highlight, hides the backdrop, flips
                    // the arrow back and calls setEnabled(true) on the row 10 ms later through a
                    // Handler.
                    window1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_choose_1.setBackgroundColor(Color.TRANSPARENT);
                            gray_layout.setVisibility(View.GONE);
                            iv_choose_1.setImageResource(R.drawable.observation_arrow_up);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose_1.setEnabled(true);
                                }
                            }, 10);
                        }
                    });
                }
            }
            break;
            case R.id.ll_choose_2: {
                // Same show and reuse flow as the first chooser, for the popup holding the
                // class/child switch.
                if (window2 != null) {
                    window2.showAsDropDown(ll_choose_2, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window2.dismiss();
                        }
                    });

                    ll_choose_2.setBackgroundColor(Color.WHITE);
                    iv_choose_2.setImageResource(R.drawable.observation_arrow_down);
                } else {
                    View popupView2 = getLayoutInflater().inflate(R.layout.popupwindow_observation_choose_2, null);
                    initRlChoose2(popupView2);
                    window2 = new PopupWindow(popupView2,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置动画
                    window2.setAnimationStyle(R.style.popup_window_anim);
                    //设置背景颜色
                    window2.setBackgroundDrawable(new BitmapDrawable());
                    //设置可以获取焦点
                    window2.setFocusable(true);
                    //设置可以触摸弹出框以外的区域
                    window2.setOutsideTouchable(true);
                    //更新popupwindow的状态
                    window2.update();
                    window2.showAsDropDown(ll_choose_2, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window2.dismiss();
                        }
                    });

                    ll_choose_2.setBackgroundColor(Color.WHITE);
                    iv_choose_2.setImageResource(R.drawable.observation_arrow_down);
                    window2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_choose_2.setBackgroundColor(Color.TRANSPARENT);
                            gray_layout.setVisibility(View.GONE);
                            iv_choose_2.setImageResource(R.drawable.observation_arrow_up);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose_1.setEnabled(true);
                                }
                            }, 10);
                        }
                    });
                }
            }
            break;
            case R.id.ll_choose_3: {
                if (window3 != null) {
                    // The filter chooser has no arrow icon, so only the row background changes on
                    // show and dismiss.
                    window3.showAsDropDown(ll_choose_3, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window3.dismiss();
                        }
                    });

                    ll_choose_3.setBackgroundColor(Color.WHITE);
                } else {
                    View popupView2 = getLayoutInflater().inflate(R.layout.popupwindow_observation_choose_3, null);
                    initRlChoose3(popupView2);
                    // Height is a fixed 1250 pixels rather than WRAP_CONTENT as in the other two
                    // popups.
                    window3 = new PopupWindow(popupView2,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1250);
                    //设置动画
                    window3.setAnimationStyle(R.style.popup_window_anim);
                    //设置背景颜色
                    window3.setBackgroundDrawable(new BitmapDrawable());
                    //设置可以获取焦点
                    window3.setFocusable(true);
                    //设置可以触摸弹出框以外的区域
                    window3.setOutsideTouchable(true);
                    //更新popupwindow的状态
                    window3.update();
                    window3.showAsDropDown(ll_choose_3, 0, 0);
                    gray_layout.setVisibility(View.VISIBLE);
                    gray_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            window3.dismiss();
                        }
                    });

                    ll_choose_3.setBackgroundColor(Color.WHITE);
                    window3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ll_choose_3.setBackgroundColor(Color.TRANSPARENT);
                            gray_layout.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_choose_3.setEnabled(true);
                                }
                            }, 10);
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Wires the filter panel: builds the term grid from whatever terms are loaded, starts the
     * case-class fetch, and sets the toggle, confirm and reset handlers. It runs once, when popup
     * three is first created, and stores both grids in fields so later callbacks can reach them.
     */
    private void initRlChoose3(View popupView3) {
        ImageView iv_choose_area3 = popupView3.findViewById(R.id.iv_choose_area);
        RelativeLayout rl_choose_area = popupView3.findViewById(R.id.rl_choose_class);
        rv_choose_area = popupView3.findViewById(R.id.rv_choose_area);
        LinearLayout ll_choose_area = popupView3.findViewById(R.id.ll_choose_area);
        ImageView iv_choose_term = popupView3.findViewById(R.id.iv_choose_term);
        RelativeLayout rl_choose_term = popupView3.findViewById(R.id.rl_choose_term);
        rv_choose_term = popupView3.findViewById(R.id.rv_choose_term);
        LinearLayout ll_choose_term = popupView3.findViewById(R.id.ll_choose_term);
        TextView btn_reset = popupView3.findViewById(R.id.btn_choose_3_reset);
        TextView btn_confirm = popupView3.findViewById(R.id.btn_choose_3_confirm);
        // rv_choose_term must be assigned just above first; once it is set, initTerm's callback
        // can also rebuild this grid.
        initRvChooseTerm();
        initRvChooseArea();
        rl_choose_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap removes the grid, since the flag starts true.
                if (!ll_choose_term_isOpen) {
                    ll_choose_term_isOpen = true;
                    // Re-adds the same RecyclerView instance, which keeps its adapter and current
                    // selection.
                    ll_choose_term.addView(rv_choose_term);
                    iv_choose_term.setImageResource(R.drawable.observation_arrow_down);
                } else {
                    ll_choose_term.removeView(rv_choose_term);
                    ll_choose_term_isOpen = false;
                    iv_choose_term.setImageResource(R.drawable.observation_arrow_up);
                }
            }
        });
        rl_choose_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ll_choose_area_isOpen) {
                    ll_choose_area_isOpen = true;
                    ll_choose_area.addView(rv_choose_area);
                    iv_choose_area3.setImageResource(R.drawable.observation_arrow_down);
                } else {
                    // Removes the grid view from the section; the field still holds it so the next
                    // tap can add it back.
                    ll_choose_area.removeView(rv_choose_area);
                    ll_choose_area_isOpen = false;
                    iv_choose_area3.setImageResource(R.drawable.observation_arrow_up);
                }
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filters are read fresh from the adapters on each confirm; a null adapter, null
                // list or empty list yields an empty id.
                term_id = "";
                String case_class_id = "";
                if (observationSelectChildChooseTermRvAdapter!=null){
                    if (observationSelectChildChooseTermRvAdapter.data != null && observationSelectChildChooseTermRvAdapter.data.size() >= 1) {
                        term_id = (observationSelectChildChooseTermRvAdapter.data.get(0).id);
                    }
                }
                if (observationChooseAreaAdapter!=null) {
                    if (observationChooseAreaAdapter.data != null && observationChooseAreaAdapter.data.size() >= 1) {
                        // Only the first element is used and turned to text, so a data list whose
                        // first id is 7 sends case_class_id "7".
                        case_class_id = observationChooseAreaAdapter.data.get(0).id + "";
                    }
                }

                // Load-more is then turned off because its handler would reload without these
                // filters; a pull-to-refresh turns it back on.
                searchObservationAll(title, null, term_id, case_class_id);
                srl.setEnableLoadMore(false);
            }
        });
        // Reset only clears the selections in both grids and redraws them; it sends no request, so
        // the list keeps its last result until confirm or a refresh.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (observationSelectChildChooseTermRvAdapter!=null) {
                    // Clearing data together with chosen returns the grid to no selection, and
                    // confirm then reads an empty list and sends "".
                    observationSelectChildChooseTermRvAdapter.data.clear();
                    observationSelectChildChooseTermRvAdapter.chosen = false;
                    observationSelectChildChooseTermRvAdapter.notifyDataSetChanged();
                }
                if (observationChooseAreaAdapter!=null) {
                    observationChooseAreaAdapter.data.clear();
                    observationChooseAreaAdapter.chosen = false;
                    observationChooseAreaAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds a new adapter on each call from observationTermBean, which may still be null if the
     * term request has not finished; initTerm calls this again once it has, provided the panel
     * exists. The grid has three columns.
     */
    private void initRvChooseTerm() {
        observationSelectChildChooseTermRvAdapter = new ObservationSelectChildChooseTermRvAdapter(this, observationTermBean);
        rv_choose_term.setLayoutManager(new GridLayoutManager(this, 3));
        rv_choose_term.setAdapter(observationSelectChildChooseTermRvAdapter);
    }

    /**
     * Fetches the case classes for the panel's second grid; on failure only the trace is printed
     * and observationChooseAreaAdapter stays null, so confirm sends an empty case_class_id.
     */
    private void initRvChooseArea() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectCaseClass", paramContainer);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs on the UI thread here, and the new adapter replaces any
                            // earlier one.
                            observationAreaBean = new Gson().fromJson(_response, ObservationAreaBean.class);
                            observationChooseAreaAdapter = new ObservationListChooseAreaRvAdapter(ObservationListActivity.this, observationAreaBean);
                            rv_choose_area.setLayoutManager(new GridLayoutManager(ObservationListActivity.this, 3));
                            rv_choose_area.setAdapter(observationChooseAreaAdapter);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the terms once at start; parsing happens on the pool thread, so only the field
     * assignment and grid rebuild run on the UI thread.
     */
    private void initTerm() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> paramContainer = new HashMap<>();
                    paramContainer.put("userId", CommonUtil.userInfo.user_id);
                    paramContainer.put("branch_id", CommonUtil.branchId);
                    final String _response = HttpRequestContextKt._get_json_normal()._post_object(
                            CommonUtil.getUrl() + "/api/obserCase/selectTerms", paramContainer);
                    final ObservationTermBean termBean = new Gson().fromJson(_response, ObservationTermBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            observationTermBean = termBean;
                            // rv_choose_term is null until the filter panel is first built; until
                            // then only the bean is stored, and initRlChoose3 uses it when the
                            // panel is created.
                            if (rv_choose_term != null) {
                                initRvChooseTerm();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each row of popup two sets the chooser label, shows its own check icon and highlight colour,
     * clears the other row's, sets type, and reloads with empty filters.
     */
    private void initRlChoose2(View popupView2) {
        TextView tv_choose_class = popupView2.findViewById(R.id.tv_choose_class);
        ImageView iv_choose_class = popupView2.findViewById(R.id.iv_choose_class);
        RelativeLayout rl_choose_class = popupView2.findViewById(R.id.rl_choose_class);
        TextView tv_choose_child = popupView2.findViewById(R.id.tv_choose_child);
        ImageView iv_choose_child = popupView2.findViewById(R.id.iv_choose_child);
        RelativeLayout rl_choose_child = popupView2.findViewById(R.id.rl_choose_child);

        rl_choose_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_2.setText("班级案例");
                iv_choose_class.setVisibility(View.VISIBLE);
                iv_choose_child.setVisibility(View.GONE);
                tv_choose_class.setTextColor(Color.parseColor("#15a2d1"));
                tv_choose_child.setTextColor(Color.parseColor("#000000"));
                // Must be set before searchObservation, which reads type to pick the endpoint.
                type = "class";
                // Filters chosen in the panel are not sent on this reload; pageSize keeps its
                // current value.
                searchObservation("", null, "", "");
            }
        });
        rl_choose_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_2.setText("幼儿案例");
                iv_choose_class.setVisibility(View.GONE);
                iv_choose_child.setVisibility(View.VISIBLE);
                tv_choose_class.setTextColor(Color.parseColor("#000000"));
                tv_choose_child.setTextColor(Color.parseColor("#15a2d1"));
                type = "child";
                searchObservation("", null, "", "");
            }
        });
    }

    /**
     * Popup one only updates the chooser label and which row shows its check icon and highlight
     * colour; none of its rows sends a request.
     */
    private void initRlChoose1(View popupView1) {
        TextView tv_choose_all = popupView1.findViewById(R.id.tv_choose_all);
        ImageView iv_choose_all = popupView1.findViewById(R.id.iv_choose_all);
        RelativeLayout rl_choose_all = popupView1.findViewById(R.id.rl_choose_all);
        TextView tv_choose_name = popupView1.findViewById(R.id.tv_choose_name);
        ImageView iv_choose_name = popupView1.findViewById(R.id.iv_choose_name);
        RelativeLayout rl_choose_name = popupView1.findViewById(R.id.rl_choose_name);
        TextView tv_choose_new = popupView1.findViewById(R.id.tv_choose_new);
        ImageView iv_choose_new = popupView1.findViewById(R.id.iv_choose_new);
        RelativeLayout rl_choose_new = popupView1.findViewById(R.id.rl_choose_new);

        rl_choose_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("全部");
                iv_choose_all.setVisibility(View.VISIBLE);
                iv_choose_name.setVisibility(View.GONE);
                iv_choose_new.setVisibility(View.GONE);
                tv_choose_all.setTextColor(Color.parseColor("#15a2d1"));
                tv_choose_name.setTextColor(Color.parseColor("#000000"));
                tv_choose_new.setTextColor(Color.parseColor("#000000"));
            }
        });
        rl_choose_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("名称排序");
                iv_choose_all.setVisibility(View.GONE);
                iv_choose_name.setVisibility(View.VISIBLE);
                iv_choose_new.setVisibility(View.GONE);
                tv_choose_all.setTextColor(Color.parseColor("#000000"));
                tv_choose_name.setTextColor(Color.parseColor("#15a2d1"));
                tv_choose_new.setTextColor(Color.parseColor("#000000"));
            }
        });
        rl_choose_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_choose_1.setText("最新动态");
                iv_choose_all.setVisibility(View.GONE);
                iv_choose_name.setVisibility(View.GONE);
                iv_choose_new.setVisibility(View.VISIBLE);
                tv_choose_all.setTextColor(Color.parseColor("#000000"));
                tv_choose_name.setTextColor(Color.parseColor("#000000"));
                tv_choose_new.setTextColor(Color.parseColor("#15a2d1"));
            }
        });
    }


    @Override
    public void finish() {
        // Unregisters the receiver before finishing; _br_tag makes sure only the first of finish
        // and onDestroy does it.
        if (_br_tag) {
            _br_tag = false;
            BroadCastUtil
                    .getIns(this)
                    ._get_un_broadcast(_br);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction that does not go through finish, such as the system destroying the
        // activity on a configuration change.
        if (_br_tag) {
            _br_tag = false;
            BroadCastUtil
                    .getIns(this)
                    ._get_un_broadcast(_br);
        }
        super.onDestroy();
    }
}
