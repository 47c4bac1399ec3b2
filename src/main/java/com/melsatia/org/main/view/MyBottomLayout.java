/*
 * Custom bottom tab bar with four tabs (home, communicate, service, mine) inflated from
 * layout_bottom into this LinearLayout. Every constructor runs initView, which inflates the
 * layout, looks up the four tab views, highlights tab 0 and registers this view as their click
 * listener; findView must run first because the other two use the fields it sets. A click
 * highlights the tapped tab, then passes the view id to the optional ICallbackListener.
 * setResidAndColor lets outside code change the highlighted tab without firing that callback.
 */
package com.melsatia.org.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.org.dh.R;

public class MyBottomLayout extends LinearLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout homeLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout mineLayout;
    private RelativeLayout serverLayout;

    private ICallbackListener iCallbackListener = null;

    /**
     * Receives the clicked tab's view id, such as R.id.homeLayout, after the highlight has already
     * been updated.
     */
    public interface ICallbackListener {
        void click(int id);
    }

    public MyBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    // 实例化
    private void initView() {
        // Passing this as root attaches the inflated children directly to this layout, so the
        // returned view is this layout itself and the tab lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom, this);
        findView(view);
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    // 常用功能图标改变
    private void changeDataItem(int[] resid, int[] color) {
        // Each array index maps to a fixed tab: 0 home, 1 communicate, 2 service, 3 mine; both
        // arrays need at least four elements.
        initDataItem(homeLayout, resid[0], "首页", color[0]);
        initDataItem(messageLayout, resid[1], "沟通", color[1]);
        initDataItem(serverLayout, resid[2], "服务", color[2]);
        initDataItem(mineLayout, resid[3], "我的", color[3]);
    }

    /**
     * 给底部按钮设置图片及文字属性
     *
     * @param view
     * @param resid
     * @param s
     * @param colorId
     */
    private void initDataItem(View view, int resid, String s, int colorId) {
        // Each tab layout must contain its own tabImg and tabText children, since the lookup is
        // done within that tab's view.
        view.findViewById(R.id.tabImg).setBackgroundResource(resid);
        ((TextView) view.findViewById(R.id.tabText)).setText(s);
    }

    /**
     * 实例化布局
     *
     * @param view
     */
    private void findView(View view) {
        homeLayout = (RelativeLayout) view.findViewById(R.id.homeLayout);
        messageLayout = (RelativeLayout) view.findViewById(R.id.messageLayout);
        serverLayout = (RelativeLayout) view.findViewById(R.id.serverLayout);
        mineLayout = (RelativeLayout) view.findViewById(R.id.mineLayout);
    }

    // 设置点击事件
    private void initListener() {

        homeLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        serverLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the four tab ids change the highlight; any other id leaves it as it is but still
        // reaches the callback.
        switch (v.getId()) {
            case R.id.homeLayout:
                setResidAndColor(0);
                break;
            case R.id.messageLayout:
                setResidAndColor(1);
                break;
            case R.id.serverLayout:
                setResidAndColor(2);
                break;
            case R.id.mineLayout:
                setResidAndColor(3);
                break;
            default:
                break;
        }
        // The callback runs after the highlight change, so the listener sees the newly selected
        // state.
        if (iCallbackListener != null) {
            iCallbackListener.click(v.getId());
        }
    }

    // 根据ID 选取图片、字体颜色
    public void setResidAndColor(int id) {

        // Ids outside 0 to 3 do nothing, leaving the current highlight unchanged.
        switch (id) {

            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0}),
                        new int[]{1, 0, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0}),
                        new int[]{0, 1, 0, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0}),
                        new int[]{0, 0, 1, 0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1}),
                        new int[]{0, 0, 0, 1});
                break;
            default:
                break;
        }
    }

    /**
     * 设定资源id, 以数组的形式
     *
     * @param isIndex
     * @return
     */

    public int[] setResid(int[] isIndex) {
        // Example: input {0, 1, 0, 0} gives main_home, main_msg_press, main_server, main_mine;
        // only the value 1 selects the pressed image, and any other value selects the normal one.
        int[] incident = new int[4];

        incident[0] = isIndex[0] == 1 ? R.drawable.main_home_press
                : R.drawable.main_home;
        incident[1] = isIndex[1] == 1 ? R.drawable.main_msg_press
                : R.drawable.main_msg;
        incident[2] = isIndex[2] == 1 ? R.drawable.main_server_press
                : R.drawable.main_server;
        incident[3] = isIndex[3] == 1 ? R.drawable.main_mine_press
                : R.drawable.main_mine;

        return incident;
    }


    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }
}
