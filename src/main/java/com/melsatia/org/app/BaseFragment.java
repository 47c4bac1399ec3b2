/*
 * Base fragment that inflates one layout, passes any arguments to a hook, and delays first-time
 * view setup until both the host activity is created and setUserVisibleHint(true) has arrived for
 * the first time. Both of those events call initPrepare. Only the second call runs firstInitViews
 * and onFirstUserVisible, and only once. After that, visibility changes go to onUserVisible and
 * onUserInvisible. It also offers a shared title bar whose back and cancel controls finish the
 * host activity.
 */
package com.melsatia.org.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.CommonUtil;
import com.melsatia.org.util.toast.CcViewInject;
import com.zhy.autolayout.utils.AutoUtils;

public abstract  class BaseFragment extends Fragment {

    protected View view = null;
    protected int screenWidth ;
    protected int screenHeight ;
    protected Context baseContext = null;
    /**
     * Layout used with the no-argument constructor; the int constructor replaces it before
     * onCreateView inflates anything.
     */
    protected int resId = R.layout.activity_load;

    private String userId = "0";
    public String getUserId(){
        // Re-read from CommonUtil.userInfo on every call, so the "0" default is only what the
        // field holds before the first call.
        userId = CommonUtil.userInfo.user_id;
        return userId;
    }
    protected BaseFragment(int resId) {
        this.resId = resId;
    }
    protected BaseFragment() {

    }
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        baseContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // hasBundle is called only when arguments were set; a fragment created without them gets
        // no callback.
        if (bundle != null) {
            hasBundle(bundle);
        }
    }

    protected void hasBundle(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later onCreateView calls, so inflation and
        // auto-sizing happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(resId, container, false);
            AutoUtils.autoSize(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls initPrepare waits for; the other is the first visible hint in
        // setUserVisibleHint.
        initPrepare();
    }

    /**
     * 记录Fragment是否还未显示过
     */
    protected boolean isFirstVisible = true;
    /**
     * 记录Fragment是否被隐藏过
     */
    protected boolean isFirstInvisible = true;
    /**
     * initPrepare是否已被调用过一次
     */
    protected boolean isPrepared;
    private boolean isInitialized;
    /**
     * 懒加载时只执行一次的视图初始化，在onFirstUserVisible之前调用。
     * 需要每次显示都执行的操作可以放在{@link #onUserVisible()}
     * @param view 当前的view
     */
    protected abstract void firstInitViews(View view);

    /**
     * 在onActivityCreated和首次可见都发生之后，才初始化视图并第一次加载数据。
     */
    private synchronized void initPrepare() {
        // The first call only marks readiness and the second runs the one-time setup. For example,
        // if the fragment becomes visible first, the hint sets isPrepared, and onActivityCreated
        // then runs firstInitViews and onFirstUserVisible. isInitialized keeps any later call from
        // repeating them.
        if (isPrepared) {
            if (!isInitialized) {
                isInitialized = true;
                firstInitViews(view);
                onFirstUserVisible();//第一次加载数据用这个
            }
        } else {
            isPrepared = true;
        }
    }

    /**
     * 在Fragment显示或隐藏变化的时候都会调用
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first true goes to initPrepare instead of onUserVisible, so onUserVisible only
            // fires for later showings.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // The first false is swallowed, so onUserInvisible only fires for hides that come
            // after it.
            if (isFirstInvisible) {
                isFirstInvisible = false;
            } else {
                onUserInvisible();
            }
        }
    }

    public void reshow(){
        // Manual counterparts to the hint callbacks; they fire only after initPrepare has run at
        // least once and while the fragment is marked visible.
        if (isPrepared && getUserVisibleHint()) {
            onUserVisible();
        }
    }
    public void hide(){
        if (isPrepared && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * 当Fragment再次对用户可见时
     */
    protected abstract void onUserVisible();

    /**
     * 当Fragment第一次对用户可见并完成准备时，只执行一次
     */
    protected abstract void onFirstUserVisible();

    /**
     * 当Fragment对用户不可见时（第一次隐藏除外）
     */
    protected abstract void onUserInvisible();

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the framework's own onDestroy.
        DetoryViewAndThing();
        super.onDestroy();
    }

    /**
     * 释放资源
     */
    protected void DetoryViewAndThing() {
    }

    protected RelativeLayout title_rel;
    protected ImageView title_back;
    protected TextView title_cancel;
    protected TextView title_text, title_right;

    protected void initTitle() {
        // Needs view to be inflated with these ids, and forces the title bar visible; title_right
        // is only looked up and gets no listener.
        title_rel = (RelativeLayout) view.findViewById(R.id.title_rel);
        title_rel.setVisibility(View.VISIBLE);
        title_text = (TextView) view.findViewById(R.id.title_text);
        title_back = (ImageView) view.findViewById(R.id.title_back);
        title_cancel = (TextView) view.findViewById(R.id.left_text);
        title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        title_right = (TextView)  view.findViewById(R.id.right_text);
    }

 protected void showToast(String msg) {
     CcViewInject.toast(msg);
    }
}
