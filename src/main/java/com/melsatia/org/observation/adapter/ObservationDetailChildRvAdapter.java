/*
 * A read-only RecyclerView adapter shows the children attached to an observation detail: a
 * circular avatar loaded with Glide, the child's name and their student number. It keeps the list
 * it is given and does not handle clicks or changes.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationDetailBean;
import com.melsatia.org.util.image.GlideCircleTransform;

import java.util.List;

public class ObservationDetailChildRvAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held as given; a null list shows as zero rows.
     */
    List<ObservationDetailBean.MsgBean.ObjBean.CaseInfantListBean> caseInfantListBeanList;

    public ObservationDetailChildRvAdapter(Context context, List<ObservationDetailBean.MsgBean.ObjBean.CaseInfantListBean> caseInfantListBeanList) {
        this.context = context;
        this.caseInfantListBeanList = caseInfantListBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_observation_child_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ObservationDetailBean.MsgBean.ObjBean.CaseInfantListBean caseInfantListBean = caseInfantListBeanList.get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // The same round default avatar is used while the image loads and when loading fails, so a
        // missing or broken pic_url still shows a head.
        final RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_head_green_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.default_head_green_circle);
        // Glide binds the request to the row's ImageView, so a recycled row replaces the previous
        // child's image.
        Glide.with(context)
                .load(caseInfantListBean.pic_url)
                .apply(options)
                .into(viewHolder.iv_head);
        viewHolder.tv_name.setText(caseInfantListBean.infant_name);
        viewHolder.tv_no.setText(caseInfantListBean.stu_no);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which would otherwise throw before any row is bound.
        return null == caseInfantListBeanList ? 0 : caseInfantListBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_head;
        TextView tv_name, tv_no;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_no = view.findViewById(R.id.tv_no);
        }
    }
}
