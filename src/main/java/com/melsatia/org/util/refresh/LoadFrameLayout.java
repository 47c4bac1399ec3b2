package com.melsatia.org.util.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melsatia.org.dh.R;

/**
 * 页面展示: holds the page's content view and its empty view (picture, text and a pull-to-refresh)
 * and shows one of them.
 */
public class LoadFrameLayout extends FrameLayout {
    public View contentView;
    public View emptyView;

    public LoadFrameLayout(Context context) {
        this(context, null);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_load_empty, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    /** The page's content, inflated from layoutId in place of an earlier one. */
    public void setContentView(int layoutId) {
        if (contentView != null) removeView(contentView);
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(contentView, 0);
    }

    public void showContentView() {
        if (contentView != null) contentView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    public void showEmptyView() {
        if (contentView != null) contentView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }
}
