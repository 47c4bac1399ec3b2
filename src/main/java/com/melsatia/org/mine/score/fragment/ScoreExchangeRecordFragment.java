package com.melsatia.org.mine.score.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.bean.ScoreExchangeRecordBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.widget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.json.JSONObject;

/**
 * Shows exchange records in a list with load-more enabled and refresh disabled: the user's records
 * of the status given to the constructor ("" for all).
 */
public class ScoreExchangeRecordFragment extends Fragment{
    private static final String TAG = "ScoreExchangeRecordFragment";
    private String status;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * pageNo and pageSize belong to each instance, so a pageSize raised in one instance does not
     * affect any other instance.
     */
    private int pageNo=1;
    private int pageSize=10;
    private ScoreExchangeRecordBean scoreExchangeRecordBean;
    private ScoreExchangeRecordFragmentAdapter scoreExchangeRecordFragmentAdapter;

    public ScoreExchangeRecordFragment(String status) {
        this.status=status;
        // The status is kept in the arguments, which outlive a re-creation of the fragment.
        Bundle arguments = new Bundle();
        arguments.putString("status", status);
        setArguments(arguments);
    }
    public ScoreExchangeRecordFragment(){


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the no-argument constructor: the status comes back from
        // the arguments.
        if (status == null && getArguments() != null) status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_score_exchange, container, false);
        recyclerView=inflate.findViewById(R.id.score_exchange_recyclerview);
        smart_refresh_layout =inflate.findViewById(R.id.smart_refresh_layout);
        smart_refresh_layout.setEnableRefresh(false);
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Ends the loading indicator after 1500 ms, whether or not another load is started
                // below.
                refreshlayout.finishLoadMore(1500);
                // Same rule as ScoreExchangeFragment: another load runs only while totalRow
                // exceeds pageSize. Nothing more is loaded until the first load has succeeded.
                if (scoreExchangeRecordBean != null && scoreExchangeRecordBean.obj.totalRow > pageSize) {
                    pageSize += 10;
                    loadMore();
                }
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider height is the px16 dimension, truncated to whole pixels by the cast. Its colour
        // is RGB 248,248,248.
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(),0, (int) getResources().getDimension(R.dimen.px16), Color.rgb(248,248,248)));
        initData();

        return inflate;
    }

    /**
     * Each call builds a new adapter over the current bean and replaces the layout manager set in
     * onCreateView.
     */
    private void initAdapter() {
        Parcelable scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
        scoreExchangeRecordFragmentAdapter=new ScoreExchangeRecordFragmentAdapter(getContext(),scoreExchangeRecordBean);
        recyclerView.setAdapter(scoreExchangeRecordFragmentAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
    }

    private void loadMore() {
        initData();
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectExchangeOrderList?userId=" + CommonUtil.userInfo.un_id + "&status=" + status + "&pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                    scoreExchangeRecordBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreExchangeRecordBean.class);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            initAdapter();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
