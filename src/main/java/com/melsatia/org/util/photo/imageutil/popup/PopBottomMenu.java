/*
 * Wraps PopupWindow as a full-screen bottom menu built from one inflated layout: a title row, up
 * to four optional action rows and a bottom row. The Context constructor inflates the layout,
 * binds the title and bottom buttons to onClick, and enables focus and outside-touch dismissal.
 * Callers then chain setTitle and the set...Btn methods, which return this, and finally call show.
 * Every action button dismisses the window before its callback runs, while title and bottom clicks
 * are reported through the OnButtonClick interface.
 */
package com.melsatia.org.util.photo.imageutil.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melsatia.org.dh.R;
import com.melsatia.org.util.photo.CcStringUtil;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 底部弹出窗口封装
 */
public class PopBottomMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Receives title and bottom-button clicks through onClick; may stay null, in which case the
     * title click does nothing and the bottom click only dismisses.
     */
    OnButtonClick onButtonClick;

    View contentView;
    /**
     * Rows 1 to 4 and their buttons are looked up lazily by the set...Btn methods; initUI binds
     * only row 0 and the bottom row.
     */
    LinearLayout pop_l0, pop_l1, pop_l2, pop_l3, pop_l4, pop_bottom;
    Button pop_l0_btn, pop_l1_btn, pop_l2_btn, pop_l3_btn, pop_l4_btn, pop_bottom_btn;
    public final String defaultTitle = "请确认选择";
    /**
     * Set only by the Context constructor; used to inflate the layout, to resolve color resources
     * and, in subclasses, to start activities.
     */
    protected Context context;

    /**
     * Only the Context constructor inflates the layout; this constructor and the AttributeSet
     * constructors leave context and every view field null.
     */
    public PopBottomMenu() {

    }

    public PopBottomMenu(Context context) {
        super(context);
        this.context = context;
        initUI();
        setAnimationStyle(R.style.anim_popup_dir);
        // A non-null background, together with setOutsideTouchable, lets touches outside the
        // window dismiss it; setFocusable sends key events such as back to the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public PopBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopBottomMenu(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns this so the call can be chained with the other setters after construction.
     */
    public PopBottomMenu setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
        return this;
    }

    public void show(View parent) {
        // Places the window at the bottom of the window that holds parent, with no offset; parent
        // only supplies that window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void initUI() {
        // Full-screen size makes the content root cover the screen, so the touch listener below
        // sees touches that fall outside the buttons.
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        //装载布局
        contentView = View.inflate(context, R.layout.default_popupwindows_bottom_menu, null);
        // Any touch that reaches the root view dismisses the popup; returning false leaves the
        // event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // The title row and the bottom row are wired to this class's onClick; the numbered rows
        // get their own listeners later.
        pop_l0 = (LinearLayout) contentView.findViewById(R.id.pop_l0);
        pop_l0_btn = (Button) contentView.findViewById(R.id.pop_l0_btn);
        pop_l0_btn.setOnClickListener(this);
        pop_bottom = (LinearLayout) contentView.findViewById(R.id.pop_bottom);
        pop_bottom_btn = (Button) contentView.findViewById(R.id.pop_bottom_btn);
        pop_bottom_btn.setOnClickListener(this);
        AutoUtils.auto(contentView);
        this.setContentView(contentView);
    }

    /**
     * visible is passed straight to setVisibility (View.VISIBLE, INVISIBLE or GONE); titleColor is
     * a color resource id, and 0 keeps the layout's color; a title that CcStringUtil.checkNotEmpty
     * rejects is replaced by defaultTitle.
     */
    public PopBottomMenu setTitle(String title, int titleColor, int visible) {
        pop_l0.setVisibility(visible);
        if (titleColor != 0) {
            pop_l0_btn.setTextColor(context.getResources().getColor(titleColor));
        }

        if (!CcStringUtil.checkNotEmpty(title)) {
            title = defaultTitle;
        }

        pop_l0_btn.setText(title);
        return this;
    }

    /**
     * Shows row 1 and replaces its click listener; a second call just overwrites the text and the
     * listener. The wrapper dismisses first and then calls onClickListener if it is not null, so a
     * null listener makes the button a plain close button. setSecondBtn to setFourthBtn repeat
     * this for rows 2 to 4; rows never set keep the layout's visibility.
     */
    public PopBottomMenu setFirstBtn(String btnStr, int titleColor,
                                     final View.OnClickListener onClickListener) {
        if (pop_l1 == null) {
            pop_l1 = (LinearLayout) contentView.findViewById(R.id.pop_l1);
        }
        if (pop_l1_btn == null) {
            pop_l1_btn = (Button) contentView.findViewById(R.id.pop_l1_btn);
        }
        pop_l1.setVisibility(View.VISIBLE);
        pop_l1_btn.setText(btnStr);
        if (titleColor != 0) {
            pop_l1_btn.setTextColor(context.getResources().getColor(titleColor));
        }

        pop_l1_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PopBottomMenu setSecondBtn(String btnStr, int titleColor,
                                      final View.OnClickListener onClickListener) {
        if (pop_l2 == null) {
            pop_l2 = (LinearLayout) contentView.findViewById(R.id.pop_l2);
        }
        if (pop_l2_btn == null) {
            pop_l2_btn = (Button) contentView.findViewById(R.id.pop_l2_btn);
        }
        pop_l2.setVisibility(View.VISIBLE);
        pop_l2_btn.setText(btnStr);
        if (titleColor != 0) {
            pop_l2_btn.setTextColor(context.getResources().getColor(titleColor));
        }

        pop_l2_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PopBottomMenu setThirdBtn(String btnStr, int titleColor,
                                     final View.OnClickListener onClickListener) {
        if (pop_l3 == null) {
            pop_l3 = (LinearLayout) contentView.findViewById(R.id.pop_l3);
        }
        if (pop_l3_btn == null) {
            pop_l3_btn = (Button) contentView.findViewById(R.id.pop_l3_btn);
        }
        pop_l3.setVisibility(View.VISIBLE);
        pop_l3_btn.setText(btnStr);
        if (titleColor != 0) {
            pop_l3_btn.setTextColor(context.getResources().getColor(titleColor));
        }

        pop_l3_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PopBottomMenu setFourthBtn(String btnStr, int titleColor,
                                      final View.OnClickListener onClickListener) {
        if (pop_l4 == null) {
            pop_l4 = (LinearLayout) contentView.findViewById(R.id.pop_l4);
        }
        if (pop_l4_btn == null) {
            pop_l4_btn = (Button) contentView.findViewById(R.id.pop_l4_btn);
        }
        pop_l4.setVisibility(View.VISIBLE);
        pop_l4_btn.setText(btnStr);
        if (titleColor != 0) {
            pop_l4_btn.setTextColor(context.getResources().getColor(titleColor));
        }

        pop_l4_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * The title button dismisses only when a listener is set, so without one it does nothing; the
     * bottom button dismisses in every case and then calls clickBottom if a listener exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_l0_btn:
                if (onButtonClick != null) {
                    dismiss();
                    onButtonClick.clickTitle();
                }
                break;
            case R.id.pop_bottom_btn:
                dismiss();
                if (onButtonClick != null) {
                    onButtonClick.clickBottom();
                }
                break;
        }
    }

    /**
     * Callback for the two fixed rows; register it with setOnButtonClick.
     */
    public interface OnButtonClick {
        public void clickTitle();

        public void clickBottom();
    }
}
