/*
 * Shows the exchangeable goods of one goods class in a list that has load-more on and refresh off.
 * onCreateView builds the list and calls initData. initData fetches the class's goods on a
 * CcThreadPoolUtils thread, parses the "msg" field with Gson into scoreExchangeFragmentBean, then
 * posts to the UI thread to create or refresh ScoreExchangeFragmentAdapter. Each load-more pull
 * raises pageSize by 10 and repeats the same fetch, so every response replaces the whole list. The
 * class id comes from the constructor, or from the "class_id" argument that onCreate reads back.
 */
package com.melsatia.org.mine.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.dh.R;
import com.melsatia.org.mine.score.bean.ScoreExchangeFragmentBean;
import com.melsatia.org.mine.score.bean.ScoreGoodClassBean;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.NetWorkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.json.JSONObject;

public class ScoreExchangeFragment extends Fragment{
    private static final String TAG = "ScoreExchangeFragment";
    private RecyclerView recyclerView;
    /**
     * Written on the pool thread and read on the UI thread by the load-more listener and the
     * adapter.
     */
    private ScoreExchangeFragmentBean scoreExchangeFragmentBean;
    private ScoreExchangeFragmentAdapter scoreExchangeFragmentAdapter;
    /**
     * pageNo is never changed: each load asks for page 1 with a larger pageSize, so the response
     * holds every row up to that size rather than only new ones.
     */
    private int pageNo=1;
    private int pageSize=10;
    private ScoreGoodClassBean.ObjBean objBean;
    private SmartRefreshLayout smart_refresh_layout;

    public ScoreExchangeFragment(ScoreGoodClassBean.ObjBean objBean) {
        this.objBean=objBean;
        // The class id is kept in the arguments, which outlive a re-creation of the fragment.
        Bundle arguments = new Bundle();
        arguments.putInt("class_id", objBean.id);
        setArguments(arguments);
    }
    public ScoreExchangeFragment(){

    }
    /**
     * The tab of the goods class objBean.
     */
    public static Fragment getInstance(ScoreGoodClassBean.ObjBean objBean){
        ScoreExchangeFragment scoreExchangeFragment=new ScoreExchangeFragment(objBean);
        return scoreExchangeFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system through the no-argument constructor: the class comes back from
        // the arguments.
        if (objBean == null && getArguments() != null) {
            objBean = new ScoreGoodClassBean.ObjBean();
            objBean.id = getArguments().getInt("class_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_score_exchange, container, false);
        recyclerView=inflate.findViewById(R.id.score_exchange_recyclerview);
        smart_refresh_layout =inflate.findViewById(R.id.smart_refresh_layout);
        // Only the pull-up load-more gesture is active; pulling down does nothing.
        smart_refresh_layout.setEnableRefresh(false);
        smart_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Another load runs only while totalRow exceeds pageSize. With totalRow 25,
                // pageSize goes 10 → 20 → 30 and then loading stops. Nothing more is loaded until
                // the first load has succeeded; with nothing to load the pull ends at once.
                if (scoreExchangeFragmentBean != null && scoreExchangeFragmentBean.obj.totalRow > pageSize) {
                    pageSize += 10;
                    loadMore();
                } else {
                    refreshlayout.finishLoadMore();
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load starts as soon as the view exists, before the fragment is shown.
        initData();
        return inflate;
    }

    private void loadMore() {
        // pageSize has already been raised by the listener; this simply repeats the request with
        // the new size.
        initData();
    }

    private void initData() {
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // For class 5 after one load-more, the request ends in
                    // selectGoodsList?class_id=5&pageNo=1&pageSize=20.
                    String msg = NetWorkUtils.request(NetWorkUtils.req_url + "api/goods/selectGoodsList?class_id=" + objBean.id + "&pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                    // The body is a JSON object whose "msg" field holds another JSON text; a
                    // missing "msg" or bad JSON throws into the catch.
                    scoreExchangeFragmentBean = new Gson().fromJson(new JSONObject(msg).getString("msg"), ScoreExchangeFragmentBean.class);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the pull before the list is updated, so the loading footer does
                            // not stay visible.
                            smart_refresh_layout.finishLoadMore();
                            // The first successful load creates the adapter; later ones swap the
                            // whole bean and redraw, because each response replaces the previous
                            // list.
                            if (recyclerView.getAdapter() == null) {
                                scoreExchangeFragmentAdapter = new ScoreExchangeFragmentAdapter(getContext(), scoreExchangeFragmentBean);
                                recyclerView.setAdapter(scoreExchangeFragmentAdapter);
                            } else {
                                scoreExchangeFragmentAdapter.setData(scoreExchangeFragmentBean);
                                scoreExchangeFragmentAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed load ends the pull that asked for it.
                    smart_refresh_layout.finishLoadMore();
                }
            }
        });
    }



}
