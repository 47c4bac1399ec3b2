/*
 * Holds one list of items and serves it both as a RecyclerView adapter and as a ListAdapter. Rows
 * are made by inflating mLayoutResId into a SuperViewHolder and are filled by the subclass's
 * onBind, whichever widget asks. The list methods change mData and then notify both the
 * RecyclerView side and the DataSetObservable that a ListView or GridView registered with, so
 * either kind of widget redraws. getItemId and hasStableIds, which ListAdapter also needs, come
 * from RecyclerView.Adapter.
 */
package com.melsatia.org.util.refresh;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter for RecyclerView, ListView and GridView: each row inflates layoutResId and is bound
 * in onBind. RecyclerView hears notifyDataSetChanged(); ListView and GridView hear
 * notifyDataSetHasChanged(); the list methods tell both.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {
    protected List<T> mData;
    protected final int mLayoutResId;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Holds the observers a ListView or GridView registers through registerDataSetObserver;
     * RecyclerView keeps its own observers in the base class.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        mContext = context;
        // A null list becomes an empty one, so later methods use mData without a null check. A
        // given list is kept as the same object, not copied.
        mData = items == null ? new ArrayList<T>() : items;
        mLayoutResId = layoutResId;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    public void notifyDataSetHasChanged() {
        mObservable.notifyChanged();
    }

    private void changed() {
        notifyDataSetChanged();
        notifyDataSetHasChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) mData.addAll(items);
        changed();
    }

    public void replaceAll(List<T> items) {
        // Passing the adapter's own list skips the clear, which would otherwise empty that list
        // before it could be copied back; the list is then only notified.
        if (mData != items) {
            mData.clear();
            if (items != null) mData.addAll(items);
        }
        changed();
    }

    public void clear() {
        mData.clear();
        changed();
    }

    // RecyclerView

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(mInflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, getItemViewType(position), position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // ListView, GridView

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder;
        // A new row stores its holder as the view's tag. A recycled convertView must have come
        // from this adapter, because its tag is cast back to SuperViewHolder.
        if (convertView == null) {
            holder = new SuperViewHolder(mInflater.inflate(mLayoutResId, parent, false));
            holder.itemView.setTag(holder);
        } else {
            holder = (SuperViewHolder) convertView.getTag();
        }
        onBind(holder, getItemViewType(position), position, mData.get(position));
        return holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has type 0 and getViewTypeCount says 1, so a ListView may recycle any row for
        // any position, and onBind gets 0 unless a subclass overrides both methods.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
