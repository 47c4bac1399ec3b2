/*
 * Shows observation records, one row each with title, class, creator, creation date and a draft
 * label when the status is "Dr". Tapping a row opens ObservationDetailActivity with the record's
 * id and term id. Rows come from msg.obj.list of the bean, and when that path cannot be read the
 * list is left as it was.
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
import com.melsatia.org.observation.bean.ObservationChildListBean;

import java.util.ArrayList;
import java.util.List;

public class ObservationChildListRvAdapter extends RecyclerView.Adapter {
    Context context;
    ObservationChildListBean observationListBean;
    /**
     * The list starts empty, so the item count is 0 until a list is read.
     */
    private List<ObservationChildListBean.MsgBean.ObjBean.ListBean> list = new ArrayList<>();

    public ObservationChildListRvAdapter(Context context, ObservationChildListBean observationListBean) {
        this.context = context;
        this.observationListBean = observationListBean;
        try {
            // A null anywhere on the path throws, the exception is caught, and the list stays
            // empty. A null list also keeps the empty one.
            if (observationListBean.msg.obj.list != null) list = observationListBean.msg.obj.list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_observation_child_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * No notify happens here, so the caller must refresh the RecyclerView. If the path throws, the
     * previous list stays in use.
     */
    public void setData(ObservationChildListBean observationListBean) {
        this.observationListBean = observationListBean;
        try {
            list = observationListBean.msg.obj.list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final ObservationChildListBean.MsgBean.ObjBean.ListBean listBean = list.get(position);
        myViewHolder.tv_creator.setText("创建人: " + listBean.creator_name);
        myViewHolder.tv_create_time.setText("创建时间: " + listBean.create_date);
        myViewHolder.tv_title.setText(listBean.title);
        myViewHolder.tv_class.setText(listBean.class_name);
        // Both branches set the visibility, because recycled holders keep whatever their last row
        // set.
        if (listBean.status.equals("Dr")) {
            myViewHolder.tv_draft.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_draft.setVisibility(View.GONE);
        }
        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ObservationDetailActivity.class);
                // Adding "" sends the id as a String whatever its type.
                intent.putExtra("id", listBean.id + "");
                intent.putExtra("term_id", listBean.term_id);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_draft, tv_title, tv_creator, tv_create_time, tv_class;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            tv_draft = (TextView) itemView.findViewById(R.id.tv_draft);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_creator = (TextView) itemView.findViewById(R.id.tv_creator);
            tv_create_time = (TextView) itemView.findViewById(R.id.tv_create_time);
            tv_class = (TextView) itemView.findViewById(R.id.tv_class);
        }
    }

}
