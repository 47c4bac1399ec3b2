// Stand-in for amsen's AutoCompleteSearchView (com.amsen.par.searchview): the app uses only what it
// inherits from the appcompat SearchView (query text, hint, close and focus listeners), so it is that
// SearchView, made from a menu's actionViewClass or a layout.
package com.amsen.par.searchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

public class AutoCompleteSearchView extends SearchView {
    public AutoCompleteSearchView(Context context) {
        super(context);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
