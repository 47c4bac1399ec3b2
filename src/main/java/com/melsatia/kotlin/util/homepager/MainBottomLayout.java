/*
 * Four-tab bottom bar (home, report, message, mine) that inflates layout_bottom into itself. It
 * then marks home as selected and listens for taps on every tab. setResidAndColor turns a tab
 * index into a one-hot flag array. setResid maps those flags to pressed or normal drawables, and
 * changeDataItem applies the icons and labels to each tab. A tap updates the icons and then passes
 * the tapped view and its id to the optional ICallbackListener.
 */
package com.melsatia.kotlin.util.homepager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.org.dh.R;

public class MainBottomLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Optional; while null, taps only update the icons.
     */
    private ICallbackListener iCallbackListener = null;

    public MainBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaching to this makes the tabs direct children of this LinearLayout; the returned view
        // is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom, this);
        // findView must run first, because initData and initListener use the tab fields it sets.
        findView(view);

        initData();

        initListener();
    }

    private RelativeLayout homeLayout;
    private RelativeLayout reportLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout mineLayout;

    private void initData() {
        setResidAndColor(0);
    }


    /**
     * Each array needs at least four entries, with indices 0 to 3 mapping to home, report, message
     * and mine in that order.
     */
    private void changeDataItem(int[] resids, int[] colors) {

        initDataItem(homeLayout, resids[0], "首页", colors[0]);

        initDataItem(reportLayout, resids[1], "统计", colors[1]);

        initDataItem(messageLayout, resids[2], "沟通", colors[2]);

        initDataItem(mineLayout, resids[3], "我的", colors[3]);

    }

    /**
     * Each tab layout must contain views with ids tabImg and tabText.
     */
    private void initDataItem(View view, int resid, String text, int color) {
        ImageView imageView = view.findViewById(R.id.tabImg);
        imageView.setBackgroundResource(resid);

        TextView textView = view.findViewById(R.id.tabText);
        textView.setText(text);
    }

    private void findView(View view) {
        homeLayout = view.findViewById(R.id.homeLayout);
        reportLayout = view.findViewById(R.id.reportLayout);
        messageLayout = view.findViewById(R.id.messageLayout);
        mineLayout = view.findViewById(R.id.mineLayout);
    }

    private void initListener() {
        homeLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.homeLayout:
                setResidAndColor(0);
                break;
            case R.id.reportLayout:
                // The report tab leaves the icons as they are and becomes non-clickable, so later
                // taps on it no longer reach onClick.
                v.setClickable(false);
                break;
            case R.id.messageLayout:
                setResidAndColor(2);
                break;
            case R.id.mineLayout:
                setResidAndColor(3);
                break;
        }

        // Runs for each tab tap that reaches here, after the icons are updated.
        if (iCallbackListener != null) {
            iCallbackListener.click(v, v.getId());
        }
    }

    /**
     * 设置选中标签的图标
     */
    public void setResidAndColor(int index) {
        // An index outside 0 to 3 leaves the icons unchanged; for example, index 2 gives flags
        // {0,0,1,0}, so only the message tab shows its pressed icon.
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0}), new int[]{1, 0, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0}), new int[]{0, 1, 0, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0}), new int[]{0, 0, 1, 0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1}), new int[]{0, 0, 0, 1});
                break;
        }

    }


    /**
     * 根据选中状态返回图标资源
     */
    public int[] setResid(int[] isSelects) {

        // A slot uses its pressed drawable only when its flag is exactly 1; isSelects needs at
        // least four entries.
        return new int[]{isSelects[0] == 1 ? R.drawable.main_home_press : R.drawable.main_home,
                isSelects[1] == 1 ? R.drawable.main_report_press : R.drawable.main_report,
                isSelects[2] == 1 ? R.drawable.main_msg_press : R.drawable.main_msg,
                isSelects[3] == 1 ? R.drawable.main_mine_press : R.drawable.main_mine};
    }


    /**
     * Replaces any previous listener; passing null stops the callbacks.
     */
    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

    public interface ICallbackListener {
        void click(View v, int viewId);
    }

}
