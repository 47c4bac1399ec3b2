/*
 * RecyclerView adapter with one row per chosen child; each row shows the child's name in the
 * shared chosen-name row layout. The public data list is the adapter's backing list, so changes to
 * it appear only after the caller notifies the adapter.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationChildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The children chosen for a new observation, by name; data is what the form sends.
 */
public class ObservationChosenChildAdapter extends RecyclerView.Adapter<ObservationChosenChildAdapter.NameHolder> {
    private final Context context;
    /**
     * Public so the form can read and edit it directly. When the caller passes a list, the
     * constructor keeps that list itself rather than a copy.
     */
    public List<ObservationChildBean.MsgBean.ObjBean> data;

    public ObservationChosenChildAdapter(Context context, List<ObservationChildBean.MsgBean.ObjBean> data) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.data = data == null ? new ArrayList<ObservationChildBean.MsgBean.ObjBean>() : data;
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_observation_chosen_name, parent, false));
    }

    @Override
    public void onBindViewHolder(NameHolder holder, int position) {
        // Child rows show the name field; the area adapter shows class_name instead.
        holder.tv_name.setText(data.get(position).name);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        final TextView tv_name;

        NameHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
