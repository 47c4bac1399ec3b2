/*
 * Offers the terms from an ObservationTermBean as a single-choice list labelled with each term's
 * other_name, and shrinks to the one picked term after a tap. A public chosen flag decides both
 * the row count and where each row is bound from: obj while unchosen, data while chosen. Each tap
 * toggles that flag, adds to or clears data, asks for a full redraw and then notifies the
 * OnChooseListener if one is registered.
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
import com.melsatia.org.observation.bean.ObservationTermBean;

import java.util.ArrayList;
import java.util.List;

public class ObservationSelectChildChooseTermRvAdapter extends RecyclerView.Adapter {
    Context context;
    ObservationTermBean observationTermBean;
    private List<ObservationTermBean.MsgBean.ObjBean> obj;
    /**
     * Public, unlike its counterpart in the class adapter. Setting it from outside without also
     * filling data would make the chosen branch read from an empty list.
     */
    public boolean chosen = false;
    OnChooseListener onChooseListener;
    /**
     * Contains the selected term while chosen is true. Tapping the highlighted row empties it.
     */
    public List<ObservationTermBean.MsgBean.ObjBean> data = new ArrayList<>();


    public ObservationSelectChildChooseTermRvAdapter(Context context, ObservationTermBean observationTermBean) {
        this.context = context;
        this.observationTermBean = observationTermBean;
        // When the bean, msg or msg.obj is missing, obj stays null and the list reports zero rows.
        if (null != observationTermBean && null != observationTermBean.msg && null != observationTermBean.msg.obj) {
            this.obj = observationTermBean.msg.obj;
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
            final ObservationTermBean.MsgBean.ObjBean objBean = data.get(position);
            myViewHolder.rl_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_item_rv_choose_3_clk));
            myViewHolder.tv_type.setTextColor(Color.parseColor("#ffffff"));
            // Both modes label the row with other_name, not with the term's id or school_year.
            myViewHolder.tv_type.setText(objBean.other_name);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selection and returns to showing every term from obj. The
                    // listener is called afterwards.
                    ObservationSelectChildChooseTermRvAdapter.this.chosen = false;
                    data.clear();
                    notifyDataSetChanged();
                    if (null != onChooseListener) {
                        onChooseListener.onChoose();
                    }
                }
            });
        } else {
            final ObservationTermBean.MsgBean.ObjBean objBean = obj.get(position);
            myViewHolder.rl_bg.setBackgroundResource(R.drawable.select_item_rv_choose_3);
            myViewHolder.tv_type.setTextColor(context.getResources().getColorStateList(R.color.select_text_item_rv_choose_3));
            myViewHolder.tv_type.setText(objBean.other_name);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: of three terms, tapping the last puts it alone in data, and
                    // getItemCount then returns 1, so only that term stays visible.
                    ObservationSelectChildChooseTermRvAdapter.this.chosen = true;
                    data.add(objBean);
                    notifyDataSetChanged();
                    if (null != onChooseListener) {
                        onChooseListener.onChoose();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // While a term is selected the count is fixed at 1, matching the single entry in data.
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
     * Fired after every selection or deselection, with no details passed.
     */
    public interface OnChooseListener {
        void onChoose();
    }

}
