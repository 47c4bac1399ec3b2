/*
 * Shows a single-choice list of classes taken from the msg.obj list of an ObservationClassBean,
 * and collapses it to the picked class once one is tapped. The chosen flag switches every method
 * between two modes. When nothing is chosen, rows come from obj and use a selector background.
 * When a class is chosen, the single row comes from data, with a fixed highlight and white text.
 * Tapping any row flips the mode, updates data, redraws the whole list and then calls the
 * OnChooseListener if one is set.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationClassBean;

import java.util.ArrayList;
import java.util.List;

public class ObservationSelectChildChooseClassRvAdapter extends RecyclerView.Adapter {
    Context context;
    ObservationClassBean observationClassBean;
    OnChooseListener onChooseListener;
    private List<ObservationClassBean.MsgBean.ObjBean> obj;
    /**
     * Mode switch read by getItemCount and onBindViewHolder. It must change together with data,
     * because the chosen mode binds from data.get(position).
     */
    private boolean chosen = false;
    /**
     * Holds the picked class while chosen is true and is emptied when the choice is undone. It is
     * public, so code outside the adapter can read or change it.
     */
    public List<ObservationClassBean.MsgBean.ObjBean> data = new ArrayList<>();

    public ObservationSelectChildChooseClassRvAdapter(Context context, ObservationClassBean observationClassBean) {
        this.context = context;
        this.observationClassBean = observationClassBean;
        // Leaves obj null when the bean, its msg or its list is null. getItemCount turns that into
        // zero rows, so the unchosen branch never reads a null list.
        if (null != observationClassBean && null != observationClassBean.msg && null != observationClassBean.msg.obj) {
            this.obj = observationClassBean.msg.obj;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_choose_3, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (this.chosen) {
            final ObservationClassBean.MsgBean.ObjBean objBean = data.get(position);
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
            myViewHolder.tv_type.setText(objBean.name);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undoing the choice: data is cleared and the flag reset before
                    // notifyDataSetChanged, so the next layout shows the full obj list again.
                    ObservationSelectChildChooseClassRvAdapter.this.chosen = false;
                    data.clear();
                    notifyDataSetChanged();

                    if (null != onChooseListener) {
                        onChooseListener.onChoose();
                    }

                }
            });
        } else {
            final ObservationClassBean.MsgBean.ObjBean objBean = obj.get(position);
            myViewHolder.rl_bg.setBackgroundResource(R.drawable.select_item_rv_choose_3);
            myViewHolder.tv_type.setTextColor(context.getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
            myViewHolder.tv_type.setText(objBean.name);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with five classes, tapping position 2 sets chosen and puts that
                    // class in data. The redraw then shows one row at position 0, bound from
                    // data.get(0).
                    ObservationSelectChildChooseClassRvAdapter.this.chosen = true;
                    data.add(objBean);
                    notifyDataSetChanged();

                    // The listener runs after the flag and data are updated, so it sees the new
                    // state.
                    if (null != onChooseListener) {
                        onChooseListener.onChoose();
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One row while a class is picked, otherwise one per entry in obj.
        if (chosen) {
            return 1;
        } else {
            return null == obj ? 0 : obj.size();
        }
    }


    private static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout rl_bg;
        TextView tv_type;

        MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            this.rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);

        }
    }


    /**
     * Carries no arguments, so the new selection has to be read from the adapter's data list.
     */
    public interface OnChooseListener {
        void onChoose();
    }

}
