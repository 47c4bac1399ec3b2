/*
 * A RecyclerView adapter lets the user pick one area from an ObservationAreaBean and switches
 * between two modes. While nothing is picked it lists every area with a selectable style. Tapping
 * one stores it in data, sets chosen and collapses the list to that single highlighted row.
 * Tapping that row clears data and restores the full list. Both transitions call the optional
 * OnChooseListener after the refresh has been requested, so a caller can read chosen and data to
 * learn the current pick.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationAreaBean;

import java.util.ArrayList;
import java.util.List;

public class ObservationListChooseAreaRvAdapter extends RecyclerView.Adapter {

    // 班级实体数据
    ObservationAreaBean observationTermBean;
    // 上下文环境
    Context context;
    // 控制当前item是否被选中
    public boolean chosen = false;
    // 当前类型实体集合
    private List<ObservationAreaBean.MsgBean.ObjBean> obj;
    // 当前选择集合
    public List<ObservationAreaBean.MsgBean.ObjBean> data = new ArrayList<>();

    /**
     * A null bean, msg or obj leaves obj null; getItemCount then shows zero rows in unpicked mode.
     */
    public ObservationListChooseAreaRvAdapter(Context context, ObservationAreaBean observationTermBean) {
        this.context = context;
        this.observationTermBean = observationTermBean;
        if (observationTermBean != null && observationTermBean.msg != null && observationTermBean.msg.obj != null) {
            obj = observationTermBean.msg.obj;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3, parent, false);
        return new MyViewHolder(view);
    }

    ObservationListChooseAreaRvAdapter.OnChooseListener onChooseListener;

    public interface OnChooseListener {
        void onChoose();
    }

    public void setOnChooseListener(ObservationListChooseAreaRvAdapter.OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // In picked mode getItemCount returns 1, so position here is always 0 and data holds the
        // single area that was tapped.
        if (chosen) {
            final ObservationAreaBean.MsgBean.ObjBean item = data.get(position);
            // The picked row gets a fixed highlight background and white text instead of the
            // state-based selector used in the full list.
            viewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            viewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tv_type.setText(item.class_name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing data together with resetting chosen keeps the two in step, so the
                    // next pick starts again from an empty list.
                    chosen = false;
                    data.clear();
                    notifyDataSetChanged();
                    if (onChooseListener != null) {
                        onChooseListener.onChoose();
                    }
                }
            });
        } else {
            final ObservationAreaBean.MsgBean.ObjBean item = obj.get(position);
            viewHolder.rl_bg.setBackgroundResource(R.drawable.select_item_rv_choose_3);
            viewHolder.tv_type.setTextColor(context.getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
            viewHolder.tv_type.setText(item.class_name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with five areas, tapping the third sets chosen, puts that area
                    // in data and makes getItemCount return 1, so only that row is drawn.
                    chosen = true;
                    data.add(item);
                    notifyDataSetChanged();
                    if (onChooseListener != null) {
                        onChooseListener.onChoose();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The item count follows the mode: one row when picked, otherwise the size of the full
        // area list.
        if (chosen) {
            return 1;
        } else {
            return null == obj ? 0 : obj.size();
        }
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv_type;
        RelativeLayout rl_bg;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        }
    }

}
