/*
 * A ListView that wraps the given adapter so that each row becomes a horizontal LinearLayout: the
 * adapter's view first, then one button per SwipeMenuItem. The buttons start hidden. onTouchEvent
 * measures the horizontal distance between a press and its release and shows or hides the buttons
 * of the row where the press began. A button click goes to the listener, whose return value
 * decides whether the menu stays open.
 */
package com.melsatia.org.util.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows show their menu (made by the creator) when swiped to the left and hide it when
 * swiped back; a menu button reports the row's position and the button's index.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private float downX;
    /**
     * The list position under the last ACTION_DOWN, or INVALID_POSITION when the press fell
     * outside any row; downX holds its x.
     */
    private int downPosition;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        final BaseAdapter wrapper = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new wrapper row is made each time. A recycled row gives up its first child,
                // the adapter's old view, so the adapter can reuse it, because a view may have
                // only one parent.
                LinearLayout row = new LinearLayout(getContext());
                View old = convertView instanceof LinearLayout ? ((LinearLayout) convertView).getChildAt(0) : null;
                if (old != null) ((LinearLayout) convertView).removeView(old); // a row given back: its content moves to the new row
                View content = adapter.getView(position, old, row);
                // Width 0 with weight 1 lets the content take whatever width the visible buttons
                // leave.
                row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // The creator runs again for every row shown, so each row has its own SwipeMenu
                // and its own buttons, all hidden.
                if (menuCreator != null) addMenu(row, position);
                return row;
            }
        };
        super.setAdapter(wrapper);
        // Changes that the wrapped adapter announces to its observers, such as those from
        // SuperAdapter's list methods, are passed on so that this list redraws.
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }
        });
    }

    private void addMenu(final LinearLayout row, final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize);
            button.setBackground(item.background);
            button.setGravity(Gravity.CENTER);
            button.setVisibility(GONE);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener that returns true keeps the menu open; with no listener, or when
                    // it returns false, the menu closes.
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        showMenu(row, false);
                    }
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static void showMenu(LinearLayout row, boolean show) {
        // Child 0 is the content, so only children from index 1 on, the buttons, change.
        for (int i = 1; i < row.getChildCount(); i++) {
            row.getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            // The row is found by its index among the visible children. If that position has
            // scrolled off screen since the press, getChildAt gives null, which the instanceof
            // test skips.
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            // The swipe must cover more than an eighth of the list's width. On a 720 px list the
            // limit is 90 px: dx -100 opens the menu, dx 100 closes it, and dx 60 is handled as a
            // normal touch.
            if (Math.abs(dx) > getWidth() / 8f && row instanceof LinearLayout) {
                showMenu((LinearLayout) row, dx < 0);
                // A copy of the release is sent as ACTION_CANCEL, so the ListView ends the press
                // without turning it into an item click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
