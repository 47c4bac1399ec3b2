// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.menu.EasePopupWindowHelper: the menu shown
// on a long press on a message; the chat fragment may hide or show its items before it opens.
package com.hyphenate.easeui.modules.menu;

import android.view.View;
import android.widget.PopupMenu;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EasePopupWindowHelper {
    private final Map<Integer, CharSequence> items = new LinkedHashMap<>();
    private final Set<Integer> hidden = new HashSet<>();

    public void addItemMenu(int itemId, CharSequence title) {
        items.put(itemId, title);
    }

    public void findItemVisible(int id, boolean visible) {
        if (visible) hidden.remove(id);
        else hidden.add(id);
    }

    // Opens at the anchor with the visible items; nothing opens when none is left
    public void show(View anchor, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (Map.Entry<Integer, CharSequence> item : items.entrySet()) {
            if (!hidden.contains(item.getKey())) popup.getMenu().add(0, item.getKey(), 0, item.getValue());
        }
        if (popup.getMenu().size() == 0) return;
        popup.setOnMenuItemClickListener(listener);
        popup.show();
    }
}
