/*
 * Lists board posts page by page and shows them through BoardListAdapter. Each fetch runs through
 * CcThreadPoolUtils, requests the current pageNo and pageSize, and parses the reply with Gson into
 * BoardListInfo. It then posts the result to BoardListHandler, which runs on the main thread and
 * either replaces the adapter data or appends rows. Pull-to-refresh and every onResume restart at
 * page 1, while load-more advances pageNo first. The views, adapter and handler must exist before
 * any fetch, which onCreate ensures by running initView and initData before onResume triggers the
 * first request.
 */
package com.melsatia.org.board;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.CcThreadPoolUtils;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.NetWorkUtils;
import com.melsatia.org.util.WindowUtils;
import com.melsatia.org.util.model.BoardListInfo;
import com.melsatia.org.util.widget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONException;

public class BoardListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BoardListActivity";
    private ImageView board_list_back;
    private RecyclerView rv_board_list;
    private TextView tv_send_board;
    private static final int TOAST_REQUEST = 1;
    private static final int COMMON_REQUEST = 2;
    private TextView page_title;
    private String title;
    /**
     * Static, so the page counter is shared by all instances of this screen and survives after one
     * finishes; refreshBoardList resets it to 1.
     */
    private static int pageNo = 1;
    private static int pageSize = 20;
    private BoardListInfo boardListInfo;
    private SmartRefreshLayout board_list_refresh;
    /**
     * Reached by the static handler through the activity it holds as context.
     */
    private BoardListAdapter boardListAdapter;
    /**
     * For TOAST_REQUEST, msg.obj is shown as text. For COMMON_REQUEST, msg.obj must be a
     * BoardListInfo of page msg.arg1: page 1 replaces the adapter data, a later page's rows are
     * added to it.
     */
    private static class BoardListHandler extends Handler{
        Context context;
        /**
         * The handler is given no explicit Looper, so it binds to the thread that builds it;
         * initData builds it on the main thread, which is where toasts and adapter updates must
         * run.
         */
        BoardListHandler(Context context){
            this.context =context;
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOAST_REQUEST:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case COMMON_REQUEST:
                    // The context is cast back to the activity, so this handler must be built with
                    // a BoardListActivity.
                    BoardListActivity activity = (BoardListActivity) context;
                    BoardListInfo info = (BoardListInfo) msg.obj;
                    // Page 1, or any page while the adapter is empty, replaces the data; a later
                    // page is appended. Example: with 20 rows shown, a page-2 reply of 20 rows
                    // grows the list to 40, while a page-1 reply replaces all 40 with its own
                    // rows.
                    if (msg.arg1 > 1 && activity.boardListAdapter.getItemCount() > 0) {
                        if (info.msg != null && info.msg.obj != null && info.msg.obj.page != null && info.msg.obj.page.list != null)
                            activity.boardListInfo.msg.obj.page.list.addAll(info.msg.obj.page.list);
                    } else {
                        activity.boardListInfo = info;
                    }
                    // setData alone does not redraw, so the full rebind follows.
                    activity.boardListAdapter.setData(activity.boardListInfo);
                    activity.boardListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            Log.i(TAG, msg.obj.toString());
        }
    }
    private BoardListHandler boardListHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_list);
        // initBundle runs before initView so the title is read before it is shown, and initView
        // runs before initData because initData attaches the adapter to rv_board_list.
        initBundle();
        initView();
        initListener();
        initData();

    }

    private void initBundle() {
        Intent intent = getIntent();
        this.title = intent.getStringExtra("_title");
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        page_title = findViewById(R.id.title);
        if(title != null){
            page_title.setText(title);
        }
        tv_send_board = findViewById(R.id.tv_send_board);
        board_list_back = findViewById(R.id.board_list_back);
        board_list_refresh = findViewById(R.id.board_list_refresh);
        board_list_refresh.setEnableScrollContentWhenLoaded(true);

        board_list_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner closes after 1500 ms whatever the outcome, since the fetch result
                // never reports back to the refresh layout.
                refreshlayout.finishRefresh(1500);
                refreshBoardList();
            }
        });
        board_list_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1500);
                loadMoreBoardList();

            }
        });

        rv_board_list = findViewById(R.id.rv_board_list);
    }


    private void loadMoreBoardList(){
        // pageNo is advanced before the fetch, so the request asks for the next page.
        pageNo++;
        getBoardList();
        Log.i(TAG, "" + pageSize);
    }

    private void refreshBoardList(){
        pageNo = 1;
        pageSize = 20;
        getBoardList();
    }
    private void initData() {
        // boardListInfo is still null here, so the adapter starts with zero rows until the first
        // reply arrives.
        boardListAdapter = new BoardListAdapter(this,boardListInfo);
        boardListHandler = new BoardListHandler(this);
        rv_board_list.setLayoutManager(new LinearLayoutManager(this));
        rv_board_list.setAdapter(boardListAdapter);
        rv_board_list.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL,1,getResources().getColor(R.color.boardListDivider)));
    }

    private void initListener() {
        board_list_back.setOnClickListener(this);
        tv_send_board.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, such as after posting from MakeBoardActivity, reloads from
        // page 1.
        refreshBoardList();
    }
    @Override
    public void onClick(View v) {
        if (v == board_list_back) {
            finish();
        } else if (v == tv_send_board) {
            startActivity(new Intent(this,MakeBoardActivity.class));
        }
    }

    private void showLoadError() {
        Message msg = Message.obtain();
        msg.what = TOAST_REQUEST;
        msg.obj = "公告加载失败";
        boardListHandler.sendMessage(msg);
    }

    public void getBoardList(){
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // pageNo and pageSize are read when the task runs, not when it is queued.
                String json = NetWorkUtils.request(CommonUtil.getUrl() + "/api/pub/selectContentListAjax?pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                try {
                    if (NetWorkUtils.checkRequest(json)) {
                        Message msg = Message.obtain();
                        msg.what = COMMON_REQUEST;
                        // arg1 carries the page number so the handler can choose between replacing
                        // and appending.
                        msg.arg1 = pageNo;
                        msg.obj = new Gson().fromJson(json, BoardListInfo.class);
                        boardListHandler.sendMessage(msg);
                    } else {
                        showLoadError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON check failure is shown as the same load-error toast as a failed
                    // request.
                    showLoadError();
                }
            }
        });
    }
}
