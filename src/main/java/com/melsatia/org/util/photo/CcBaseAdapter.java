/*
 * Base list adapter that keeps its rows in mDatas and binds each row through a CcViewHolder,
 * leaving the binding itself to the subclass's convert. The type parameter is named SelPicInfo but
 * is a plain generic, not the model class. The data methods replace, append to or clear mDatas and
 * then notify the view.
 */
package com.melsatia.org.util.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CcBaseAdapter<SelPicInfo> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<SelPicInfo> mDatas;
    /**
     * Zero unless given to the constructor; getItemLayoutId returns it for every row unless
     * overridden.
     */
    protected int mItemLayoutId = 0;

    public CcBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<SelPicInfo>();
    }

    public CcBaseAdapter(Context context, int mItemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<SelPicInfo>();
        this.mItemLayoutId = mItemLayoutId;
    }

    /**
     * 获取数据
     */
    public List<SelPicInfo> getList() {
        return mDatas;
    }

    /**
     * 清除数据
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 绑定数据
     *
     * @param datas
     */
    public void update(List<SelPicInfo> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void refresh(List<SelPicInfo> datas) {
        // Unlike update, a null list leaves the current data in place instead of clearing it.
        if (datas != null) {
            update(datas);
        }
    }

    /**
     * 加载更多
     */
    public void loadMore(List<SelPicInfo> datas) {
        // A null or empty page is ignored, and no change is signalled.
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SelPicInfo getItem(int position) {
        // An out-of-range position returns null, which is the item a subclass gets for any extra
        // rows it counts in getCount.
        if (mDatas.size() > 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    public String getFirstId() {
        return "0";
    }

    public String getLastId() {
        return "0";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView(position, item) returns null by default; a subclass can override it to supply
        // its own view, which is passed to CcViewHolder.get along with the layout id.
        final CcViewHolder h = CcViewHolder.get(mContext, convertView, parent,
                getItemLayoutId(position, getItem(position)), position,
                getView(position, getItem(position)));
        // convert runs on every call, reused holders included, so it must reset any state a row
        // could carry over from a previous position.
        convert(h, getItem(position));
        return h.getConvertView();
    }

    protected View getView(int position, SelPicInfo item) {
        return null;
    }

    protected int getItemLayoutId(int position, SelPicInfo item) {
        return mItemLayoutId;
    }

    public abstract void convert(CcViewHolder helper, SelPicInfo item);
}
