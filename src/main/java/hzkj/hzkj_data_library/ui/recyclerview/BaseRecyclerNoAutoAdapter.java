package hzkj.hzkj_data_library.ui.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import qqkj.qqkj_library.view.recyle.SmartViewHolder;

/**
 * List adapter over one row layout. It keeps its own copy of the rows: refresh replaces them
 * (page 1), loadmore appends the next page.
 */
public abstract class BaseRecyclerNoAutoAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    public final List<T> mList;
    private final int mLayoutId;

    public BaseRecyclerNoAutoAdapter(Collection<T> list, int layoutId) {
        this.mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        this.mLayoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** Replaces all rows (the caller may pass the list it built the adapter from). */
    public BaseRecyclerNoAutoAdapter<T> refresh(Collection<T> collection) {
        List<T> rows = collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
        mList.clear();
        mList.addAll(rows);
        notifyDataSetChanged();
        return this;
    }

    /** Shows the given rows in place of the current ones (the caller passes the whole new list). */
    public BaseRecyclerNoAutoAdapter<T> addItemValue(Collection<? extends T> collection) {
        return refresh(collection == null ? null : new ArrayList<T>(collection));
    }

    /** Appends the rows of the next page. */
    public BaseRecyclerNoAutoAdapter<T> loadmore(Collection<T> collection) {
        if (collection != null) {
            mList.addAll(new ArrayList<T>(collection));
        }
        notifyDataSetChanged();
        return this;
    }
}
