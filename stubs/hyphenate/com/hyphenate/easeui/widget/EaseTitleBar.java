// Stand-in for EaseIMKit's com.hyphenate.easeui.widget.EaseTitleBar: a bar (set in a layout) with a
// centred title, whose back arrow reports to the OnBackPressListener.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {
    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    private final TextView back;
    private final TextView title;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        back = new TextView(context);
        back.setText("‹");
        back.setTextSize(24);
        back.setGravity(Gravity.CENTER);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        back.setOnClickListener(listener == null ? null : listener::onBackPress);
    }
}
