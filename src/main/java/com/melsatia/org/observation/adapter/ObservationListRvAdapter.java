/*
 * A RecyclerView adapter shows a list of observation records from an ObservationListBean. Each row
 * shows the title, class, creator, creation date and the names of the record's case fields joined
 * into one area line, plus a draft marker for one status value. Tapping a row opens
 * ObservationDetailActivity with the record's id and term id. setData swaps in a new bean, and the
 * caller then has to refresh the adapter itself.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.ObservationDetailActivity;
import com.melsatia.org.observation.bean.ObservationListBean;

import java.util.ArrayList;
import java.util.List;

public class ObservationListRvAdapter extends RecyclerView.Adapter {

    Context context;
    ObservationListBean observationListBean;
    /**
     * Starts as an empty list, so the item count is zero until a bean with a list arrives.
     */
    private List<ObservationListBean.MsgBean.ObjBean.ListBean> list = new ArrayList<>();

    public ObservationListRvAdapter(Context context, ObservationListBean observationListBean) {
        this.context = context;
        this.observationListBean = observationListBean;
        // A missing msg or obj throws here and is only logged, leaving list at its previous value.
        // A null list field is skipped, leaving list empty.
        try {
            if (observationListBean.msg.obj.list != null) this.list = observationListBean.msg.obj.list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_observation_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Replaces the bean and the list, but does not call notifyDataSetChanged, so the caller must
     * refresh the adapter for the new rows to appear.
     */
    public void setData(ObservationListBean observationListBean) {
        this.observationListBean = observationListBean;
        try {
            this.list = observationListBean.msg.obj.list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final ObservationListBean.MsgBean.ObjBean.ListBean listBean = list.get(position);
        List<ObservationListBean.MsgBean.ObjBean.ListBean.CaseFieldListBean> case_field_list = listBean.case_field_list;
        // Each case_class_name is followed by a space; fields "A" and "B" give "A B ", and no
        // fields give an empty area after the label.
        String area = "";
        for (int i = 0; i < case_field_list.size(); i++) {
            area = area + case_field_list.get(i).case_class_name + " ";
        }
        viewHolder.tv_area.setText("所属区域:" + area);
        viewHolder.tv_creator.setText("创建人: " + listBean.creator_name);
        viewHolder.tv_create_time.setText("创建时间: " + listBean.create_date);
        viewHolder.tv_title.setText(listBean.title);
        viewHolder.tv_class.setText(listBean.class_name);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ObservationDetailActivity.class);
                // The id is passed as a String through concatenation, while term_id is passed with
                // its own field type, so the detail screen must read the two extras with matching
                // types.
                intent.putExtra("id", "" + listBean.id);
                intent.putExtra("term_id", listBean.term_id);
                context.startActivity(intent);
            }
        });
        // Only a status of exactly "Dr" shows the draft label; the comparison is case-sensitive,
        // and any other value hides it on recycled rows.
        if (listBean.status.equals("Dr")) {
            viewHolder.tv_draft.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_draft.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list directly, with no null check.
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_area, tv_title, tv_draft, tv_creator, tv_create_time, tv_class;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_draft = view.findViewById(R.id.tv_draft);
            tv_title = view.findViewById(R.id.tv_title);
            tv_creator = view.findViewById(R.id.tv_creator);
            tv_create_time = view.findViewById(R.id.tv_create_time);
            tv_area = view.findViewById(R.id.tv_area);
            tv_class = view.findViewById(R.id.tv_class);
        }
    }


}
