// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatExtendMenu: a row of
// attachment items, each a name over an icon, that report their item id when clicked.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

public class EaseChatExtendMenu extends LinearLayout implements IChatExtendMenu {
    View.OnClickListener onItemClick;

    public EaseChatExtendMenu(Context context) {
        super(context);
    }

    @Override
    public void clear() {
        removeAllViews();
    }

    @Override
    public void registerMenuItem(int nameRes, int drawableRes, int itemId) {
        TextView item = new TextView(getContext());
        item.setId(itemId);
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(v -> {
            if (onItemClick != null) onItemClick.onClick(v);
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
