/*
 * Base fragment that inflates recycler_no_smart_layout once and keeps it in _view. On that first
 * onCreateView it binds the error image and a RecyclerView with a LinearLayoutManager, then calls
 * the subclass's _get_data. Later onCreateView calls return the cached view, so _get_data runs
 * once per fragment instance. Subclasses supply the load and refresh hooks; of these, only
 * _get_data is called here.
 */
package com.melsatia.kotlin.util.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;

public abstract class RecyclerNoSmartFragment extends Fragment {

    public RecyclerView _recycler_view = null;                  // 每个Fragment都是一个RecyclerView
    public ImageView _data_error = null;

    public View _view = null;
    protected abstract void _get_load();                            // 加载数据
    protected abstract int _get_load_time();                        // 加载所用的时间
    protected abstract void _get_refresh();                         // 重载数据
    protected abstract int _get_refresh_time();                     // 重载所用的时间
    protected abstract void _get_data();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reusing the cached view when the fragment's view is recreated avoids inflating the
        // layout again and loading the data twice.
        if(_view==null){
            _view = inflater.inflate(R.layout.recycler_no_smart_layout, container, false);
            _init_layout(_view);
            // Runs after _init_layout so subclasses can already use _recycler_view and
            // _data_error.
            _get_data();
        }
        return _view;
    }
    private void _init_layout(View _view) {
        _data_error = _view.findViewById(R.id._data_error);
        // 正文内容
        _recycler_view = _view.findViewById(R.id._recycler_view);
        // The default LinearLayoutManager lists items vertically.
        _recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
