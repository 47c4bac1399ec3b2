package qqkj.qqkj_library.view.recycler;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh list. Pulling down calls _get_refresh, pulling up _get_load; each spinner
 * closes after the subclass's time (a time of 0 turns that gesture off). _get_data runs once the
 * views exist. The subclass sets the adapter on _recycler_view and shows _data_error when there
 * are no rows.
 */
public abstract class RecyclerFragment extends Fragment {

    public SmartRefreshLayout _smart_layout;
    public RecyclerView _recycler_view;
    public View _data_error;

    public abstract void _get_data();

    public abstract void _get_load();

    /** Pull to refresh; by default nothing is fetched again. */
    public void _get_refresh() {
    }

    /** ms until the load-more spinner closes; 0: no load more */
    public abstract int _get_load_time();

    /** ms until the refresh spinner closes; 0: no pull to refresh */
    public abstract int _get_refresh_time();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qqkj_recycler_layout, container, false);
        _smart_layout = view.findViewById(R.id._qqkj_smart_view);
        _recycler_view = view.findViewById(R.id._qqkj_recycler_view);
        _data_error = view.findViewById(R.id._qqkj_error);
        _recycler_view.setLayoutManager(new LinearLayoutManager(inflater.getContext()));

        final int loadTime = _get_load_time();
        _smart_layout.setEnableLoadMore(loadTime > 0);
        if (loadTime > 0) {
            _smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    _get_load();
                    refreshLayout.finishLoadMore(loadTime);
                }
            });
        }
        final int refreshTime = _get_refresh_time();
        _smart_layout.setEnableRefresh(refreshTime > 0);
        if (refreshTime > 0) {
            _smart_layout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    _get_refresh();
                    refreshLayout.finishRefresh(refreshTime);
                }
            });
        }
        return view;
    }

    /** colour: a colour text such as #f5f7f6 */
    public void _set_recycler_background_color(String color) {
        _recycler_view.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _get_data();
    }
}
