/*
 * A RecyclerView adapter lists the children in an ObservationChildBean and lets the user tick any
 * number of them. Picks are stored in a list the caller passes in, which is changed in place, and
 * after each change the companion ObservationSelectChildChosenChildAdapter is refreshed. A
 * select-all ImageView, also owned by the caller, is kept in step: it shows the ticked icon only
 * while every child in the bean is in the chosen list. chooseAll and cancelAll change the whole
 * set at once and refresh both adapters.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationChildBean;
import com.melsatia.org.util.image.GlideCircleTransform;

import java.util.List;

public class ObservationSelectChildChooseChildAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ObservationSelectChildChooseChildAdapter";
    /**
     * Shared with the caller; membership checks and removals use the list's contains and remove,
     * so they depend on how ObjBean defines equality.
     */
    List<ObservationChildBean.MsgBean.ObjBean> choosenList;
    Context context;
    ObservationChildBean observationChildBean;
    /**
     * The companion adapter is refreshed after every change to choosenList.
     */
    ObservationSelectChildChosenChildAdapter observationSelectChildChosenChildAdapter;
    /**
     * The caller's select-all icon, updated both when rows are bound and after each tap.
     */
    ImageView iv_all;

    public ObservationSelectChildChooseChildAdapter(Context context, ObservationChildBean observationChildBean
            , ObservationSelectChildChosenChildAdapter observationSelectChildChosenChildAdapter, List<ObservationChildBean.MsgBean.ObjBean> choosenList, ImageView iv_all) {
        this.context = context;
        this.observationChildBean = observationChildBean;
        this.observationSelectChildChosenChildAdapter = observationSelectChildChosenChildAdapter;
        this.choosenList = choosenList;
        this.iv_all = iv_all;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExecutorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_observation_select_child, parent, false));
    }

    /**
     * Adds only children not already present, so calling it twice adds no duplicates; picks from
     * outside this bean are kept.
     */
    public void chooseAll() {
        for (int i = 0; i < observationChildBean.msg.obj.size(); i++) {
            if (!choosenList.contains(observationChildBean.msg.obj.get(i))) {
                choosenList.add(observationChildBean.msg.obj.get(i));
            }
        }
        observationSelectChildChosenChildAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * Removes only this bean's children from choosenList, leaving any other entries in place.
     */
    public void cancelAll() {
        for (int i = 0; i < observationChildBean.msg.obj.size(); i++) {
            if (choosenList.contains(observationChildBean.msg.obj.get(i))) {
                choosenList.remove(observationChildBean.msg.obj.get(i));
            }
        }
        observationSelectChildChosenChildAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Reads msg.obj with no null check, so the bean must carry a child list before the adapter
        // is attached.
        final ObservationChildBean.MsgBean.ObjBean objBean = observationChildBean.msg.obj.get(position);
        final ObservationSelectChildChooseChildAdapter.ExecutorViewHolder executorViewHolder = (ObservationSelectChildChooseChildAdapter.ExecutorViewHolder) holder;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_head_green_circle)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.default_head_green_circle);
        Glide.with(context)
                .load(objBean.pic_url)
                .apply(options)
                .into(executorViewHolder.iv_head);
        // Every bind resets the select-all icon, so after chooseAll or cancelAll refreshes this
        // adapter the icon follows the new state.
        if (choosenList.containsAll(observationChildBean.msg.obj)) {
            iv_all.setImageResource(R.drawable.choiced_btn);
        } else {
            iv_all.setImageResource(R.drawable.un_choiced_btn);
        }
        executorViewHolder.tv_name.setText(objBean.name);
        executorViewHolder.tv_id.setText(objBean.stu_no);
        // The row's tick is drawn from choosenList on every bind rather than stored in the holder,
        // so recycled rows show the right state.
        if (choosenList.contains(objBean)) {
            executorViewHolder.iv_choose_btn.setImageResource(R.drawable.choiced_btn);
        } else {
            executorViewHolder.iv_choose_btn.setImageResource(R.drawable.un_choiced_btn);
        }
        executorViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a ticked row unticks it at once, removes the child, refreshes the
                // companion adapter and then checks the select-all icon again.
                if (choosenList.contains(objBean)) {
                    executorViewHolder.iv_choose_btn.setImageResource(R.drawable.un_choiced_btn);
                    if (choosenList.contains(objBean)) {
                        choosenList.remove(objBean);
                        observationSelectChildChosenChildAdapter.notifyDataSetChanged();
                        // With three children all ticked, unticking one makes containsAll false,
                        // so the select-all icon switches to unticked.
                        if(choosenList.containsAll(observationChildBean.msg.obj)){
                            iv_all.setImageResource(R.drawable.choiced_btn);
                        }else {
                            iv_all.setImageResource(R.drawable.un_choiced_btn);
                        }
                    }
                } else {
                    // Tapping an unticked row ticks it and adds the child; if that completes the
                    // set, the select-all icon turns ticked.
                    executorViewHolder.iv_choose_btn.setImageResource(R.drawable.choiced_btn);
                    if (!choosenList.contains(objBean)) {
                        choosenList.add(objBean);
                        observationSelectChildChosenChildAdapter.notifyDataSetChanged();
                        if(choosenList.containsAll(observationChildBean.msg.obj)){
                            iv_all.setImageResource(R.drawable.choiced_btn);
                        }else {
                            iv_all.setImageResource(R.drawable.un_choiced_btn);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is always the size of the bean's child list, whatever choosenList holds.
        return observationChildBean.msg.obj.size();
    }

    private static class ExecutorViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_head, iv_choose_btn;
        TextView tv_name, tv_id;

        ExecutorViewHolder(View view) {
            super(view);
            this.view = view;
            iv_choose_btn = view.findViewById(R.id.iv_choose_btn);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_id = view.findViewById(R.id.tv_id);
        }
    }

}
