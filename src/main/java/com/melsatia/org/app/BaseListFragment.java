/*
 * Base for fragments that show a refreshable list: it builds the list inside a LoadFrameLayout,
 * fetches one page of items over HTTP and passes the result to overridable hooks. firstInitViews
 * runs initView, which copies the overridable getters into fields, looks up the views, wires
 * pull-to-refresh and binds the adapter. On first visibility, getData either starts an auto
 * refresh, whose listener calls getThreadType(1), or calls getThreadType(0) directly.
 * getThreadType sets the paging state and tags the request with a type code (0 first load, 1
 * refresh, 2 load more) in httpHandler's arg1. The handler then routes a data code (0 items, 1
 * empty, 2 error) to updateList, refreshList or loadMoreList, and finalMessage commits or rolls
 * back page.
 */
package com.melsatia.org.app;

import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.http.HttpHandler;
import com.melsatia.org.util.http.HttpUtils;
import com.melsatia.org.util.refresh.LoadFrameLayout;
import com.melsatia.org.util.refresh.SuperAdapter;
import com.melsatia.org.util.string.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 列表 Fragment 的基类
 */
public abstract class BaseListFragment<T> extends BaseFragment {
    /**
     * 是否是 test 模式，test 实现测试数据的加载
     */
    protected boolean isTest = false;
    /**
     * Only getThreadType writes this: it resets it to "0" on first load and refresh when pageType
     * is BY_LAST_ID.
     */
    protected String lastId = "0";
    /**
     * page is the page to request; oldPage is the last page that loaded successfully. If a load
     * more of page 3 fails, finalMessage sets page back to oldPage 2.
     */
    protected int page = 1;
    protected int oldPage = 1;
    protected int pageSize = 30;
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;
    protected boolean isShowNoDataMsg1 = false;
    protected boolean isShowNoDataMsg2 = true;
    protected boolean isShowNoDataMsg3 = true;
    protected boolean isShowTitle = false;
    protected String url = "";
    /**
     * Its size decides, after each result, between onNoAllDataEvent and onHasAllDataEvent and
     * whether the empty view is shown. This class only reads it.
     */
    protected ArrayList<T> mData = new ArrayList();
    /**
     * Holds the latest parsed page. getThreadType clears it before each request, dealMessage
     * replaces it, and the has-data hooks hand it to the adapter.
     */
    protected ArrayList<T> list = new ArrayList();
    protected SuperAdapter<T> adapter;
    /**
     * initDefaultParams overwrites this with getListType(), which defaults to ListView.
     */
    protected ListType listType = ListType.RecylerView;
    /**
     * 0 means initListView uses the layout carried by listType.
     */
    protected int contentViewLayoutId = 0;
    protected TextView emptyTextView;
    protected ImageView emptyImageView;
    protected LinearLayout default_bottom, default_bottom2;
    protected RelativeLayout default_top;
    protected ViewStub viewStubBottom;
    protected ViewStub viewStubTop;
    protected View contentView;
    protected View viewList;
    protected View emptyView;
    protected LoadFrameLayout loadFrameLayout;
    protected RefreshLayout refreshLayout;
    protected RefreshLayout refreshLayoutEmpty;
    protected boolean localHttp = false;
    protected boolean isAutoLoad = true;
    /**
     * initDefaultParams overwrites this with getPageType(), which returns BY_PAGE unless
     * overridden.
     */
    protected PageType pageType = PageType.NO_PAGE;
    /**
     * Cleared by the first getThreadType call. While it is true and auto load is on, a refresh
     * (type 1) is treated as a first load (type 0).
     */
    boolean isFirst = true;

    /**
     * The layout id is passed to BaseFragment. initListView later looks up R.id.loadFrameLayout in
     * the inflated view, so the layout needs that id.
     */
    public BaseListFragment(int layoutId) {
        super(layoutId);
    }

    public BaseListFragment() {
        this(R.layout.view_list);
    }

    /**
     * BY_PAGE resets page on first load and refresh and increments it on load more. BY_LAST_ID
     * only resets lastId. NO_PAGE changes neither.
     */
    public enum PageType {
        NO_PAGE,
        BY_PAGE,
        BY_LAST_ID
    }

    public PageType getPageType() {
        return PageType.BY_PAGE;
    }

    /**
     * Each constant carries the content layout that initListView uses when getContentViewLayoutId
     * returns 0.
     */
    public enum ListType {
        ListView(R.layout.layout_refresh),
        RecylerView(R.layout.layout_refresh_recyclerview),
        GridView(R.layout.layout_refresh_gridview);
        public int contentId;

        ListType(int id) {
            this.contentId = id;
        }
    }

    public ListType getListType() {
        return ListType.ListView;
    }

    /**
     * 首次初始化时构建列表视图
     */
    @Override
    protected void firstInitViews(View view) {
        // The whole list setup runs once, on first view initialisation.
        initView();
    }

    /**
     * 注册广播
     */
    public void registerReceivers() {

    }

    /**
     * Loading waits until the fragment is first visible to the user. Later visibility changes
     * trigger no reload.
     */
    @Override
    protected void onFirstUserVisible() {
        getData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Each getter is read once into its field here. Overriding a getter takes effect only through
     * initView, and the fields govern all later behaviour. The URL is not cached here; getUrl is
     * read on each request.
     */
    protected void initDefaultParams() {
        isTest = getTest();
        page = getPage();
        pageSize = getPageSize();
        isShowImageNone = getShowImageNone();
        isShowTitle = getShowTitle();
        pageType = getPageType();
        listType = getListType();
        isShowErrorMsg = getShowErrorMsg();
        isShowNoDataMsg1 = getShowNoDataMsg1();
        isShowNoDataMsg2 = getShowNoDataMsg2();
        isShowNoDataMsg3 = getShowNoDataMsg3();
        contentViewLayoutId = getContentViewLayoutId();
    }

    protected void initHead() {
        initTitle();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(baseContext);
    }

    /**
     * The refresh layout starts with refresh and load more both disabled; setListViewStart or
     * setListViewBoth enables them later. If the content has no R.id.refreshLayout, no list view
     * is looked up and the empty view is shown at once.
     */
    protected void initListView() {
        loadFrameLayout = (LoadFrameLayout) view.findViewById(R.id.loadFrameLayout);
        if (contentViewLayoutId == 0) {
            contentViewLayoutId = listType.contentId;
        }
        if (contentViewLayoutId != 0) {
            loadFrameLayout.setContentView(contentViewLayoutId);
        }
        contentView = loadFrameLayout.contentView;
        refreshLayout = loadFrameLayout.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            // Lets load more trigger even when the items do not fill the screen.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            viewList = contentView.findViewById(R.id.listView);
            if (isShowImageNone) {
                initEmpty();
            }
            initRefreshHeadAndFooter();
        } else {
            initEmpty();
            loadFrameLayout.showEmptyView();
        }
    }

    /**
     * refreshLayoutEmpty is used without a null check, so the empty view must contain
     * R.id.refreshLayoutEmpty.
     */
    protected void initEmpty() {
        emptyView = loadFrameLayout.emptyView;
        emptyTextView = loadFrameLayout.emptyView.findViewById(R.id.text);
        emptyImageView = loadFrameLayout.emptyView.findViewById(R.id.image);
        refreshLayoutEmpty = loadFrameLayout.emptyView.findViewById(R.id.refreshLayoutEmpty);

        refreshLayoutEmpty.setEnableRefresh(false);
        refreshLayoutEmpty.setEnableLoadMore(false);
        refreshLayoutEmpty.setEnableLoadMoreWhenContentNotFull(true);
    }

    /**
     * The order matters. Parameters come first because later steps read isShowTitle, listType and
     * contentViewLayoutId. initListView must run before setListViewStart because it assigns
     * refreshLayout. initOtherView runs after the adapter is fetched but before it is bound.
     */
    public void initView() {
        initDefaultParams();
        if (isShowTitle) {
            initHead();
        }
        initTop();
        initBottom();
        initCoverBottom();
        initListView();
        if (isAutoLoad()) {
            // Pull-to-refresh on either refresh layout requests type 1 remotely, or a local load
            // with type 0.
            setListViewStart(new OnRefreshListener() {

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    if (!isLocalHttp()) {
                        getThreadType(1);
                    } else {
                        getLocalThreadType(0, true);
                    }
                }
            });
        }
        adapter = getListAdapter();
        initOtherView();
        // Binds the adapter according to the concrete view type. Only a RecyclerView also gets a
        // layout manager, taken from getLayoutManager.
        if (adapter != null && viewList != null) {
            if (viewList instanceof ListView) {
                ((ListView) viewList).setAdapter(adapter);
            } else if (viewList instanceof RecyclerView) {
                ((RecyclerView) viewList).setLayoutManager(getLayoutManager());
                ((RecyclerView) viewList).setAdapter(adapter);
            } else if (viewList instanceof GridView) {
                ((GridView) viewList).setAdapter(adapter);
            }
        }
    }

    /**
     * 不需要加载更多，只开启下拉刷新
     *
     * @param onRefreshListener
     */
    protected void setListViewStart(final OnRefreshListener onRefreshListener) {
        // This must run after initListView, which looks up refreshLayout and may leave it null.
        if (onRefreshListener != null) {
            // Pull-down is enabled and load more stays disabled, so the list only ever replaces
            // its items.
            if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setOnRefreshListener(onRefreshListener);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(onRefreshListener);
            }
        }
    }

    /**
     * 需要加载更多，同时开启下拉刷新与上拉加载
     *
     * @param onRefreshListener
     */
    protected void setListViewBoth(final OnRefreshLoadMoreListener onRefreshListener) {
        // Unlike setListViewStart, refreshLayout is used without a null check here, so
        // initListView must have found it. The empty layout gets pull-down only, forwarded to the
        // combined listener's onRefresh.
        if (onRefreshListener != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(onRefreshListener);
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        onRefreshListener.onRefresh(refreshlayout);
                    }
                });
            }
        }
    }

    public boolean isLocalHttp() {
        return localHttp;
    }

    public boolean isAutoLoad() {
        return isAutoLoad;
    }

    public void getData() {
        if (!isLocalHttp()) {
            // autoRefresh shows the header and fires the refresh listener, which calls
            // getThreadType(1). Because isFirst is still set, that call becomes type 0. Without
            // refresh enabled, type 0 is requested directly.
            if (isAutoLoad() && refreshLayout != null && refreshLayout.isEnableRefresh()) {
                refreshLayout.autoRefresh();
            } else {
                getThreadType(0);
            }
        } else {
            getLocalThreadType(0, true);
        }
    }

    /**
     * arg1 carries the type code set in getThreadType, so each callback knows which request
     * finished.
     */
    HttpHandler httpHandler = new HttpHandler() {
        @Override
        public void hasError() {
            // Any failure maps to data code 2 for the matching type.
            int type = getArg1();
            switch (type) {
                case 0:
                    updateList(2);
                    break;
                case 1:
                    refreshList(2);
                    break;
                case 2:
                    loadMoreList(2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void dealMessage(Message msg) {
            // The response text is parsed into items of getObjClz using getListParams. An empty
            // result gives data code 1. For example, a load more returning no items leads to
            // onNoDataEventForLoadMore and its toast.
            list = getObjectList(getResult().obj.toString(), getObjClz(), getListParams());
            int dataCode = (list.size() > 0) ? 0 : 1;
            int type = getArg1();
            switch (type) {
                case 1:
                    refreshList(dataCode);
                    break;
                case 2:
                    loadMoreList(dataCode);
                    break;
                case 0:
                default:
                    updateList(dataCode);
                    break;
            }
        }

        // Runs after both success and failure. With BY_PAGE, a failed load more that moved page
        // from 1 to 2 resets page to 1, while success records 2 in oldPage. The refresh and
        // load-more animations are then finished after 300 ms, depending on the type.
        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            if (!getSuccess()) {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            }
            switch (getArg1()) {
                case 0:
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(300);
                    }
                    if (refreshLayoutEmpty != null) {
                        refreshLayoutEmpty.finishRefresh(300);
                    }
                    break;
                case 1:
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(300);
                    }
                    if (refreshLayoutEmpty != null) {
                        refreshLayoutEmpty.finishRefresh(300);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(300);
                    }
                    break;
                case 2:
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(300);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called instead of a request when isTest is true.
     */
    public void test() {

    }

    /**
     * 列表数据的对象类型
     */
    protected abstract Class getObjClz();

    /**
     * 是否是 test 模式，test 实现测试数据的加载
     */
    public boolean getTest() {
        return false;
    }

    /**
     * Passed with getObjClz to getObjectList when parsing a response.
     */
    protected abstract String[] getListParams();

    /**
     * 起始页码
     */
    public int getPage() {
        return 1;
    }

    /**
     * 每页条数
     */
    public int getPageSize() {
        return 30;
    }

    /**
     * 默认显示空白图
     */
    public boolean getShowImageNone() {
        return true;
    }

    /**
     * 默认显示错误信息提示
     */
    public boolean getShowErrorMsg() {
        return true;
    }

    /**
     * 默认不显示空白信息无数据提示(更新)
     */
    public boolean getShowNoDataMsg1() {
        return false;
    }

    /**
     * 默认显示空白信息无数据提示(下拉刷新)
     */
    public boolean getShowNoDataMsg2() {
        return true;
    }

    /**
     * 默认显示空白信息无数据提示(上拉加载更多)
     */
    public boolean getShowNoDataMsg3() {
        return true;
    }

    /**
     * 是否显示 Title
     */
    public abstract boolean getShowTitle();

    /**
     * Get request Url
     */
    public abstract String getUrl();

    /**
     * Get Adapter
     */
    protected abstract SuperAdapter getListAdapter();

    /**
     * init refresh head and footer
     */
    protected void initRefreshHeadAndFooter() {

    }

    /**
     * 此方法为获取本地网络 处理方式不同
     */
    public void getLocalThreadType(int types, boolean isShow) {
    }

    /**
     * types 0 首次加载，1 下拉刷新，2 加载更多
     * 0,1 为获取新数据的方法分为有新数据和没有新数据两种情况 2 为加载更多方法，主要考虑有无数据两种路径
     */
    public void getThreadType(int types) {
        // Test mode calls test() and stops both animations. It touches no paging state and sends
        // no request.
        if (isTest) {
            test();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(300);
                refreshLayout.finishLoadMore(300);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.finishRefresh(300);
                refreshLayoutEmpty.finishLoadMore(300);
            }
        } else {
            // Converts the refresh triggered by getData's autoRefresh into a first load, so it
            // goes through updateList.
            if (isFirst && isAutoLoad) {
                if (types == 1) {
                    types = 0;
                }
            }
            isFirst = false;
            url = getUrl();
            // With no URL or no adapter, the animations stop and no request is sent. The empty
            // view is shown with its text hidden, or the content view if isShowImageNone is off.
            if (!StringUtils.checkNotEmpty(url) || adapter == null) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(300);
                    refreshLayout.finishLoadMore(300);
                }
                if (refreshLayoutEmpty != null) {
                    refreshLayoutEmpty.finishRefresh(300);
                    refreshLayoutEmpty.finishLoadMore(300);
                }
                if (isShowImageNone) {
                    loadFrameLayout.showEmptyView();
                    if (emptyTextView != null) {
                        emptyTextView.setVisibility(View.GONE);
                    }
                } else {
                    loadFrameLayout.showContentView();
                }
                return;
            }
            // With BY_PAGE and getPage() returning 1, a first load or refresh sets page and
            // oldPage to 1. A load more raises page to 2, and oldPage stays 1 until finalMessage
            // sees success.
            switch (types) {
                case 0:
                case 1:
                    if (pageType == PageType.BY_PAGE) {
                        page = getPage();
                        oldPage = page;
                    } else if (pageType == PageType.BY_LAST_ID) {
                        lastId = "0";
                    }
                    break;
                case 2:
                    if (pageType == PageType.BY_PAGE) {
                        page++;
                    } else if (pageType == PageType.BY_LAST_ID) {

                    }
                    break;
            }
            // Clearing first means a failed request leaves list empty for any hook that reads it.
            list.clear();
            httpHandler.setIsShowError(isShowErrorMsg);
            // Whether the handler reports errors follows isShowErrorMsg. The type code set here
            // drives the handler's dispatch.
            httpHandler.setArg1(types);
            HttpUtils httpUtils = new HttpUtils().setUrl(getUrl());
            httpUtils.get(httpHandler);
        }
    }

    /**
     * 分为有新数据 与没有新数据两种情况
     */
    protected void updateList(int dataCode) {
        // Handles results of a first load. Type-specific hooks run first, then the overall hooks
        // based on mData.
        switch (dataCode) {
            // 有数据都需要在此方法里面 进行更新
            case 0:
                onHasDataEvent(0);
                break;
            case 1:
                onNoDataEvent(0);
                break;
            case 2:
                onNoDataError(0);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * 分为有新数据 与没有新数据两种情况
     */
    protected void refreshList(int dataCode) {
        // Same as updateList, but routes to the refresh variants (type 1).
        switch (dataCode) {
            case 0:
                onHasDataEvent(1);
                break;
            case 1:
                onNoDataEvent(1);
                break;
            case 2:
                onNoDataError(1);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * 加载更多处理情况 有无数据
     */
    protected void loadMoreList(int dataCode) {
        // Same as updateList, but routes to the load-more variants (type 2).
        switch (dataCode) {
            case 0:
                onHasDataEvent(2);
                break;
            case 1:
                onNoDataEvent(2);
                break;
            case 2:
                onNoDataError(2);
                break;
        }
        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    /**
     * has Data
     */
    protected void onHasDataEvent(int types) {
        // The content view is shown before any type-specific hook runs.
        loadFrameLayout.showContentView();
        switch (types) {
            case 0:
                onHasDataEventForUpdate();
                break;
            case 1:
                onHasDataEventForRefresh();
                break;
            case 2:
                onHasDataEventForLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * has Data For Update
     */
    protected void onHasDataEventForUpdate() {
        // A first load replaces the adapter contents with the new page.
        adapter.replaceAll(list);
    }

    /**
     * has Data For Refresh
     */
    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    /**
     * has Data For LoadMore
     */
    protected void onHasDataEventForLoadMore() {
        // Load more appends the new page to the existing items.
        adapter.addAll(list);
    }

    /**
     * has all Data
     */
    protected void onHasAllDataEvent() {

    }

    /**
     * no all Data
     */
    protected void onNoAllDataEvent() {

    }

    /**
     * no Data
     */
    protected void onNoDataEvent(int types) {
        switch (types) {
            case 0:
                onNoDataEventForUpdate();
                break;
            case 1:
                onNoDataEventForRefresh();
                break;
            case 2:
                onNoDataEventForLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Toast text for an empty first load. It is shown only when isShowNoDataMsg1 is true, which is
     * off by default.
     */
    private String noDataForUpdate = "暂无内容";

    public String getNoDataForUpdate() {
        return noDataForUpdate;
    }

    /**
     * no Data For Update
     */
    protected void onNoDataEventForUpdate() {
        // An empty first load clears the adapter. Whether the empty view shows depends on mData,
        // not on the adapter.
        adapter.clear();
        if (isShowNoDataMsg1) {
            showToast(getNoDataForUpdate());
        }
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }
    private String noDataForRefresh = "已经是最新...";

    public String getNoDataForRefresh() {
        return noDataForRefresh;
    }

    /**
     * no Data For Refresh
     */
    protected void onNoDataEventForRefresh() {
        // An empty refresh also clears the adapter, and shows its toast unless isShowNoDataMsg2 is
        // turned off.
        adapter.clear();
        if (isShowNoDataMsg2) {
            showToast(getNoDataForRefresh());
        }
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    private String noDataForLoadMore = "已经到最后...";

    public String getNoDataForLoadMore() {
        return noDataForLoadMore;
    }

    /**
     * no Data For LoadMore
     */
    protected void onNoDataEventForLoadMore() {
        // An empty load more leaves the adapter and the view state unchanged; it only toasts.
        if (isShowNoDataMsg3) {
            showToast(getNoDataForLoadMore());
        }
    }

    /**
     * no Data Error
     */
    protected void onNoDataError(int types) {
        // Dispatches a failed request by type. Only the first-load case changes the view here.
        switch (types) {
            case 0:
                onNoDataErrorForUpdate();
                break;
            case 1:
                onNoDataErrorForRefresh();
                break;
            case 2:
                onNoDataErrorForLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * no Data Error For Update
     */
    protected void onNoDataErrorForUpdate() {
        // A failed first load leaves the adapter as is and only switches views when mData is
        // empty.
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    /**
     * no Data Error For Refresh
     */
    protected void onNoDataErrorForRefresh() {

    }

    /**
     * no Data Error For LoadMore
     */
    protected void onNoDataErrorForLoadMore() {

    }

    /**
     * Only looks up the bottom container and its ViewStub; nothing is inflated here.
     */
    protected void initBottom() {
        default_bottom = (LinearLayout) view.findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) view.findViewById(R.id.ViewStub);
    }

    /**
     * Only looks up the top container and its ViewStub; nothing is inflated here.
     */
    protected void initTop() {
        default_top = (RelativeLayout) view.findViewById(R.id.default_top);
        viewStubTop = (ViewStub) view.findViewById(R.id.viewStubTop);
    }
    /**
     * 初始化其他View或监听器
     */
    protected abstract void initOtherView();

    /**
     * 初始化 ContentView
     */
    public int getContentViewLayoutId() {
        // Returning 0 keeps the layout chosen by listType.
        return 0;
    }

    /**
     * 重写该方法方便添加覆盖层
     */
    protected void initCoverBottom() {
    }
}
