/*
 * A focusable popup showing the given folders in the first ListView found in convertView, one row
 * per folder as name plus count, and handing the tapped folder to OnImageDirSelected. Row order
 * matches the folder list, so a row's position indexes that list directly.
 */
package com.melsatia.org.util.photo.imageutil.imageloader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melsatia.org.util.photo.bean.ImageFloder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture folders to choose from, as "name (count)" in the list of the given view; a tap
 * hands the folder to OnImageDirSelected.
 */
public class ListImageDirPopupWindow extends PopupWindow {
    private OnImageDirSelected onImageDirSelected;

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> floders, View convertView) {
        // Focusable true lets the popup take focus so the back key and outside touches can dismiss
        // it.
        super(convertView, width, height, true);
        setOutsideTouchable(true);
        ListView listView = findListView(convertView);
        // When convertView holds no ListView the popup still works but lists nothing.
        if (listView == null) return;
        List<String> names = new ArrayList<>();
        // A folder "Camera" with 12 pictures shows as "Camera (12)".
        for (ImageFloder floder : floders) names.add(floder.getName() + " (" + floder.getCount() + ")");
        listView.setAdapter(new ArrayAdapter<>(convertView.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The listener is read at tap time, so it can be set after construction; without one,
            // taps do nothing.
            if (onImageDirSelected != null) onImageDirSelected.selected(floders.get(position));
        });
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView among its children in child order, or null.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }
}
