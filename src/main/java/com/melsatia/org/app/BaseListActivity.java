/*
 * Base activity for a list screen. It configures itself from overridable getters, places a list,
 * recycler or grid layout inside a LoadFrameLayout, binds the subclass adapter and requests data
 * from getUrl. Each request tags the shared handler with a mode: 0 update, 1 pull refresh, 2 load
 * more. The response is routed through updateList, refreshList or loadMoreList into per-mode hooks
 * for data, no data or error. Page numbers move forward before a request and are rolled back in
 * finalMessage if it fails, and the refresh indicators on the list and empty layouts are closed
 * there.
 */
package com.melsatia.org.app;

import android.content.Intent;
import android.os.Bundle;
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
 * 列表页面基类
 * @param <T>
 */
public abstract class BaseListActivity<T>  extends BaseActivity {
    /**
     * These defaults are overwritten in initDefaultParams from the matching getters, so subclasses
     * change them by overriding the getters rather than by assigning the fields before initView.
     */
    protected boolean isTest = false;
    protected View contentView;
    /**
     * Cursor for BY_LAST_ID paging; it is reset to "0" on update or refresh and left unchanged on
     * load more.
     */
    protected String lastId = "0";
    protected int page = 1;
    /**
     * Last page that loaded successfully. For example, load more moves page from 2 to 3; if that
     * request fails, finalMessage sets page back to 2.
     */
    protected int oldPage = 1;
    protected int pageSize = 30;
    protected boolean isShowImageNone = true;
    protected boolean isShowErrorMsg = true;
    protected boolean isShowNoDataMsg1 = false;
    protected boolean isShowNoDataMsg2 = true;
    protected boolean isShowNoDataMsg3 = true;
    protected boolean isShowTitle = false;

    public enum PageType {NO_PAGE, BY_PAGE, BY_LAST_ID}; //分页类型

    protected PageType pageType = PageType.NO_PAGE;

    /**
     * Read by initDefaultParams into pageType; as written it returns BY_PAGE, so the NO_PAGE field
     * default does not take effect unless a subclass overrides this.
     */
    public PageType getPageType(){
        return PageType.BY_PAGE;
    }

    public enum ListType {
        /**
         * Each constant carries the layout placed into the LoadFrameLayout when
         * getContentViewLayoutId returns 0.
         */
        ListView(R.layout.layout_refresh), RecylerView(R.layout.layout_refresh_recyclerview), GridView(R.layout.layout_refresh_gridview);

        public int contentId;

        ListType(int contentId) {
            this.contentId = contentId;
        }
    }

    protected ListType listType = ListType.RecylerView;

    /**
     * Likewise replaces the RecylerView field default with ListView unless a subclass overrides
     * it.
     */
    public ListType getListType(){
        return ListType.ListView;
    }


    protected String url = "";
    /**
     * list holds only the latest response's parsed items and is cleared before each request. mData
     * decides between onHasAllDataEvent and onNoAllDataEvent and whether the empty view is shown.
     */
    protected ArrayList<T> mData = new ArrayList<>();
    protected ArrayList<T> list = new ArrayList<>();
    protected int contentViewLayoutId = 0;


    protected TextView emptyTextView;
    protected ImageView emptyImageView;
    protected SuperAdapter<T> adapter;
    protected RefreshLayout refreshLayout;
    protected RefreshLayout refreshLayoutEmpty;
    protected LoadFrameLayout loadFrameLayout;//页面展示类
    protected View viewList, emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so it already holds 1 while the parent onCreate runs.
        type = 1;
        super.onCreate(savedInstanceState);
        // Order matters. Intent data is read first, then the layout is set so initView can find
        // its views. getData then starts loading, which relies on the refresh layout and adapter
        // that initView prepared.
        initDefaultDatas(getIntent());
        setRootView();
        initView();
        getData();
        registerReceivers();
    }

    public void setRootView() {
        setContentView(R.layout.view_list);
    }

    /**
     * 读取子类配置的默认参数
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

    //初始化标题栏
    protected void initHead() {
        initTitle();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(baseContext);
    }

    /**
     * 初始化listview
     */
    protected void initListView() {
        loadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);

        // A subclass layout id takes priority; otherwise the layout carried by the chosen ListType
        // is used.
        if (contentViewLayoutId == 0) {
            contentViewLayoutId = listType.contentId;
        }
        if (contentViewLayoutId != 0) {
            loadFrameLayout.setContentView(contentViewLayoutId);
        }

        contentView = loadFrameLayout.contentView;

        refreshLayout = (RefreshLayout) loadFrameLayout.findViewById(R.id.refreshLayout);
        // Without a refreshLayout in the content, the empty view is shown at once and viewList
        // stays null, so initView never attaches the adapter.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
            viewList = contentView.findViewById(R.id.listView);
            // Empty-view parts are looked up only when the empty image is wanted. Otherwise
            // refreshLayoutEmpty stays null, and later uses check for that.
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
     * Requires the empty view to contain refreshLayoutEmpty; both its pull directions start off
     * until setListViewStart or setListViewBoth enable refresh.
     */
    protected void initEmpty() {
        emptyView = loadFrameLayout.emptyView;
        emptyTextView = (TextView) loadFrameLayout.emptyView.findViewById(R.id.text);
        emptyImageView = (ImageView) loadFrameLayout.emptyView.findViewById(R.id.image);
        refreshLayoutEmpty = (RefreshLayout) loadFrameLayout.emptyView.findViewById(R.id.refreshLayoutEmpty);
        refreshLayoutEmpty.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayoutEmpty.setEnableLoadMore(false);//是否启用上拉加载功能
    }

    protected void initCoverBottom() {
    }

    //初始化刷新头部和底部
    protected void initRefreshHeadAndFooter() {
    }

    protected abstract void initOtherView();

    public void initDefaultDatas(Intent intent) {
    }

    public int getContentViewLayoutId() {
        return 0;
    }

    public void initView() {
        initDefaultParams();
        if (isShowTitle) {
            initHead();
        }
        initTop();
        initBottom();
        initCoverBottom();
        initListView();
        // With auto load, pull refresh is enabled and sends mode 1 for remote data, or calls the
        // local loader otherwise. getData later starts this listener through autoRefresh.
        if (isAutoLoad() && refreshLayout != null) {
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

        // The adapter is already set when initOtherView runs. It is bound afterwards to whichever
        // of the three widget kinds viewList is; a RecyclerView also gets getLayoutManager.
        adapter = getListAdapter();
        initOtherView();
        if (adapter != null) {
            if (viewList != null) {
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
    }

    /**
     * Enables refresh only; load more stays off on both layouts. Must run after initListView,
     * since refreshLayout is used without a null check.
     */
    protected void setListViewStart(OnRefreshListener listener) {
        if (listener != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(listener);
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(listener);
            }

        }
    }

    /**
     * The list layout gets both directions. Load more stays disabled on the empty layout, so it
     * receives only the refresh half of the listener through a wrapper.
     */
    protected void setListViewBoth(final OnRefreshLoadMoreListener listener) {
        if (listener != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(listener);
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.setEnableRefresh(true);
                refreshLayoutEmpty.setEnableLoadMore(false);
                refreshLayoutEmpty.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        listener.onRefresh(refreshlayout);
                    }
                });
            }

        }
    }

    protected abstract String[] getListParams();

    protected abstract SuperAdapter getListAdapter();

    protected abstract Class getObjClz();

    /**
     * When true, getData and pull refresh call getLocalThreadType instead of sending a network
     * request; it is false by default.
     */
    protected boolean localHttp = false;

    public boolean isLocalHttp() {
        return localHttp;
    }

    protected boolean isAutoLoad = true;

    public boolean isAutoLoad() {
        return isAutoLoad;
    }

    public void registerReceivers() {
    }

    public void getData() {
        if (!isLocalHttp()) {
            // When pull refresh is active, autoRefresh drives the first load through the listener
            // as mode 1, which the isFirst rule in getThreadType turns into 0. Otherwise the first
            // load is sent directly as an update.
            if (isAutoLoad() && refreshLayout != null && refreshLayout.isEnableRefresh()) {
                refreshLayout.autoRefresh();
            } else {
                getThreadType(0);
            }
        } else {
            getLocalThreadType(0, true);
        }

    }


    public void getThreadType(int pageIndex) {
        // Test mode sends no request: test() runs instead, and the indicators on both layouts
        // close after 300 ms.
        if (isTest) {
            test();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(300);//传入false表示刷新失败
                refreshLayout.finishLoadMore(300);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.finishRefresh(300);//传入false表示刷新失败
                refreshLayoutEmpty.finishLoadMore(300);
            }
        } else {
            // Only on the first call with auto load is a refresh (1) treated as an update (0). The
            // initial autoRefresh result therefore goes through updateList, whose no-data toast is
            // off by default, instead of showing the refresh toast.
            if (isFirst && isAutoLoad) {
                if (pageIndex == 1) {
                    pageIndex = 0;
                }

            }
            isFirst = false;
            url = getUrl();
            // A request is sent only with a non-empty URL and an adapter. Otherwise the code below
            // closes the indicators and shows the empty or content view.
            if (StringUtils.checkNotEmpty(url)) {
                if (adapter != null) {
                    switch (pageIndex) {
                        // Update and refresh restart paging: page and oldPage both go back to
                        // getPage() (1 by default), or lastId goes back to "0".
                        case 0://更新
                        case 1:
                            if (pageType == PageType.BY_PAGE) {
                                oldPage = page = getPage();
                            } else if (pageType == PageType.BY_LAST_ID) {
                                lastId = "0";
                            }

                            break;
                        // Load more advances the page before sending, for example from 1 to 2;
                        // finalMessage keeps that on success or restores oldPage on failure.
                        // BY_LAST_ID leaves lastId untouched here.
                        case 2:
                            if (pageType == PageType.BY_PAGE) {
                                page++;
                            } else if (pageType == PageType.BY_LAST_ID) {

                            }
                            break;
                    }
                    list.clear();
                    httpHandler.setIsShowError(isShowErrorMsg);
                    // The mode travels with the handler as arg1, so the response is routed back to
                    // the matching list method.
                    httpHandler.setArg1(pageIndex);
                    new HttpUtils().setUrl(getUrl()).get(httpHandler);

                    return;
                }
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(300);//传入false表示刷新失败
                refreshLayout.finishLoadMore(300);
            }
            if (refreshLayoutEmpty != null) {
                refreshLayoutEmpty.finishRefresh(300);//传入false表示刷新失败
                refreshLayoutEmpty.finishLoadMore(300);
            }
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    /**
     * Cleared by the first getThreadType call outside test mode, whether or not a request is sent.
     */
    boolean isFirst = true;

    /**
     * Mode 0 path. Code 0 means items were parsed, 1 an empty response, and 2 a failed request.
     * The all-data hooks afterwards depend only on mData, whatever the code was.
     */
    protected void updateList(int code) {
        switch (code) {
            case 0://有效信息
                onHasDataEvent(0);
                break;
            case 1://无效信息
                onNoDataEvent(0);
                break;
            case 2: //请求失败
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
     * Same routing as updateList, for mode 1.
     */
    protected void refreshList(int code) {
        switch (code) {
            case 0://有效信息
                onHasDataEvent(1);
                break;
            case 1://无效信息
                onNoDataEvent(1);
                break;
            case 2: ////请求失败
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
     * Same routing as updateList, for mode 2.
     */
    protected void loadMoreList(int code) {
        switch (code) {
            case 0://有效信息
                onHasDataEvent(2);
                break;
            case 1://无效信息
                onNoDataEvent(2);
                break;
            case 2: ////请求失败
                onNoDataError(2);
                break;
        }

        if (mData.size() == 0) {
            onNoAllDataEvent();
        } else {
            onHasAllDataEvent();
        }
    }

    protected HttpHandler httpHandler = new HttpHandler() {

        @Override
        public void dealMessage(Message msg) {
            // Parsing uses the subclass's object class and list params. An empty result counts as
            // no data (code 1), not as an error.
            list = getObjectList(getResult().obj.toString(), getObjClz(), getListParams());
            int code = (list.size() > 0) ? 0 : 1;
            // Any arg1 other than 1 or 2 is handled as an update.
            switch (getArg1()) {
                case 1://刷新
                    refreshList(code);
                    break;
                case 2: //加载更多
                    loadMoreList(code);
                    break;
                default://更新
                    updateList(code);
                    break;
            }
        }

        @Override
        public void hasError() {
            // Errors map to code 2; unlike dealMessage, an arg1 outside 0 to 2 is ignored here.
            switch (getArg1()) {
                case 0://更新
                    updateList(2);
                    break;
                case 1://刷新
                    refreshList(2);
                    break;
                case 2: //加载更多
                    loadMoreList(2);
                    break;
            }
        }

        @Override
        public void finalMessage(Message msg) {
            super.finalMessage(msg);
            // Success commits page as oldPage, and failure restores page from it, so a failed load
            // more asks for the same page next time.
            if (getSuccess()) {
                if (pageType == PageType.BY_PAGE) {
                    oldPage = page;
                }
            } else {
                if (pageType == PageType.BY_PAGE) {
                    page = oldPage;
                }
            }
            switch (getArg1()) {
                case 0://更新
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(300);//传入false表示刷新失败
                    }
                    if (refreshLayoutEmpty != null) {
                        refreshLayoutEmpty.finishRefresh(300);//传入false表示刷新失败
                    }
                    break;
                // Refresh has no break and falls through, so it also finishes load more on the
                // list layout.
                case 1://刷新
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(300);//传入false表示刷新失败
                    }
                    if (refreshLayoutEmpty != null) {
                        refreshLayoutEmpty.finishRefresh(300);//传入false表示刷新失败
                    }
                case 2://加载更多
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(300);
                    }
                    break;
            }
        }
    };

    protected void onHasDataEvent(int code) {
        // The content view is shown for every mode that returned items, before the mode-specific
        // hook updates the adapter.
        loadFrameLayout.showContentView();
        switch (code) {
            case 0://更新
                onHasDataEventForUpdate();
                break;
            case 1://刷新
                onHasDataEventForRefresh();
                break;
            case 2:
                onHasDataEventForLoadMore();
                break;
        }
    }

    /**
     * Update and refresh replace the adapter's items, while load more appends them.
     */
    protected void onHasDataEventForUpdate() {
        adapter.replaceAll(list);
    }

    protected void onHasAllDataEvent() {
    }

    protected void onHasDataEventForRefresh() {
        adapter.replaceAll(list);
    }

    protected void onHasDataEventForLoadMore() {
        adapter.addAll(list);
    }

    protected void onNoAllDataEvent() {
    }

    protected void onNoDataEvent(int code) {
        switch (code) {
            case 0://更新
                onNoDataEventForUpdate();
                break;
            case 1://刷新
                onNoDataEventForRefresh();
                break;
            case 2:
                onNoDataEventForLoadMore();
                break;
        }
    }

    private String noDataForUpdate = "暂无内容";

    public String getNoDataForUpdate() {
        return noDataForUpdate;
    }

    protected void onNoDataEventForUpdate() {
        // An empty update clears the adapter even if it held items; the empty view appears only
        // when mData is also empty.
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
     * Same as an empty update, but uses isShowNoDataMsg2 and the refresh message, which is on by
     * default.
     */
    protected void onNoDataEventForRefresh() {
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
     * An empty load more keeps the existing items and only shows the end-of-list message.
     */
    protected void onNoDataEventForLoadMore() {
        if (isShowNoDataMsg3) {
            showToast(getNoDataForLoadMore());
        }
    }

    protected void onNoDataError(int code) {
        switch (code) {
            case 0:
                onNoDataErrorForUpdate();
                break;
            case 1:
                onNoDataErrorForRefresh();
                break;
            case 2:
                onNoDataErrorForLoadMore();
                break;
        }
    }

    /**
     * A failed update leaves the adapter's items alone and switches views only when mData is
     * empty; failed refresh and load more do nothing by default.
     */
    protected void onNoDataErrorForUpdate() {
        if (mData.size() == 0) {
            if (isShowImageNone) {
                loadFrameLayout.showEmptyView();
            } else {
                loadFrameLayout.showContentView();
            }
        }
    }

    protected void onNoDataErrorForRefresh() {
    }

    protected void onNoDataErrorForLoadMore() {
    }

    /**
     * Default settings read by initDefaultParams; subclasses override these to change behaviour,
     * and must supply getShowTitle and getUrl themselves.
     */
    public boolean getTest() {
        return false;
    }

    public void test() {
    }

    public int getPage() {
        return 1;
    }

    public int getPageSize() {
        return 30;
    }

    public abstract boolean getShowTitle();

    public boolean getShowImageNone() {
        return true;
    }

    public boolean getShowErrorMsg() {
        return true;
    }

    public boolean getShowNoDataMsg1() {
        return false;
    }

    public boolean getShowNoDataMsg2() {
        return true;
    }

    public boolean getShowNoDataMsg3() {
        return true;
    }

    public abstract String getUrl();

    protected LinearLayout default_bottom;
    protected LinearLayout default_bottom2;
    protected ViewStub viewStubBottom;
    protected RelativeLayout default_top;
    protected ViewStub viewStubTop;

    /**
     * Looks up optional containers and stubs in the root layout; initView calls this and initTop
     * before initListView fills the LoadFrameLayout.
     */
    protected void initBottom() {
        default_bottom = (LinearLayout) findViewById(R.id.default_bottom);
        viewStubBottom = (ViewStub) findViewById(R.id.ViewStub);
    }

    protected void initTop() {
        default_top = (RelativeLayout) findViewById(R.id.default_top);
        viewStubTop = (ViewStub) findViewById(R.id.viewStubTop);
    }

    /**
     * 加载本地数据，默认为空实现
     *
     * @param pageIndex
     * @param isShow
     */
    public void getLocalThreadType(final int pageIndex, boolean isShow) {

    }

}
