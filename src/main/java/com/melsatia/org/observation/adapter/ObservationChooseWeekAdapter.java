/*
 * A RecyclerView adapter lists the weeks from an ObservationWeekBean in a right-side drawer and
 * lets the user pick one. Each row shows the week number wrapped in a fixed label. Tapping a row
 * copies that label and the week's id into the caller's TextView, closes the drawer, moves the
 * check mark and then notifies an optional listener. It reuses the same row layout as the term
 * chooser.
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
import com.melsatia.org.observation.bean.ObservationWeekBean;

import java.util.List;

public class ObservationChooseWeekAdapter extends RecyclerView.Adapter {

    Context context;
    ObservationWeekBean observationWeekBean;
    private List<ObservationWeekBean.MsgBean.ObjBean> obj;
    DrawerLayout drawerLayout;
    TextView textView;
    /**
     * Position of the marked row; -1 means no week has been picked yet.
     */
    int choose = -1;

    public ObservationChooseWeekAdapter(Context context, ObservationWeekBean observationWeekBean, DrawerLayout drawerLayout, TextView textView) {
        this.context = context;
        this.observationWeekBean = observationWeekBean;
        this.textView = textView;
        this.drawerLayout = drawerLayout;
        // A null bean, msg or obj leaves obj null, which getItemCount turns into an empty list.
        if (observationWeekBean != null && observationWeekBean.msg != null && observationWeekBean.msg.obj != null) {
            obj = observationWeekBean.msg.obj;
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
        final ObservationWeekBean.MsgBean.ObjBean objBean = obj.get(position);
        // For week_no 3 the row reads "第3周"; the click handler builds the same text, so the row
        // and the caller's label always match.
        viewHolder.tv_choose_teach.setText("第" + objBean.week_no + "周");
        if (choose == position) {
            viewHolder.iv_chosenarr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_chosenarr.setVisibility(View.GONE);
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("第" + objBean.week_no + "周");
                // The tag carries the week's id, not its number, for whoever reads the selection
                // back from the TextView.
                textView.setTag(objBean.id);
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The position captured when the row was bound becomes the marked one, and the
                // full refresh hides the mark on the previous row.
                choose = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // Runs only if a listener was set, after all the view updates above.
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
