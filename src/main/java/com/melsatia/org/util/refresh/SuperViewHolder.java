/*
 * Wraps one inflated row and finds its child views by id. Each view it finds is kept in a
 * SparseArray, so later lookups for the same id skip the view tree. Each setter looks its view up
 * this way, casts it to the widget it needs and returns the holder, so calls can be chained in
 * onBind.
 */
package com.melsatia.org.util.refresh;

import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsatia.org.util.listener.CcOnClickListener;

/**
 * The row of a SuperAdapter, for a RecyclerView as for a ListView or GridView; its views are
 * looked up once by id.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        View view = views.get(id);
        // A missing id stores null, which reads back as null, so an absent view is searched for
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view under id must be a TextView or a subclass of it; any other type throws
     * ClassCastException.
     */
    public SuperViewHolder setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public SuperViewHolder setButtonText(int id, CharSequence text) {
        ((Button) findViewById(id)).setText(text);
        return this;
    }

    public SuperViewHolder setTextColor(int id, int color) {
        ((TextView) findViewById(id)).setTextColor(color);
        return this;
    }

    public SuperViewHolder setTextColor(int id, ColorStateList colors) {
        ((TextView) findViewById(id)).setTextColor(colors);
        return this;
    }

    public SuperViewHolder setViewVisible(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    public SuperViewHolder setImageResource(int id, int resId) {
        ((ImageView) findViewById(id)).setImageResource(resId);
        return this;
    }

    public SuperViewHolder setBackgroundResource(int id, int resId) {
        findViewById(id).setBackgroundResource(resId);
        return this;
    }

    public SuperViewHolder setImageByUrl(int id, String url) {
        // Glide is bound to the row's context, so the request follows that context's lifecycle.
        Glide.with(itemView.getContext()).load(url).into((ImageView) findViewById(id));
        return this;
    }

    /** Shows defaultRes while the picture loads and when it cannot be had. */
    public SuperViewHolder setImageByUrl(int id, String url, int defaultRes) {
        Glide.with(itemView.getContext()).load(url).placeholder(defaultRes).error(defaultRes)
                .into((ImageView) findViewById(id));
        return this;
    }

    public SuperViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    /**
     * The CcOnClickListener is handed to setOnClickListener, so it must itself be a
     * View.OnClickListener.
     */
    public SuperViewHolder setOnCcClickListener(int id, CcOnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }
}
