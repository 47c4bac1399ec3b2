/*
 * A two-tab bottom bar labelled "公开课" and "我的课程". It inflates its layout into itself, finds both
 * tab containers, shows the first tab as selected and listens for taps on both. A tap updates the
 * selection by switching each tab's icon between pressed and normal images and its text between
 * two color resources. It then passes the tapped view's id to the callback if one is set. Outside
 * code can call setResidAndColor to change the shown selection without firing the callback.
 */
package com.melsatia.kotlin.util.openlessonpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatia.org.dh.R;

public class OpenLessonBottomLayout extends LinearLayout implements View.OnClickListener {
    private RelativeLayout openLessonLayout;
    private RelativeLayout mineLessonLayout;
    private Context context;
    private ICallbackListener iCallbackListener = null;

    public OpenLessonBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OpenLessonBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public OpenLessonBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children directly to this layout, so findView
        // can find both tabs through the returned view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_lesson_bottom, this);
        findView(inflate);
        initData();
        initListener();
    }

    private void initData() {
        // Tab 0, the open-lesson tab, starts selected.
        setResidAndColor(0);
    }


    /**
     * resid and color are parallel arrays: index 0 belongs to the open-lesson tab, index 1 to the
     * mine tab.
     */
    private void changeDataItem(int[] resid, int[] color) {
        initDataItem(openLessonLayout,
                resid[0],
                "公开课",
                color[0]);
        initDataItem(mineLessonLayout,
                resid[1],
                "我的课程",
                color[1]);
    }

    /**
     * @param image  图片资源（R）
     * @param text   文字
     * @param color
     *               是否选中 如果被选中即为选中的颜色，否则即为非选中颜色（默认颜色）
     */
    private void initDataItem(View layout, int image, String text, int color) {
        ((ImageView) layout.findViewById(R.id.tabImg)).setImageResource(image);
        TextView tabText = ((TextView) layout.findViewById(R.id.tabText));
        tabText.setText(text);
        // Only the flag value 1 selects the resetCodeBg color; any other value gets mainBtmText.
        tabText.setTextColor(
                color == 1 ? getResources().getColor(R.color.resetCodeBg) :
                        getResources().getColor(R.color.mainBtmText));


    }

    /**
     * 找到item
     */
    private void findView(View view) {
        openLessonLayout = ((RelativeLayout) view.findViewById(R.id.openLessonLayout));
        mineLessonLayout = ((RelativeLayout) view.findViewById(R.id.mineLessonLayout));

    }

    private void initListener() {
        openLessonLayout.setOnClickListener(this);
        mineLessonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both tabs share this listener, so the view id tells them apart.
        if (id == R.id.mineLessonLayout) {
            setResidAndColor(1);
        } else if (id == R.id.openLessonLayout) {
            setResidAndColor(0);
        }
        if (iCallbackListener != null) {
            // The callback receives the view's resource id, not a 0 or 1 tab index.
            iCallbackListener.click(view.getId());
        }

    }

    public void setResidAndColor(int type) {
        // A type other than 0 or 1 matches no case and leaves both tabs unchanged.
        switch (type) {
            case 0://点击公开课item时选择不同的图片
                // {1, 0} marks the first tab as selected for both its icon and its text color.
                changeDataItem(setResid(new int[]{1, 0}),new int[]{1, 0});
                break;
            case 1://点击my item时选择不同的图片
                changeDataItem(setResid(new int[]{0, 1}),new int[]{0, 1});
                break;
        }
    }

    public int[] setResid(int[] resid) {
        // A flag of 1 picks the pressed image for that tab; any other value picks the normal one.
        return new int[]{
                resid[0] == 1 ? R.mipmap.open_lesson_press : R.mipmap.open_lesson_btn,
                resid[1] == 1 ? R.mipmap.mine_lesson_press : R.mipmap.mine_lesson_btn
        };
    }


    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

    public interface ICallbackListener {
        void click(int position);
    }
}
