/*
 * A RecyclerView adapter lists the terms from an ObservationTermBean in a right-side drawer and
 * lets the user pick one. Tapping a row writes the term's name and id into a TextView owned by the
 * caller, closes the drawer, moves the check mark to that row and then calls the optional
 * item-click listener. The chosen position lives only in this adapter, so the mark resets whenever
 * a new adapter is built.
 */
package com.melsatia.org.observation.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melsatia.org.dh.R;
import com.melsatia.org.observation.bean.ObservationTermBean;

import java.util.List;

public class ObservationChooseTermAdapter extends RecyclerView.Adapter {

    Context context;
    ObservationTermBean observationTermBean;
    private List<ObservationTermBean.MsgBean.ObjBean> obj;
    DrawerLayout drawerLayout;
    TextView textView;
    /**
     * Position of the row that shows the check mark; -1 matches no position, so no row is marked
     * until the first tap.
     */
    int choose = -1;

    public ObservationChooseTermAdapter(Context context, ObservationTermBean observationTermBean, DrawerLayout drawerLayout, TextView textView) {
        this.context = context;
        this.observationTermBean = observationTermBean;
        this.textView = textView;
        this.drawerLayout = drawerLayout;
        // If any link in this chain is null, obj stays null and getItemCount reports zero rows, so
        // onBindViewHolder never reads the missing list.
        if (observationTermBean != null && observationTermBean.msg != null && observationTermBean.msg.obj != null) {
            obj = observationTermBean.msg.obj;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_teach, parent, false);
        return new MyViewHolder(view);
    }

    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final ObservationTermBean.MsgBean.ObjBean objBean = obj.get(position);
        viewHolder.tv_choose_teach.setText(objBean.other_name);
        // Only the row whose position equals choose shows the mark, so rebinding every row after a
        // tap clears the mark from the row chosen before.
        if (choose == position) {
            viewHolder.iv_chosenarr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_chosenarr.setVisibility(View.GONE);
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(objBean.other_name);
                // The id goes into the view's tag so the caller can read the chosen term's id from
                // the same TextView that shows its name.
                textView.setTag(objBean.id);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                choose = position;
                // Without a full refresh, rows already on screen would keep their old check-mark
                // state.
                notifyDataSetChanged();
                // The listener is optional and runs only after the label, the drawer and the mark
                // have been updated.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == obj ? 0 : obj.size();
    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_choose_teach;
        ImageView iv_chosenarr;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_choose_teach = view.findViewById(R.id.tv_choose_teach);
            iv_chosenarr = view.findViewById(R.id.iv_chosenarr);
        }
    }
}
