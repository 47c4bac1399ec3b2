/*
 * Shows the announcement list of one sector, loaded page by page from the server on a pool thread
 * and applied on the main thread through a Handler. onCreate reads the sector id, builds the views
 * and installs the adapter and handler. onResume and pull-to-refresh reset paging to page 1 and
 * raise requestGeneration; load-more moves on to the next page. Each request carries the
 * generation it was started in, and the handler drops replies from older generations before it
 * replaces or appends rows. The send button opens MakeGroupBoardActivity for the same sector.
 */
package com.melsatia.org.main.fragment.person.board;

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
import com.melsatia.org.util.widget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONException;

public class GroupBoardListActivity extends BaseActivity implements View.OnClickListener {

    private static final int TOAST_REQUEST = 1;
    private static final int COMMON_REQUEST = 2;
    private static final String TAG = "GroupBoardListActivity";
    /**
     * Holds the data currently shown. It is null until the first reply arrives, and later pages
     * are appended to its list.
     */
    private BoardInfo boardListInfo;
    private SmartRefreshLayout board_list_refresh;
    private ImageView board_list_back;
    private TextView title;
    private TextView tv_send_board;
    /**
     * Reached by the static handler through the activity it holds. The paging fields are static,
     * so they are shared by every instance of this screen.
     */
    private GroupBoardListAdapter boardListAdapter;
    private BoardListHandler boardListHandler;
    private RecyclerView rv_board_list;
    private static int pageNo = 1;
    private static int pageSize = 20;
    private String sector_id;
    /**
     * This is raised only by refresh, so a load-more keeps the current generation. For example, if
     * refresh starts generation 1 and a second refresh starts generation 2, a late reply tagged 1
     * is ignored.
     */
    private int requestGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_list);
        initBundle();
        initView();
        initListener();
        initData();
    }

    private void initBundle() {
        Intent intent = getIntent();
        sector_id = intent.getStringExtra("_sector_id");
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowUtils.setTranslucentStatus(true, this);
        }
        title = findViewById(R.id.title);
        title.setText("群公告");

        tv_send_board = findViewById(R.id.tv_send_board);
        board_list_back = findViewById(R.id.board_list_back);

        board_list_refresh = findViewById(R.id.board_list_refresh);
        // The content may scroll once loading more has finished.
        board_list_refresh.setEnableScrollContentWhenLoaded(true);
        board_list_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh animation is closed after 1500 ms without waiting for the request to
                // finish.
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

    private void loadMoreBoardList() {
        // pageNo is static, so a load-more on one instance of this screen also moves the page of
        // any other instance.
        pageNo++;
        getBoardList();
        Log.i(TAG, pageSize + "");
    }

    private void refreshBoardList() {
        pageNo = 1;
        // Every refresh goes back to page 1 with 20 rows per page.
        pageSize = 20;
        requestGeneration++;
        getBoardList();
    }

    private void initData() {
        // boardListInfo is still null here, so the adapter reports zero rows until the first reply
        // is applied.
        boardListAdapter = new GroupBoardListAdapter(this, boardListInfo);
        // The handler is created on the main thread in onCreate, so its messages are handled
        // there, where touching the adapter is allowed.
        boardListHandler = new BoardListHandler(this);
        rv_board_list.setLayoutManager(new LinearLayoutManager(this));
        rv_board_list.setAdapter(boardListAdapter);
        rv_board_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.boardListDivider)));
    }

    private void initListener() {
        board_list_back.setOnClickListener(this);
        tv_send_board.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and when coming back from
        // MakeGroupBoardActivity, so page 1 is loaded then, and a new announcement shows up on
        // return.
        refreshBoardList();
    }

    @Override
    public void onClick(View view) {
        if (view == board_list_back) {
            finish();
        } else if (view == tv_send_board) {
            Intent intent = new Intent(this, MakeGroupBoardActivity.class);
            intent.putExtra("_sector_id", sector_id);
            startActivity(intent);
        }
    }

    public void getBoardList() {
        // The generation is captured before the task is queued, so the reply can later be matched
        // against the current one.
        final int generation = requestGeneration;
        CcThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // pageNo and pageSize are read when the task runs on the pool thread, not when it
                // was queued.
                String json = NetWorkUtils.request(CommonUtil.getUrl() + "/api/pub/selectContentListAjax?sector_id=" + sector_id + "&pageNo=" + pageNo + "&pageSize=" + pageSize, "");
                try {
                    // Only a reply that passes checkRequest is posted; otherwise nothing is sent
                    // and the list keeps its current rows.
                    if (NetWorkUtils.checkRequest(json)) {
                        Message msg = Message.obtain();
                        msg.what = COMMON_REQUEST;
                        msg.arg1 = generation;
                        // The page number travels with the reply so that the handler can choose
                        // between replacing the rows and appending them.
                        msg.arg2 = pageNo;
                        // The JSON is parsed off the main thread, and only the finished object is
                        // handed over.
                        msg.obj = new Gson().fromJson(json, BoardInfo.class);
                        boardListHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity and reaches the
     * adapter through the activity passed in as context.
     */
    private static class BoardListHandler extends Handler {
        /**
         * This must be the GroupBoardListActivity itself, because the reply case casts it to that
         * type.
         */
        Context context;

        BoardListHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOAST_REQUEST:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                // msg.obj must be a BoardInfo of page msg.arg2. Page 1 replaces the adapter's data
                // set; a later page's rows are added to it.
                case COMMON_REQUEST:
                    GroupBoardListActivity activity = (GroupBoardListActivity) context;
                    // Replies started before the latest refresh are dropped.
                    if (msg.arg1 != activity.requestGeneration) {
                        break;
                    }
                    BoardInfo info = (BoardInfo) msg.obj;
                    // Appending needs both a later page and rows already shown. For example, a
                    // page-2 reply that arrives while the list is empty replaces the data instead.
                    if (msg.arg2 > 1 && activity.boardListAdapter.getItemCount() > 0) {
                        // When the adapter has rows, boardListInfo is its data with non-null msg,
                        // obj and list, which is what this append dereferences.
                        if (info.msg != null && info.msg.obj != null && info.msg.obj.list != null)
                            activity.boardListInfo.msg.obj.list.addAll(info.msg.obj.list);
                    } else {
                        activity.boardListInfo = info;
                    }
                    // The merged or replaced object is handed over again and then redrawn, because
                    // setData itself does not notify the RecyclerView.
                    activity.boardListAdapter.setData(activity.boardListInfo);
                    activity.boardListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // This runs for every message, so each message sent here must carry a non-null obj.
            Log.i(TAG, msg.obj.toString());
        }
    }
}
